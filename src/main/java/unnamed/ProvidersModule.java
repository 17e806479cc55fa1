/*
 * Supplies the preference store and its two inner helpers, creating each on the first call and
 * returning that cached object afterwards while ignoring later arguments. LoginStore and
 * LogoutTask are inner instances of AppPreferences, so each is bound to whichever AppPreferences
 * was passed when it was first created.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrator.androidclient.util.AppPreferences;

public class ProvidersModule {

  private AppPreferences.LoginStore loginStore;
  private AppPreferences appPreferences;
  private AppPreferences.LogoutTask logoutTask;

  AppPreferences provideSettings(Context context, SharedPreferences sharedPreferences, ObjectMapper objectMapper) {
    if (appPreferences == null) {
      appPreferences = new AppPreferences(context, sharedPreferences, objectMapper);
    }

    return appPreferences;
  }

  /**
   * A second call with another settings object or tracker still returns the task bound to the
   * first one.
   */
  AppPreferences.LogoutTask provideLogoutTask(Context context, AppPreferences settings, AppPreferences.LoginStore store, TrackerBroadcaster tracker) {
    if (logoutTask == null) {
      logoutTask = settings.new LogoutTask(context, store, tracker);
    }
    return logoutTask;
  }

  AppPreferences.LoginStore provideLoginStore(Context context, AppPreferences appPreferences) {
    if (loginStore == null) {
      loginStore = appPreferences.new LoginStore(context);
    }
    return loginStore;
  }
}
