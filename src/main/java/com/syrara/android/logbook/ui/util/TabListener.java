package com.syrara.android.logbook.ui.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

/**
 * Shows one fragment per tab. The fragment is created on first selection and reused afterwards
 * through its tag.
 */
public class TabListener<T extends Fragment> implements ActionBar.TabListener
{
    //-- Fields

    private Fragment fragment;
    private final FragmentActivity activity;
    /**
     * Must be unique per tab, because it is the key used to find an existing fragment.
     */
    private final String tag;
    private final Class<T> fragmentClass;
	private final Bundle arguments;
	private AdditionalListener additionalListener;

    //-- Constructor

    public TabListener(FragmentActivity activity, String tag, Class<T> clz,  Bundle args)
    {
        this(activity, tag, clz, args, null);
    }

    public TabListener(FragmentActivity activity, String tag, Class<T> clz,  Bundle args, AdditionalListener additionalListener)
    {
        this.activity = activity;
        this.tag = tag;
        this.fragmentClass = clz;
        // Only passed to a newly created fragment. A fragment found by tag keeps the arguments it
        // already had.
        this.arguments = args;
        this.additionalListener = additionalListener;
    }

    //-- Interface methods

    // Tab selected
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        // Check if the fragment is already initialized
        fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);

        // A fragment that is still registered under the tag is reused rather than added a second
        // time, for example after the activity is recreated.
        if (fragment == null)
        {
            // If not, instantiate and add it to the activity
            fragment = Fragment.instantiate(activity, fragmentClass.getName());
            fragment.setArguments(arguments);

            ft.replace(android.R.id.content, fragment, tag);
        }
        else
        {
            // If it exists, simply attach it in order to show it
            ft.attach(fragment);
        }

        // Runs on every selection, after the fragment change has been queued but before the
        // transaction is committed.
        if (additionalListener!=null){
        	additionalListener.onSelected();
        }
    }

    // Tab unselected
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        // Does nothing if this tab was never selected.
        if (fragment != null)
        {
            // Detach the fragment, because another one is being attached
            ft.detach(fragment);
        }
    }

    // Tab reselected
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
    }

    public interface AdditionalListener{
        /**
         * Called each time the tab is selected, including the first time.
         */
        void onSelected();
    }
}
