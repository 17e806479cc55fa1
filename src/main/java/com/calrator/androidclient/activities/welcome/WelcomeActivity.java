/*
 * Hosts the sign-in and registration forms as two fragment tabs in a pager, with a floating action
 * button that submits whichever form is showing. onCreate gets loginStore and notificationCenter
 * injected through the session component. It applies a swipe-in transition when started with the
 * intro's action, wires the toolbar, tabs and adapter, and clears notifications. On a fresh start
 * it picks the first tab from intent extras or a stored login. Every post-resume refreshes remote
 * config and API hostnames through shared singletons. The toolbar starts hidden, and its
 * navigation click restores the logo and tabs, re-enables paging and hides the keyboard.
 */
package com.calrator.androidclient.activities.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.calrator.androidclient.activities.ActivityIntentLauncher;
import com.calrator.androidclient.activities.BaseActivity;
import com.calrator.androidclient.firebase.FirebaseRemoteConfigHelper;
import com.calrator.androidclient.firebase.FirebaseVpnServerProvider;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.view.CustomViewPager;
import com.calrator.androidstandaloneclient.R;

import unnamed.KeyboardHelper;
import unnamed.NotificationCenter;
import unnamed.RegisterFragment;
import unnamed.SignInFragment;

public class WelcomeActivity extends BaseActivity {

    /**
     * These fields are package-private so WelcomeActivityInjector can assign them. They stay null
     * until the inject call in onCreate.
     */
    AppPreferences.LoginStore loginStore;
    NotificationCenter notificationCenter;

    /**
     * These are final ints with constant initialisers, so they can serve as case labels. They must
     * match the fragment order in WelcomePagerAdapter.getItem.
     */
    private final int signInPage = 0;
    private final int registerPage = 1;

    private CustomViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityIntentLauncher.of(this).launchPendingIntent(savedInstanceState);
        // Must run before notificationCenter.cancelAll and showSignInIfNeeded, both of which use
        // the injected fields.
        getApp().getSessionComponent().inject(this);

        Intent intent = getIntent();
        // Matches the action IntroActivity sets on swipe-out, ignoring case. Intents without an
        // action fall through to the default transition.
        if(intent != null && intent.getAction() != null && "com.calrator.androidstandaloneclient.EXTRA_SHOW_WITH_LEFT_ANIMATION".equalsIgnoreCase(intent.getAction())) {
            overridePendingTransition(R.anim.activity_anim_swipe_in, R.anim.activity_anim_swipe_out);
        }

        setContentView(R.layout.new_activity_welcome_layout);

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.welcome_tabs);
        viewPager = (CustomViewPager) findViewById(R.id.welcome_viewpager);

        final ImageView logo = (ImageView) findViewById(R.id.welcome_logo);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.welcome_toolbar);
        toolbar.setVisibility(View.GONE);

        setupToolbar(R.id.welcome_toolbar);
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbar.setVisibility(View.GONE);
                logo.setVisibility(View.VISIBLE);

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Uses the clicked view's window token with flag 0 to close any open soft
                // keyboard.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                tabLayout.setVisibility(View.VISIBLE);

                viewPager.setPagingEnabled(true);
            }
        });

        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.welcome_fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (viewPager.getCurrentItem()) {
                    case signInPage:
                        // FragmentPagerAdapter.instantiateItem returns the fragment already added
                        // for this position, or creates one through getItem. The cast relies on
                        // position 0 always holding a SignInFragment.
                        SignInFragment signInFragment = (SignInFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                        if (signInFragment != null) {
                            signInFragment.submitLogin();
                        }
                        break;
                    case registerPage:
                        RegisterFragment registerFragment = (RegisterFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                        if (registerFragment != null) {
                            registerFragment.submitRegistration();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Fragments come from the support fragment manager, so the ones it restores after
        // recreation are reused instead of built again.
        WelcomePagerAdapter viewPagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(viewPagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        notificationCenter.cancelAll();

        /* If instance recreated, don't do any intents */
        if (savedInstanceState == null) {
            // The register extra takes priority: when both extras are true, the register tab opens
            // and the sign-in check is skipped.
            if (!showRegisterIfRequested(intent)) {
                showSignInIfNeeded(intent);
            }
        }

        // This static switch turns on debug logging for every FragmentManager in the process, not
        // just this activity's.
        FragmentManager.enableDebugLogging(true);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on every resume, not just the first, so config and hostnames refresh each time the
        // screen comes back.
        FirebaseRemoteConfigHelper.INSTANCE.updateConfig();
        FirebaseVpnServerProvider.INSTANCE.updateApiHostnames();
    }


    /**
     * Show sign-in page if {@code EXTRA_SHOW_SIGN_IN} was passed or a previous successful login is stored.
     *
     * @param intent Intent to look for EXTRA data
     */
    private boolean showSignInIfNeeded(Intent intent) {
        // Example: with no extra and a non-empty last successful login, showSignIn is true and the
        // pager moves to page 0. The caller ignores the returned value.
        boolean showSignIn = intent.getBooleanExtra("com.calrator.androidstandaloneclient.EXTRA_SHOW_SIGN_IN", false) || !TextUtils.isEmpty(loginStore.getLastSuccessfulLogin());
        // The pager already starts on page 0, so this call changes the visible tab only if the
        // pager had moved elsewhere.
        if (showSignIn && viewPager != null) {
            viewPager.setCurrentItem(signInPage);
        }
        return showSignIn;
    }

    /**
     * Show register page if {@code EXTRA_SHOW_SIGN_REGISTER} was passed.
     *
     * @param intent Intent to look for EXTRA data
     */
    private boolean showRegisterIfRequested(Intent intent) {
        boolean showRegister = intent.getBooleanExtra("com.calrator.androidstandaloneclient.EXTRA_SHOW_SIGN_REGISTER", false);
        if (showRegister && viewPager != null) {
            viewPager.setCurrentItem(registerPage);
        }
        return showRegister;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard using the window's root view, so a keyboard opened by either form
        // does not outlive the activity.
        KeyboardHelper.hideKeyboard(this, getWindow().getDecorView().getRootView());
    }

    /**
     * This is a non-static inner class, so it can use the activity's getString and the page
     * constants.
     */
    class WelcomePagerAdapter extends FragmentPagerAdapter {

        public WelcomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must match the two page constants. getItem returns null for any other position.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment selectedFragment = null;
            switch (position) {
                case signInPage:
                    // The fragment manager calls getItem only when it has no fragment stored for
                    // that position.
                    selectedFragment = SignInFragment.newInstance();
                    break;
                case registerPage:
                    selectedFragment = RegisterFragment.newInstance();
                    break;
                default:
                    break;
            }
            return selectedFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside the two pages get an empty tab title.
            String tabTitle = "";
            switch (position) {
                case signInPage:
                    tabTitle = getString(R.string.sign_in_button_title);
                    break;
                case registerPage:
                    tabTitle = getString(R.string.register);
                    break;
                default:
                    break;
            }
            return tabTitle;
        }
    }
}
