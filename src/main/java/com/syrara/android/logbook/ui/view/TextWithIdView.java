/*
 * A TextView that carries an extra long id next to its text and keeps both across state save and
 * restore. onSaveInstanceState nests the parent state inside a Bundle with the id and text, and
 * onRestoreInstanceState unpacks them before handing the nested parent state back up.
 */
package com.syrara.android.logbook.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextWithIdView extends TextView {
	private long storedId;
	
	public TextWithIdView(Context context) {
		super(context);
	}
	
	public TextWithIdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextWithIdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setStoredId(long id)
	{
		storedId = id;
	}
	
	public long getStoredId()
	{
		return storedId;
	}
	

	//--  State holding

	@Override
    public Parcelable onSaveInstanceState() {
		 Bundle instanceState = new Bundle();
		 instanceState.putParcelable("superState", super.onSaveInstanceState());
		 instanceState.putLong("storedIdState", storedId);
		 instanceState.putString("textState", getText().toString());
		 return instanceState;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		 if (state instanceof Bundle) // implicit null check
		 {
			 Bundle bundle = (Bundle) state;
			 storedId = bundle.getLong("storedIdState", 0);
			 setText(bundle.getString("textState"));
			 // Swap in the nested parent state, because the superclass expects its own Parcelable
			 // rather than this Bundle.
			 state = bundle.getParcelable("superState");
		 }
		 super.onRestoreInstanceState(state);
	}
}
