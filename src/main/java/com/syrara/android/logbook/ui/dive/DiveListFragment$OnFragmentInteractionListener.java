package com.syrara.android.logbook.ui.dive;

import com.syrara.android.logbook.dao.Dive;

/**
 * Must be implemented by any activity hosting DiveListFragment. onAttach casts to it.
 */
public interface DiveListFragment$OnFragmentInteractionListener
{

    void onDiveSelected(Dive item);
}
