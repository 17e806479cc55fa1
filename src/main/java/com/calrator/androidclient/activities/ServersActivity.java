/*
 * Shows the VPN server list as a swipe-to-refresh screen. onCreate sets up a toolbar whose up
 * arrow closes the activity, and a RecyclerView backed by a ServerListAdapter. A retry request
 * starts VpnServersListManagerService. When a ServersUpdateResultEvent arrives on the main thread,
 * the adapter reloads and stopRefreshing is called.
 */
package com.calrator.androidclient.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.calrator.androidclient.services.VpnServersListManagerService;
import com.calrator.androidstandaloneclient.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ServerListAdapter;
import unnamed.ServersUpdateResultEvent;

public class ServersActivity extends BaseSwipeActivity {
	private ServerListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_servers_layout);
		applySwipeExtras(savedInstanceState);
		Toolbar toolbar = (Toolbar) findViewById(R.id.servers_toolbar);
		setSupportActionBar(toolbar);
		if(getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		if(toolbar != null) {
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.servers_activity_rv);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(llm);
		// The application context is passed here rather than the activity, and the same context is
		// passed again to reload when an update event arrives.
		adapter = new ServerListAdapter(getApplicationContext());
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onRetryRequested() {
		VpnServersListManagerService.start(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ServersUpdateResultEvent error) {
		// adapter is only assigned in onCreate, so this check covers an event that arrives while
		// it is still unset.
		if (adapter!=null)
			adapter.reload(getApplicationContext());
		// The event's content is never inspected, so a failed update ends the refresh just as a
		// successful one does.
		stopRefreshing();
	}
}
