/*
 * Drives the dive site form. On view creation it loads an existing site or builds a new one from
 * the launch arguments, fills the widgets, and keeps that site object for the fragment's lifetime.
 * Two child activities send values back through onActivityResult: the map picker (request code 1)
 * returns coordinates, and the site selector (request code 2) returns a parent waterbody that is
 * checked for loops. The host activity then calls validate and updateSiteFromFields, and both copy
 * widget values into that same site object before it is saved.
 */
package com.syrara.android.logbook.ui.divesite;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.DictItem;
import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DictManager;
import com.syrara.android.logbook.ui.view.TextWithIdView;
import com.syrara.android.util.DictAdapter;
import com.syrara.android.util.FormatUtil;
import com.syrara.android.util.ParseUtil;
import com.syrara.logbook.R;

import java.io.IOException;
import java.util.List;

/**
 * Edits or creates a dive site: name, locality, coordinates, parent site, waterbody type and
 * country.
 */
public class DiveSiteEditFragment extends Fragment {

	private EditText nameField;
	private EditText latField;
	private EditText lngField;
	private EditText localityField;
	private Spinner waterbodyTypeSpinner;
	private Spinner countrySpinner;
	private ImageButton clearParentButton;
	private ImageButton mapButton;
	/**
	 * The site being edited. It is set in onCreateView and changed in place by
	 * updateSiteFromFields, so callers get this same instance back.
	 */
	DiveSite site;
	private FormatUtil formatter = new FormatUtil();
	/**
	 * Parses the field text each time it is called. A null result is what validate treats as
	 * unparsable input when the field is not empty.
	 */
	final Double getLatitude() {
		return ParseUtil.parseLatitude(latField.getText().toString());
	}

	final Double getLongitude() {
		return ParseUtil.parseLongitude(lngField.getText().toString());
	}

	private void showLatitude(Double latitude) {
		latField.setText(formatter.formatLatitude(latitude));
	}
	
	private void showLongitude(Double longitude) {
		lngField.setText(formatter.formatLongitude(longitude));
	}

	/**
	 * Shows the chosen parent waterbody's name and keeps its id; a stored id of 0 means no parent.
	 */
	TextWithIdView parentWaterbodyView;

	public DiveSiteEditFragment() {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.fragment_dive_site_edit, container, false);
		view.findViewById(R.id.dive_site_list_item_name);

		nameField = (EditText) view.findViewById(R.id.dive_site_name);

		localityField = (EditText) view.findViewById(R.id.dive_site_locality);
		latField = (EditText) view.findViewById(R.id.dive_site_lat);
		lngField = (EditText) view.findViewById(R.id.dive_site_lng);

		parentWaterbodyView = (TextWithIdView) view.findViewById(R.id.dive_site_parent_waterbody);
		parentWaterbodyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startSiteSelect();
			}

		});
		clearParentButton = (ImageButton) view.findViewById(R.id.dive_site_clear_parent);
		clearParentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing also removes any loop error, so validate no longer rejects the form for
				// it.
				parentWaterbodyView.setText("");
				parentWaterbodyView.setStoredId(0L);
				parentWaterbodyView.setError(null);
			}
			
		});

		countrySpinner = (Spinner) view.findViewById(R.id.dive_site_country);
		// The country spinner reads dictionary 1 and the waterbody type spinner reads dictionary
		// 3. Both adapters must be attached before populateFields looks up positions in them.
		DictAdapter countryAdapter = new DictAdapter(getActivity(), 1);
		countrySpinner.setAdapter(countryAdapter);

		waterbodyTypeSpinner = (Spinner) view
				.findViewById(R.id.dive_site_waterbody_type);
		DictAdapter waterbodyTypeAdapter = new DictAdapter(getActivity(), 3);
		waterbodyTypeSpinner.setAdapter(waterbodyTypeAdapter);
		
		mapButton = (ImageButton)view.findViewById(R.id.dive_site_map_button);
		mapButton.setOnClickListener(new View.OnClickListener() {				

			@Override
			public void onClick(View v) {
				Log.d(TAG, "lat=" + String.valueOf(getLatitude()) + ", lng=" + String.valueOf(getLongitude()));
				// Passes the coordinates currently typed, not the stored ones. Either value may be
				// null when its field does not parse.
				Intent intent = DiveSiteMapActivity.newIntentWithLocation(
						getActivity(), site.getId(), getLatitude(),
						getLongitude());
				startActivityForResult(intent, 1);
			}
		});

		// The site is loaded only after all widgets are bound, because populateFields writes into
		// them.
		site = loadOrCreateSite();

		populateFields();

		return view;

	}

	final void startSiteSelect() {
		Intent intent = DiveSiteSelectActivity
				.newWaterbodyIntent(getActivity());
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				Log.d(TAG, "RESULT_OK");
				// A missing extra falls back to 0.0. Both values are only reformatted into the
				// fields, so they reach the site on the next updateSiteFromFields.
				Double lat = data.getDoubleExtra("lat", 0.0);
				Double lng = data.getDoubleExtra("lng", 0.0);
				showLatitude(lat);
				showLongitude(lng);
				break;

			case Activity.RESULT_CANCELED:
				Log.d(TAG, "RESULT_CANCELED");
				break;

			default:
				throw new IllegalArgumentException();
			}

		} else if(requestCode == 2) {
			if(resultCode == Activity.RESULT_OK) {
				applySelectedSite(data);
			}
		}

	}

	public void applySelectedSite(Intent data) {
		long parentId = data.getLongExtra("selectedDiveSiteId", 0L);
		DiveSite selected = LogBookApp.getDaoSession().getDiveSiteDao().load(parentId);
		// The selection is shown and stored even when it is invalid. The error set on the view is
		// what later makes validate fail.
		parentWaterbodyView.setText(selected.getName());
		parentWaterbodyView.setStoredId(selected.getId());
		if(isValidParent(site, selected)) {
			parentWaterbodyView.setError(null);
		} else {
			String invalidErrorMessage = getString(R.string.invalid_selection);
			Toast.makeText(getActivity(), invalidErrorMessage, Toast.LENGTH_LONG).show();
			parentWaterbodyView.setError(invalidErrorMessage);
		}
	}

	/**
	 * Walks up from the chosen parent through each parent link; if the chain reaches the edited
	 * site, the choice would create a loop. For example, editing site 5 and picking site 7, whose
	 * parent is 5, visits 7 and then 5, which matches, so the choice is invalid. A new site has no
	 * id and cannot appear in any chain, so every choice is valid for it.
	 */
	private boolean isValidParent(DiveSite site, DiveSite selectedParent) {
		boolean valid = true;
		if(site.getId() != null) {
			while(selectedParent != null) {
				if(selectedParent.getId().equals(site.getId())) {
					valid = false;
					break;
				} else {
					if(selectedParent.getParentSiteId() != null) {
						selectedParent = selectedParent.getParentSite();
					} else {
						selectedParent = null;
					}
				}
			}
		}
		return valid;
	}

	private void populateFields() {
		
		// A null id means the site has not been stored yet, so the add title is used instead of
		// the edit title.
		if (site.getId() == null) {
			getActivity().setTitle(R.string.title_activity_dive_site_add);
		} else {
			getActivity().setTitle(R.string.title_activity_dive_site_edit);
		}

		nameField.setText(site.getName());
		localityField.setText(site.getLocality());
		latField.setText(formatter.formatLatitude(site.getLat()));
		lngField.setText(formatter.formatLongitude(site.getLng()));
		if (site.getParentSiteId() != null) {
			DiveSite parentSite = site.getParentSite();
			parentWaterbodyView.setText(parentSite.getName());
			parentWaterbodyView.setStoredId(parentSite.getId());
		}
		// Without a type or country, the spinners fall back to their first entry.
		// updateSiteFromFields later stores whatever is selected, so that first entry gets saved.
		if (site.getTypeId() != null) {
			int pos = ((DictAdapter) waterbodyTypeSpinner.getAdapter())
					.getPosition(site.getType());
			waterbodyTypeSpinner.setSelection(pos);
		} else {
			waterbodyTypeSpinner.setSelection(0);
		}

		if (site.getCountryId() != null) {
			int pos = ((DictAdapter) countrySpinner.getAdapter()).getPosition(site.getCountry());
			countrySpinner.setSelection(pos);
		} else {
			countrySpinner.setSelection(0);
		}

	}
	
	private DiveSite loadOrCreateSite() {
		DiveSiteEditFragmentArguments args = new DiveSiteEditFragmentArguments(
				getArguments());
		DiveSite site;
		// An id of 0 means no existing site was passed, so a new one is built from the optional
		// location, name and country arguments.
		if(args.getDiveSiteId() != 0L) {
			site = LogBookApp.getDaoSession().getDiveSiteDao().load(args.getDiveSiteId());
			// If the id is not found in the database, an exception is thrown instead of creating a
			// new site.
			if(site == null) {
				throw new IllegalArgumentException("No dive site with id "
						+ args.getDiveSiteId());
			}
		} else {
			site = new DiveSite();
			site.setLat(args.getLatitude());
			site.setLng(args.getLongitude());
			site.setName(args.getDiveSiteName());
			site.setCountryId(args.getCountryItemId());
			site.setCountry(DictManager.create().getDictItem(site.getCountryId()));
			// Reverse geocoding may overwrite the locality and replace the country taken from the
			// arguments.
			geocodeSite(site);
		}
		return site;
	}

	final private static String TAG = "DiveSiteEditFragment";
	
	private void geocodeSite(DiveSite site) {
		Log.d(TAG, "entering geocode");
		if(site.getLat() == null || site.getLng() == null) {
			Log.d(TAG, "exitting - no lat or lng");
			return;
		}
		if(!Geocoder.isPresent()) {
			Log.d(TAG, "exitting - no geocoder present");
			return;
		}
		Geocoder coder = new Geocoder(getActivity());
		try {
			// Asks for at most one address and uses only its locality and country code. The code
			// is looked up in the same dictionary 1 that feeds the country spinner.
			List<Address> addresses = coder.getFromLocation(site.getLat(), site.getLng(), 1);
			Log.d(TAG, "got " + (addresses == null ? "no" : String.valueOf(addresses.size())) + " addresses");
			if(addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				site.setLocality(address.getLocality());
				String country = address.getCountryCode();
				site.setCountry(DictManager.create().findDictItem(1, country));
			}
		} catch (IOException e) {
			Log.d(TAG, "error on geocoding", e);
		}
	}

	public static DiveSiteEditFragment newInstance(
			DiveSiteEditFragmentArguments args) {
		DiveSiteEditFragment fragment = new DiveSiteEditFragment();
		fragment.setArguments(args.getBundle());
		return fragment;
	}

	public boolean validate() {
		// Validation first copies every field into the site, so the site is changed even when the
		// result is false.
		DiveSite site = updateSiteFromFields();
		boolean valid = true;
		
		// A loop error left by applySelectedSite blocks saving without adding a new message.
		if(parentWaterbodyView.getError() != null) {
			valid = false;
		}

		if (TextUtils.isEmpty(site.getName().trim())) {
			nameField.setError(getString(R.string.cannot_be_blank));
			valid = false;
		} else {
			nameField.setError(null);
		}

		// An empty coordinate field passes and leaves the value null. The field is flagged only
		// when it has text that does not parse.
		if (site.getLat() == null
				&& !TextUtils.isEmpty(latField.getText())) {
			latField.setError(getString(R.string.inalid_value));
			valid = false;
		} else {
			latField.setError(null);
		}
		if (site.getLng() == null
				&& !TextUtils.isEmpty(lngField.getText())) {
			lngField.setError(getString(R.string.inalid_value));
			valid = false;
		} else {
			lngField.setError(null);
		}

		return valid;
	}

	public DiveSite updateSiteFromFields() {
		site.setName(nameField.getText().toString().trim());
		site.setLocality(localityField.getText().toString().trim());
		// A stored id of 0 becomes a null parent link.
		site.setParentSiteId(parentWaterbodyView.getStoredId() != 0L ? Long.valueOf(parentWaterbodyView.getStoredId()) : null);
		site.setType((DictItem) waterbodyTypeSpinner.getSelectedItem());
		site.setCountry((DictItem) countrySpinner.getSelectedItem());
		site.setLat(getLatitude());
		site.setLng(getLongitude());
		return site;
	}
	
}
