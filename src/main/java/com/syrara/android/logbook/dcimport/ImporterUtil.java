/*
 * Reports whether any installed package's name starts with the importer package prefix. It scans
 * the package manager's list and stops at the first match, returning false when nothing matches.
 */
package com.syrara.android.logbook.dcimport;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class ImporterUtil {

    private Context context;

    public ImporterUtil(Context context) {
        this.context = context;
    }

    public boolean hasImporterInstalled() {

        boolean found = false;
        List<PackageInfo> packages = context.getPackageManager()
                .getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if (packageInfo.packageName
                    .startsWith("com.syrara.logbook.importer")) {
                found = true;
                break;
            }
        }
        
        return found;
    }

}
