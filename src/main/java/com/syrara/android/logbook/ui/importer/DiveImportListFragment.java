/*
 * Lists the dives on a connected dive computer and starts an import for the one tapped. onStart
 * registers with the EventBus and binds an ImporterServiceConnection; onStop unbinds and
 * unregisters. Between the two, the onEventMainThread handlers react to service and device events
 * on the main thread. A device connection triggers sendGetDiveList, whose reply fills the adapter
 * in descending display id order. A tap shows a progress dialog and calls sendGetDive, and the
 * received dive opens DiveImportActivity. setStatus keeps the status line and empty message in
 * step with each state.
 */
package com.syrara.android.logbook.ui.importer;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syrara.android.dcimport.common.dto.DiveTO;
import com.syrara.android.logbook.dcimport.ImporterServiceConnection;
import com.syrara.android.logbook.dcimport.event.DCImportDeviceConnectedEvent;
import com.syrara.android.logbook.dcimport.event.DCImportDeviceDisconnectedEvent;
import com.syrara.android.logbook.dcimport.event.DCImportDiveListReceivedEvent;
import com.syrara.android.logbook.dcimport.event.DCImportDiveReceivedEvent;
import com.syrara.android.logbook.dcimport.event.DCImportImporterServiceConnectedEvent;
import com.syrara.android.logbook.dcimport.event.DCImportImporterServiceDisconnectedEvent;
import com.syrara.android.logbook.dcimport.event.DCImportImporterUnsupportedProtocolEvent;
import com.syrara.android.logbook.ui.drawer.NavDrawerUtil;
import com.syrara.android.util.ViewUtil;
import com.syrara.logbook.R;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiveImportListFragment extends ListFragment {

    private DiveImportListAdapter adapter;
    private ImporterServiceConnection importerConnection;
    /**
     * Set when a transfer starts and nulled by dismissProgress; the handlers treat non-null as a
     * transfer still pending.
     */
    private ProgressDialog progressDialog;
    /**
     * Display id of the last tapped dive, kept so a device reconnect can request it again.
     */
    private String transferDiveId;
    private TextView emptyView;
    private TextView statusTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        adapter = new DiveImportListAdapter(getActivity());
        setListAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dive_import_list, container, false);
        statusTextView = (TextView) root.findViewById(R.id.device_status);
        emptyView = (TextView) root.findViewById(R.id.empty);
        // Status starts as connecting because onStart binds the service after the view exists.
        setStatus(getString(R.string.device_status_connecting) + "...", null);
        return root;
    }

    public void onEventMainThread(DCImportImporterServiceConnectedEvent event) {
        setStatus(getString(R.string.device_status_connecting) + "...", null);
        // invalidateOptionsMenu makes onCreateOptionsMenu run again and re-evaluate the refresh
        // item's enabled state.
        getActivity().invalidateOptionsMenu();
    }

    public void onEventMainThread(DCImportImporterUnsupportedProtocolEvent event) {
        setStatus(getString(R.string.device_status_unsupported_protocol) + "...", R.string.device_status_unsupported_protocol_description);
    }

    public void onEventMainThread(DCImportImporterServiceDisconnectedEvent event) {
        setStatus(getString(R.string.device_status_disconnected), R.string.device_status_disconnected_description);
        dismissProgress();
        // Clearing the list stops the user picking a dive once the service is gone.
        adapter.clear();
        getActivity().invalidateOptionsMenu();
    }

    public void onEventMainThread(DCImportDeviceConnectedEvent event) {
        setStatus(getString(R.string.device_status_refreshing) + "...", null);
        importerConnection.sendGetDiveList();
        // A transfer that onStop cut off, whose dialog is still up, is asked for again.
        if (progressDialog != null) {
            importerConnection.sendGetDive(transferDiveId);
        }
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Integer so that null hides the empty message: setStatus(text, null) hides it, while a
     * resource id shows that string.
     */
    private void setStatus(CharSequence status, Integer emptyMessageId) {
        // make sure that status bar is available
        if (statusTextView != null) {
            statusTextView.setText(getString(R.string.device_status) + ": " + status);
            if (emptyMessageId != null) {
                emptyView.setText(getString(emptyMessageId));
                ViewUtil.setVisible(emptyView, true);
            } else {
                ViewUtil.setVisible(emptyView, false);
            }
        }
    }

    public void onEventMainThread(DCImportDeviceDisconnectedEvent event) {
        setStatus(getString(R.string.device_status_disconnected), R.string.device_status_disconnected_description);
        dismissProgress();
        adapter.clear();
        getActivity().invalidateOptionsMenu();
    }

    public void onEventMainThread(DCImportDiveListReceivedEvent event) {
        setStatus(getString(R.string.device_status_ready), null);
        adapter.clear();
        List<DiveTO> dives = event.getDiveList().getDives();
        // Visibility is set before sorting; the empty text itself is replaced below only when no
        // dives arrived.
        ViewUtil.setVisible(emptyView, dives.isEmpty());

        // sort list
        Collections.sort(dives, new Comparator<DiveTO>() {

            @Override
            public int compare(DiveTO item1, DiveTO item2) {
                // item2 compared with item1 gives descending string order, so ids "9", "10" and
                // "2" end up as "9", "2", "10".
                return item2.getDisplayId().compareTo(item1.getDisplayId());
            }

        });
        adapter.addAll(dives);

        if (dives.isEmpty()) {
            emptyView.setText(R.string.no_files_to_import);
        }
    }

    public void onEventMainThread(DCImportDiveReceivedEvent event) {
        Log.d("ImporterFragment", "dive received");
        // A reply to a request sent before onStop can come after the one asked for again.
        if (progressDialog != null) {
            // Dismissing first normally nulls the dialog, so a later duplicate reply finds no
            // transfer pending.
            dismissProgress();
            startActivity(DiveImportActivity.createIntent(getActivity(), event.getDive()));
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The dialog is created before the request is sent, so the reply handler always finds a
        // transfer pending.
        progressDialog = ProgressDialog.show(getActivity(), getString(R.string.please_wait), getString(R.string.transferring_data) + "...", true);
        DiveTO item = adapter.getItem(position);
        transferDiveId = item.getDisplayId();
        importerConnection.sendGetDive(item.getDisplayId());
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            // Only a showing dialog is cancelled and dropped; a non-null dialog that is not
            // showing stays referenced.
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog = null;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // While the navigation drawer is open, no importer actions are inflated.
        if (!NavDrawerUtil.isDrawerOpen(getActivity())) {
            inflater.inflate(R.menu.importer_fragment, menu);
            MenuItem miRefresh = menu.findItem(R.id.action_refresh);
            // Refresh is enabled only while the connection reports connected; the connect and
            // disconnect handlers invalidate the menu so this check is repeated.
            miRefresh.setEnabled(importerConnection.isConnected());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_refresh:
                setStatus(getString(R.string.device_status_refreshing) + "...", null);
                importerConnection.sendGetDiveList();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("ImporterFragment", "onStart");
        // Registering before binding lets the service-connected event reach this fragment.
        EventBus.getDefault().register(this);

        // A new connection is created on each start, so onStop unbinds the instance bound here.
        importerConnection = new ImporterServiceConnection(getActivity());
        importerConnection.bind();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("ImporterFragment", "onStop");
        importerConnection.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("ImporterFragment", "onResume");
    }
}
