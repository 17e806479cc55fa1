/*
 * Base for screens with a pull-to-refresh layout. A swipe calls onRetryRequested, and the
 * indicator's on/off state survives re-creation through one boolean key, kept in the saved state
 * or in the launch intent. The layout is looked up lazily on first use and wired to this activity
 * as its listener. The activity is registered on the default EventBus only between onStart and
 * onStop.
 */
package com.calrator.androidclient.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.calrator.androidstandaloneclient.R;

public abstract class BaseSwipeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;

    // Restores the refresh indicator from the saved state, or else from the launch intent extras
    protected void applySwipeExtras(Bundle savedInstanceState) {
        // Called only for its side effect of finding and wiring the layout before any state is
        // applied.
        getRefreshLayout();
        Bundle extras = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (extras != null) {
            boolean refreshing = extras
                    .getBoolean("com.calrator.androidstandaloneclient.KEY_SWIPE_ENABLE", false);
            getRefreshLayout().setRefreshing(refreshing);
        }
    }

    private SwipeRefreshLayout getRefreshLayout() {
        if (refreshLayout == null) {
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.baseSwipeRefreshLayout);
            refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorPrimary,
                                                  R.color.colorPrimaryDark);
            refreshLayout.setOnRefreshListener(this);
        }
        return refreshLayout;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped when the layout was never looked up, so saving state does not force the view
        // lookup.
        if (refreshLayout != null) {
            outState.putBoolean("com.calrator.androidstandaloneclient.KEY_SWIPE_ENABLE", getRefreshLayout().isRefreshing());
        }
    }

    @Override
    public void onRefresh() {
        onRetryRequested();
    }

    protected void onRetryRequested() {
    }

    // Shows the refresh indicator while a fetch started by this screen runs
    protected void setFetching(boolean fetching) {
        getRefreshLayout().setRefreshing(fetching);
    }

    protected void stopRefreshing() {
        getRefreshLayout().setRefreshing(false);

        // Clearing the extra stops a later applySwipeExtras from turning the indicator back on
        // from the launch intent. It is only written when the intent already has extras.
        if (getIntent().getExtras() != null) {
            getIntent().putExtra("com.calrator.androidstandaloneclient.KEY_SWIPE_ENABLE", false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        org.greenrobot.eventbus.EventBus.getDefault()
                .register(this);
    }

    @Override
    protected void onStop() {
        org.greenrobot.eventbus.EventBus.getDefault()
                .unregister(this);
        super.onStop();
    }
}
