/*
 * Shows the current user's account screen. It hosts AccountFragment in the account_fragment
 * container, sets up the toolbar and re-runs that fragment's resume logic whenever the back stack
 * changes.
 */
package com.calrator.androidclient.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.calrator.androidstandaloneclient.R;

import unnamed.AccountFragment;

/**
 * Containing fragment representing current user account.
 */
public class AccountActivity extends BaseActivity {

    /**
     * Both keys are prefixed with this class's full name, so they do not clash with extras from
     * other components.
     */
    public static final String OPEN_CHANGE_EMAIL = AccountActivity.class.getName() + ".OPEN_CHANGE_EMAIL";
    public static final String EXTRA_OPEN_CHANGE_PASSWORD = AccountActivity.class.getName() +
            ".EXTRA_OPEN_CHANGE_PASSWORD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_account_layout);

        // On recreation the fragment manager restores the fragment itself, so adding it only on a
        // fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.account_fragment, new AccountFragment()).commit();
        }

        getSupportFragmentManager().addOnBackStackChangedListener(createBackStackListener());

        setupToolbar(R.id.account_toolbar);
    }

    private FragmentManager.OnBackStackChangedListener createBackStackListener() {
        return new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager fragmentManager = AccountActivity.this.getSupportFragmentManager();
                if (fragmentManager != null) {
                    AccountFragment accountFragment =
                            (AccountFragment) fragmentManager.findFragmentById(R.id.account_fragment);
                    if (accountFragment != null) {
                        // onResume is called directly, so the account fragment re-runs its resume
                        // logic each time another fragment is pushed or popped over it.
                        accountFragment.onResume();
                    }
                }
            }
        };
    }
}
