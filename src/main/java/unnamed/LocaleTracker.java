/*
 * On every bind, records the user id and the app and OS locales as Crashlytics keys, and reports
 * throwables passed to onFailure as non-fatal exceptions.
 */
package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import java.util.Locale;

public class LocaleTracker extends VpnListenerAdapter {

    // Contexts
    private Context appContext;

    // Constructors
    public LocaleTracker(Context appContext) {
        super(appContext);

        // Stored before bindContext, because logLocaleInfo reads this field.
        this.appContext = appContext;
        bindContext(appContext);
    }

    // Overrides
    @Override
    public void onFailure(final Throwable ex) {
        Crashlytics.logException(ex);
    }

    /**
     * VpnListenerAdapter
     **/

    @Override
    public void bindContext(Context appContext) {
        synchronized (this) {
            logLocaleInfo();
        }
    }

    /**
     * private
     **/
    private void logLocaleInfo() {
        Crashlytics.setUserIdentifier(loginStore.getUserId());

        String osLocaleStr = Locale.getDefault().toString();
        // The app locale comes from the resources configuration, which can differ from the default
        // locale.
        String appLocaleStr = appContext.getResources().getConfiguration().locale.toString();

        Crashlytics.setString("app_locale", appLocaleStr);
        Crashlytics.setString("os_locale", osLocaleStr);
    }

}
