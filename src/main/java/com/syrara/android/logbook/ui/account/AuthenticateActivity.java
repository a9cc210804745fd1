/*
 * Hosts the login and create-account screens, swapping one fragment in a single container; the
 * fragments call showLogin and showCreateAccount to switch between them.
 */
package com.syrara.android.logbook.ui.account;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.syrara.android.logbook.ui.MainActivity;
import com.syrara.logbook.R;

public class AuthenticateActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        setContentView(R.layout.activity_authenticate);
        // On recreation the fragment manager restores the fragment already in the container, so a
        // new LoginFragment is added only on first start.
        if (savedInstanceState == null) {
            LoginFragment loginFragment = LoginFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container, loginFragment).commit();
        }
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setLogo(R.drawable.dirlogo);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onBackPressed() {
        MainActivity.startWithExit(this);
    }

    public void showCreateAccount() {
        CreateAccountFragment createAccountFragment = CreateAccountFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, createAccountFragment).commit();
    }

    public void showLogin() {
        LoginFragment loginFragment = LoginFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, loginFragment).commit();
    }
}
