package com.syrara.android.logbook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Bundle;

import com.syrara.android.logbook.dao.DictItem;
import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveDecoStop;
import com.syrara.android.logbook.dao.DiveGas;
import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.android.logbook.db.DictManager;
import com.syrara.android.logbook.db.DiveManager;
import com.syrara.android.logbook.db.DiveSiteManager;
import com.syrara.android.logbook.ws.sync.account.AccountConstants;
import com.syrara.android.logbook.ws.sync.account.AccountHelper;
import com.syrara.android.logbook.ws.sync.service.SyncAdapter;
import com.syrara.android.logbook.ws.sync.service.SyncService;

import com.syrara.android.logbook.importer.xdimporter.ImporterService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Date;

/** Data the tests set up through the app's own managers. */
final class TestData {
    static final long DAY = 24L * 3600 * 1000;

    static DiveSite site(String name, DiveSite parent) {
        DiveSite site = new DiveSite();
        site.setName(name);
        site.setDirty(true);
        if (parent != null) site.setParentSiteId(parent.getId());
        DiveSiteManager.getInstance().saveDiveSite(site, false);
        return site;
    }

    static Dive dive(DiveSite site, long day) {
        Dive dive = DiveManager.createDive();
        dive.setDiveTmstp(new Date(day * DAY));
        dive.setDiveSite(site);
        dive.setMaxDepth(18.5);
        dive.setTotalTime(2700);
        dive.setDirty(true);
        DiveManager.getInstance().saveDive(dive, new ArrayList<DiveGas>(), new ArrayList<DiveDecoStop>(), null);
        return dive;
    }

    /** The dictionaries the first sync brings: countries, waterbody types, gas types, weather. */
    static void dictionaries() {
        DictManager manager = DictManager.create();
        String[][] dicts = {{"1", "Poland:PL", "Egypt:EG"}, {"3", "Lake", "Sea"}, {"4", "Air", "Nitrox"}, {"5", "Sunny", "Rain"}};
        long id = 1;
        for (String[] dict : dicts) {
            manager.getOrCreateDict(Integer.parseInt(dict[0]));
            for (int i = 1; i < dict.length; i++) {
                String[] nameAndCode = dict[i].split(":");
                manager.insertDictItem(new DictItem(id++, Long.parseLong(dict[0]), nameAndCode[0],
                        nameAndCode.length > 1 ? nameAndCode[1] : null, i));
            }
        }
    }

    /** Runs a sync as Android runs it: the sync adapter that SyncService serves. */
    static void sync() {
        Robolectric.buildService(SyncService.class).create();
        new SyncAdapter(LogBookApp.getInstance(), true).onPerformSync(AccountHelper.getAccount(), new Bundle(),
                AccountConstants.contentAuthority, null, new SyncResult());
    }

    /** Installs the importer app, with its service, as the host would have it. */
    static void installImporter() {
        PackageInfo importer = new PackageInfo();
        importer.packageName = "com.syrara.logbook.importer.xdimporter";
        shadowOf(LogBookApp.getInstance().getPackageManager()).installPackage(importer);
        IBinder binder = Robolectric.buildService(ImporterService.class).create().get().onBind(new Intent());
        shadowOf(LogBookApp.getInstance()).setComponentNameAndServiceForBindService(
                new ComponentName(importer.packageName, ImporterService.class.getName()), binder);
    }

    /**
     * Screens left open by an earlier test stay subscribed to the process-wide EventBus and would
     * act on this test's data: each test starts with a new bus, as a new process would.
     */
    static void freshEventBus() throws ReflectiveOperationException {
        java.lang.reflect.Field defaultInstance = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        defaultInstance.setAccessible(true);
        defaultInstance.set(null, null);
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** An activity that other screens are opened from. */
    static android.app.Activity caller() {
        return Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    static String text(android.app.Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a list screen's background load to show count items. */
    static android.widget.ListView awaitList(final android.app.Activity activity, final int count) throws InterruptedException {
        await(() -> activity.findViewById(android.R.id.list) != null
                && ((android.widget.ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount() == count);
        return (android.widget.ListView) activity.findViewById(android.R.id.list);
    }

    /** Logs in on the web service replacement and adds the Android account, as the login screen does. */
    static Account login(String name) {
        com.syrara.ws.dto.auth.LoginStatusTO status = new com.syrara.android.logbook.ws.auth.ServerAuthServices()
                .login(LogBookApp.getInstance(), name, "secret1", null);
        return account(status.getUsername(), status.getAuthToken());
    }

    /** Runs the main looper until the condition holds: background tasks post their results there. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The Android account with a token, as the login leaves it. */
    static Account account(String name, String token) {
        Account account = new Account(name, AccountConstants.accountType);
        AccountManager accountManager = AccountManager.get(LogBookApp.getInstance());
        accountManager.addAccountExplicitly(account, null, null);
        accountManager.setAuthToken(account, "default", token);
        return account;
    }
}
