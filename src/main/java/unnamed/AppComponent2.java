package unnamed;

import com.calrator.androidclient.activities.BaseActivity;
import com.calrator.androidclient.logic.server_select.ApiVpnServerProvider;
import com.calrator.androidclient.net.models.SupportTicketRequestData;
import com.calrator.androidclient.push_messaging.firebase.FcmPushRegistrar;
import com.calrator.androidclient.services.WifiMonitorService;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidclient.util.OnBootReceiver;

public interface AppComponent2 {
  void injectBaseActivity(BaseActivity target);
  void injectApiVpnServerProvider(ApiVpnServerProvider target);
  void injectSupportTicketRequestData(SupportTicketRequestData target);
  void injectFcmPushRegistrar(FcmPushRegistrar target);
  void injectWifiMonitorService(WifiMonitorService target);
  void injectOnBootReceiver(OnBootReceiver target);
  void injectBillingManager(BillingManager target);
  void injectResponseErrorInterceptor(ResponseErrorInterceptor target);
  void injectPushMessageHandler(PushMessageHandler target);
  void injectBaseService(BaseService target);
  void injectNotificationCenter(NotificationCenter target);
  void injectVpnStateNotifier(VpnStateNotifier target);
  void injectVpnListenerAdapter(VpnListenerAdapter target);
  WalledGardenChecker2 walledGardenChecker();
  TrackerBroadcaster trackerBroadcaster();
  FirebaseInstanceHandler firebaseInstanceHandler();
  GoogleAnalyticsTracker analyticsTracker();
  AppPreferences settings();
  AppPreferences.LogoutTask logoutTask();
  AppPreferences.LoginStore loginStore();
  ProfileFetcher profileFetcher();
  ActivityComponent activityComponent();
}
