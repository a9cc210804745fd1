package com.syrara.android.logbook.ui.dive;

class MyTimePickerDialog$1
{
}
