package com.syrara.android.logbook.ui.importer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for the site field; debounced, so a quick double tap opens the picker once.
 */
final class DiveImportFragment$$ViewInjector$1 extends DebouncingOnClickListener {
  final DiveImportFragment fragment;

  DiveImportFragment$$ViewInjector$1(DiveImportFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void doClick(View view)
  {
    this.fragment.onDiveSiteChooseClick();
  }
}
