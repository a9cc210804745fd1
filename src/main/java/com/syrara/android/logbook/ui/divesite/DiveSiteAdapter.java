/*
 * Renders dive sites from a greenDAO lazy list as list rows. The base adapter supplies each site,
 * createView inflates a row layout for it, and bindView fills in the name and a locality line. The
 * locality line is the site's locality and country name joined through the shared formatter.
 */
package com.syrara.android.logbook.ui.divesite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.util.FormatUtil;
import com.syrara.android.util.LazyListAdapter;
import com.syrara.logbook.R;

import de.greenrobot.dao.query.LazyList;

public class DiveSiteAdapter extends LazyListAdapter<DiveSite> {
	
	private final FormatUtil formatter = new FormatUtil();
	
	public DiveSiteAdapter(Context context, LazyList<DiveSite> lazySites) {
		super(context, lazySites);
	}

	@Override
	public View createView(Context context, DiveSite diveSite, ViewGroup parent) {
		View view = null;
		if(diveSite != null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.dive_site_list_item, parent, false);
		}
		return view;
	}

	@Override
	public void bindView(View view, Context context, DiveSite diveSite) {
		TextView nameView = (TextView)view.findViewById(R.id.dive_site_list_item_name);
		TextView localityView = (TextView)view.findViewById(R.id.dive_site_list_item_locality);
		nameView.setText(diveSite.getName());
		// Country is null when the site has none, and that null is passed on to the join.
		String country = diveSite.getCountry() != null ? diveSite.getCountry().getName() : null;
		localityView.setText(formatter.joinNonEmpty(diveSite.getLocality(), country));
	}

}
