/*
 * Supplies loginStore to a VpnListenerAdapter; injectMembers throws NullPointerException for a
 * null target and otherwise reads the provider once per call.
 */
package unnamed;

import com.calrator.androidclient.util.AppPreferences;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets only loginStore. The context constructor calls it through the app component; the
 * deprecated no-argument constructor does not.
 */
public final class VpnListenerAdapter_MembersInjector implements MembersInjector<VpnListenerAdapter> {
  private final Provider<AppPreferences.LoginStore> loginStoreProvider;

  public VpnListenerAdapter_MembersInjector(
      Provider<AppPreferences.LoginStore> loginStoreProvider) {
      // Checked only with assertions enabled; otherwise a null provider fails at the first
      // injectMembers call.
      assert loginStoreProvider != null;
      this.loginStoreProvider=loginStoreProvider;
  }

  public static MembersInjector<VpnListenerAdapter> create(
      Provider<AppPreferences.LoginStore> loginStoreProvider) {
    return new VpnListenerAdapter_MembersInjector(loginStoreProvider);
  }

  @Override
  public void injectMembers(VpnListenerAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites any value already in the field.
    instance.loginStore = loginStoreProvider.get();
  }
}
