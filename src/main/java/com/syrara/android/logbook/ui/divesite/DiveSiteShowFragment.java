/*
 * Shows one dive site read from the local database, identified by the id in the fragment
 * arguments. onCreateView binds the views once, and refresh reloads the site, then fills or hides
 * each view depending on which fields are present. refresh runs on resume when refreshNeeded is
 * set, and also whenever a dive-site-changed or sync-complete event arrives while the fragment is
 * resumed. The fragment stays on the default event bus from onCreate to onDestroy, so an event
 * arriving outside the resumed window only sets refreshNeeded for the next onResume. Clicks on the
 * parent site, its details row and the sub-sites row open other screens using the diveSite from
 * the latest refresh.
 */
package com.syrara.android.logbook.ui.divesite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DiveSiteManager;
import com.syrara.android.logbook.ui.divesite.subdivesites.SubDiveSitesListActivity;
import com.syrara.android.logbook.ui.event.DiveSiteChangedEvent;
import com.syrara.android.logbook.ui.event.SyncCompleteEvent;
import com.syrara.android.util.FormatUtil;
import com.syrara.android.util.ViewUtil;
import com.syrara.logbook.R;

import de.greenrobot.event.EventBus;

public class DiveSiteShowFragment extends Fragment {

    /**
     * Set by each refresh and read by the click listeners at click time, so it is null until the
     * first refresh has run.
     */
    DiveSite diveSite;
    private TextView nameView;
    private TextView localityView;
    private TextView waterbodyTypeView;
    private TextView countryView;
    private TextView maxDepthView;
    private TextView avgDepthView;
    private TextView maxDepthCaptionView;
    private TextView avgDepthCaptionView;
    private TextView latView;
    private TextView lngView;
    private TextView parentWaterbodyView;
    private FrameLayout mapContainer;
    /**
     * Read from the arguments in onCreateView and passed on when the parent site is opened from
     * parentWaterbodyView.
     */
    boolean showAddAction;
    private RelativeLayout parentWaterbodyDetailsView;
    private TextView latCaptionView;
    private TextView lngCaptionView;
    private TextView subDiveSitesView;
    private TextView descriptionView;
    private TextView descriptionCaptionView;
    /**
     * Created in onCreateView, drawn into mapContainer by refresh and hidden in onDestroyView.
     */
    private DiveSiteMapDrawer mapDrawer;
    /**
     * Starts true so the first onResume loads the site; both event handlers set it again when
     * stored data may have changed.
     */
    private boolean refreshNeeded = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here rather than with the view, so events that arrive while the fragment is
        // paused still reach it and are recorded in refreshNeeded.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event bus calls this on the main thread, so refresh may touch views directly.
     */
    public void onEventMainThread(DiveSiteChangedEvent event) {
        refreshNeeded = true;
        if (isResumed()) {
            // If resumed, refresh now. If not resumed, will refresh
            // onResume().
            refresh();
        }

    }

    /**
     * Handled like a dive site change, because after a sync the stored site may differ.
     */
    public void onEventMainThread(SyncCompleteEvent event) {
        refreshNeeded = true;
        if (isResumed()) {
            // If resumed, refresh now. If not resumed, will refresh
            // onResume().
            refresh();
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dive_site_show, container, false);
        // Lets onCreateOptionsMenu add this fragment's menu items.
        setHasOptionsMenu(true);

        // A missing key yields true, so callers that omit it get the add action.
        showAddAction = getArguments().getBoolean("showDiveAddAction", true);

        mapContainer = (FrameLayout)view.findViewById(R.id.dive_site_show_map);
        nameView = (TextView) view.findViewById(R.id.dive_site_name);
        localityView = (TextView) view.findViewById(R.id.dive_site_locality);
        countryView = (TextView) view.findViewById(R.id.dive_site_country);
        maxDepthView = (TextView) view.findViewById(R.id.dive_site_max_depth);
        avgDepthView = (TextView) view.findViewById(R.id.dive_site_avg_depth);
        maxDepthCaptionView = (TextView) view.findViewById(R.id.dive_site_max_depth_caption);
        avgDepthCaptionView = (TextView) view.findViewById(R.id.dive_site_avg_depth_caption);

        latView = (TextView) view.findViewById(R.id.dive_site_lat);
        lngView = (TextView) view.findViewById(R.id.dive_site_lng);
        latCaptionView = (TextView) view.findViewById(R.id.dive_site_lat_caption);
        lngCaptionView = (TextView) view.findViewById(R.id.dive_site_lng_caption);
        parentWaterbodyView = (TextView) view.findViewById(R.id.dive_site_parent_waterbody);
        parentWaterbodyView.setOnClickListener(new ParentSiteClickListener(this));
        waterbodyTypeView = (TextView)view.findViewById(R.id.dive_site_waterbody_type);
        parentWaterbodyDetailsView = (RelativeLayout)view.findViewById(R.id.dive_site_parent_waterbody_details);
        parentWaterbodyDetailsView.setOnClickListener(new ParentSiteDetailsClickListener(this));

        subDiveSitesView = (TextView)view.findViewById(R.id.dive_site_sub_dive_sites);
        subDiveSitesView.setOnClickListener(new SubDiveSitesClickListener(this));
        descriptionView = (TextView)view.findViewById(R.id.dive_site_description);
        descriptionCaptionView = (TextView)view.findViewById(R.id.dive_site_description_caption);

        mapDrawer = new DiveSiteMapDrawer(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the flag starts true, the first resume always loads the site.
        if (refreshNeeded) {
            refresh();
        }

    }

    /**
     * Reloads the site by id and rewrites every bound view, so onCreateView must have run first.
     */
    private void refresh() {
        Log.d("DiveSiteShowFragment", "refresh");


        Bundle args = getArguments();
        long diveSiteId = args.getLong("diveSiteId");
        // Bundle.getLong returns 0 when the key is absent, so 0 is treated as no id and rejected
        // with an exception instead of being loaded.
        if (diveSiteId != 0) {
            diveSite = LogBookApp.getDaoSession().getDiveSiteDao().load(diveSiteId);
        } else {
            throw new IllegalArgumentException("No dive site with id " + diveSiteId);
        }

        if (diveSite == null) {
            // diveSite not found, close activity
            getActivity().finish();
        } else {
            // A non-null atlas id marks an atlas site; addedToAtlas below uses the same test.
            if (diveSite.getServerAtlasId() != null) {
                getActivity().setTitle(R.string.title_atlas_dive_site);
            } else {
                getActivity().setTitle(R.string.title_my_dive_site);
            }
            // Asks the activity to rebuild its options menu now that the site and the title have
            // changed.
            getActivity().invalidateOptionsMenu();

            FormatUtil formatUtil = new FormatUtil();
            nameView.setText(diveSite.getName());
            localityView.setText(diveSite.getLocality());
            countryView.setText(formatUtil.formatDictItem(diveSite.getCountry()));

            // Depth texts are written only for atlas sites; for other sites the depth views keep
            // whatever text they had, but the visibility rules below hide them.
            boolean addedToAtlas = diveSite.getServerAtlasId() != null;

            if (addedToAtlas) {
                maxDepthView.setText(formatUtil.formatDistance(diveSite.getMaxDepth()));
                avgDepthView.setText(formatUtil.formatDistance(diveSite.getAvgDepth()));
            }

            // depth fields are shown only for atlas sites that have depth values
            ViewUtil.setVisible(maxDepthView, addedToAtlas && (diveSite.getMaxDepth() != null || diveSite.getAvgDepth() != null));
            ViewUtil.setVisible(maxDepthCaptionView, addedToAtlas && (diveSite.getMaxDepth() != null || diveSite.getAvgDepth() != null));
            ViewUtil.setVisible(avgDepthView, addedToAtlas && diveSite.getAvgDepth() != null);
            ViewUtil.setVisible(avgDepthCaptionView, addedToAtlas && diveSite.getAvgDepth() != null);

            // When a country exists, its name replaces the text set earlier; otherwise the view
            // is hidden.
            boolean hasCountry = diveSite.getCountry() != null;

            if (hasCountry) {
                countryView.setText(diveSite.getCountry().getName());
            }
            countryView.setVisibility(hasCountry ? View.VISIBLE : View.GONE);

            // Whether a parent exists is decided by the id; getParentSite is called only when the
            // id is set.
            boolean hasParentSite = diveSite.getParentSiteId() != null;

            parentWaterbodyDetailsView.setVisibility(hasParentSite ? View.VISIBLE : View.GONE);
            parentWaterbodyView.setText(hasParentSite ? diveSite.getParentSite().getName() : "");
            boolean hasType = diveSite.getType() != null;

            waterbodyTypeView.setVisibility(hasType ? View.VISIBLE : View.GONE);
            if (hasType) {
                waterbodyTypeView.setText(diveSite.getType().getName());
            }
            latView.setText(formatUtil.formatLatitude(diveSite.getLat()));
            lngView.setText(formatUtil.formatLongitude(diveSite.getLng()));

            // Asked of the manager by id; the sub-sites row is shown only when the site has child
            // sites.
            boolean hasSubDiveSites = DiveSiteManager.getInstance().hasChildSites(diveSiteId);
            ViewUtil.setVisible(subDiveSitesView, hasSubDiveSites);

            descriptionView.setText(diveSite.getDescription());
            // TextUtils.isEmpty treats both null and an empty string as no description, and then
            // the text and its caption are hidden together.
            boolean hasDescription =  !TextUtils.isEmpty(diveSite.getDescription());
            ViewUtil.setVisible(descriptionView, hasDescription);
            ViewUtil.setVisible(descriptionCaptionView, hasDescription);

            // Both coordinates are required; if only one is set, all four coordinate views are
            // hidden even though their texts were set above.
            boolean hasCoordinates = diveSite.getLat() != null && diveSite.getLng() != null;
            ViewUtil.setVisible(latView, hasCoordinates);
            ViewUtil.setVisible(lngView, hasCoordinates);
            ViewUtil.setVisible(latCaptionView, hasCoordinates);
            ViewUtil.setVisible(lngCaptionView, hasCoordinates);


            // Called on every refresh, so the map follows the reloaded site.
            mapDrawer.show(diveSite, mapContainer);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.dive_site_show_fragment, menu);
    }

    @Override
    public void onDestroyView() {

        // Hidden before the superclass tears down the view, while mapContainer still exists.
        mapDrawer.hide();
        super.onDestroyView();
    }

    /**
     * Builds the arguments this fragment reads; the id must be non-zero or refresh throws.
     */
    public static Bundle createArguments(long diveSiteId, boolean showAddAction) {
        Bundle arguments = new Bundle();
        arguments.putLong("diveSiteId", diveSiteId);
        arguments.putBoolean("showDiveAddAction", showAddAction);

        return arguments;
    }

    /**
     * Opens the parent site using the parent id of the site from the latest refresh, forwarding
     * this fragment's showAddAction.
     */
    static class ParentSiteClickListener implements View.OnClickListener {

        final DiveSiteShowFragment fragment;

        ParentSiteClickListener(DiveSiteShowFragment owner) {
            fragment = owner;
        }

        public void onClick(View view) {
            Intent intent = DiveSiteShowActivity.newIntent(fragment.getActivity(), fragment.diveSite.getParentSiteId().longValue(), fragment.showAddAction);
            fragment.startActivity(intent);
        }
    }

    /**
     * Opens the parent site through the id of the loaded parent entity, always with the add action
     * enabled.
     */
    static class ParentSiteDetailsClickListener implements android.view.View.OnClickListener {

        final DiveSiteShowFragment fragment;

        ParentSiteDetailsClickListener(DiveSiteShowFragment owner) {
            fragment = owner;
        }

        public void onClick(View view) {
            Intent intent = DiveSiteShowActivity.newIntent(fragment.getActivity(), fragment.diveSite.getParentSite().getId().longValue(), true);
            fragment.startActivity(intent);
        }
    }

    /**
     * Opens the list of sites whose parent is the site shown here.
     */
    static class SubDiveSitesClickListener implements android.view.View.OnClickListener {

        final DiveSiteShowFragment fragment;

        SubDiveSitesClickListener(DiveSiteShowFragment owner) {
            fragment = owner;
        }

        public void onClick(View view) {
            Intent intent = SubDiveSitesListActivity.createIntent(fragment.getActivity(), fragment.diveSite.getId().longValue());
            fragment.startActivity(intent);
        }
    }
}
