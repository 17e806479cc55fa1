/*
 * Lists the types that receive dependencies through an inject call, and the shared objects handed
 * out directly, from the walled-garden checker to the login store, plus the nested
 * ActivityComponent for activity-level parts.
 */
package unnamed;

import com.calrator.androidclient.activities.BaseActivity;
import com.calrator.androidclient.logic.server_select.ApiVpnServerProvider;
import com.calrator.androidclient.net.models.SupportTicketRequestData;
import com.calrator.androidclient.push_messaging.firebase.FcmPushRegistrar;
import com.calrator.androidclient.services.WifiMonitorService;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.OnBootReceiver;

public interface ApplicationComponent {
  /**
   * Java picks among these overloads from the argument's static type at compile time, so a target
   * declared only as a supertype matches that supertype's overload, or none.
   */
  void inject(BaseActivity target);
  void inject(ApiVpnServerProvider target);
  void inject(SupportTicketRequestData target);
  void inject(FcmPushRegistrar target);
  void inject(WifiMonitorService target);
  void inject(OnBootReceiver target);
  void inject(BillingManager target);
  void inject(ResponseErrorInterceptor target);
  void inject(PushMessageHandler target);
  void inject(BaseService target);
  void inject(NotificationCenter target);
  void inject(VpnStateNotifier target);
  void inject(VpnListenerAdapter target);
  ApiWalledGardenChecker walledGardenChecker();
  TrackerBroadcaster trackerBroadcaster();
  FirebaseInstanceHandler firebaseInstanceHandler();
  GoogleAnalyticsTracker analyticsTracker();
  AppPreferences settings();
  AppPreferences.LogoutTask logoutTask();
  AppPreferences.LoginStore loginStore();
  ProfileFetcher profileFetcher();
  ActivityComponent activityComponent();
}
