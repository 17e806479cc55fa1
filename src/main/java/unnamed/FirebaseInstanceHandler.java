/*
 * Push-token registrar whose shared instance comes from the application's component.
 */
package unnamed;

import android.content.Context;

import com.calrator.androidclient.BaseApplication;
import com.calrator.androidclient.push_messaging.firebase.FcmPushRegistrar;

public class FirebaseInstanceHandler extends FcmPushRegistrar {
	public FirebaseInstanceHandler(Context applicationContext) {
		super(applicationContext);
	}

	/**
	 * Never constructs anything; each call returns whatever the component's
	 * firebaseInstanceHandler() yields.
	 */
	public synchronized static FirebaseInstanceHandler getInstance(Context applicationContext) {
		BaseApplication app = (BaseApplication) applicationContext.getApplicationContext();
		return app.getAppComponent().firebaseInstanceHandler();
	}
}
