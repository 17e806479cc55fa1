/*
 * Base for background services: onCreate fills the tracker, JSON mapper, API component, settings
 * and login store from the application's component, so subclasses can use them only after calling
 * super.onCreate().
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrator.androidclient.BaseApplication;
import com.calrator.androidclient.util.AppPreferences;

public abstract class BaseService extends Service {

	protected TrackerBroadcaster tracker;
	protected ObjectMapper objectMapper;
	protected ApiComponent apiComponent;

	protected AppPreferences  settings;

	protected AppPreferences.LoginStore loginStore;

	/**
	 * Unsupported.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context must be a BaseApplication, or this cast throws
		// ClassCastException.
		BaseApplication app = ((BaseApplication) getApplicationContext());
		app.getAppComponent().inject(this);
	}

}
