package com.syrara.android.logbook.ui.dive;

class DiveListFragment$1
{
}
