/*
 * Exposes the application object as a Context and as a BaseApplication, and hands out its default
 * SharedPreferences, which are fetched anew on each getPreferences call rather than cached here.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calrator.androidclient.BaseApplication;

public class AppContextModule extends BaseModule {
    private final BaseApplication app;

    public AppContextModule(BaseApplication application) {
        super(application);
        this.app = application;
    }

    Context getContext() {
        return app;
    }

    BaseApplication getApp() {
        return app;
    }

    SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }
}
