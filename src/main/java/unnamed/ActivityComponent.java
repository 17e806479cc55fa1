package unnamed;

import com.calrator.androidclient.activities.AbstractSubscriptionActivity;
import com.calrator.androidclient.activities.ConnectionActivity;
import com.calrator.androidclient.activities.DeepLinkActivity;
import com.calrator.androidclient.activities.MainActivity;
import com.calrator.androidclient.activities.SettingsActivity;
import com.calrator.androidclient.activities.SubscriptionActivity;
import com.calrator.androidclient.activities.SubscriptionPaymentActivity;
import com.calrator.androidclient.activities.welcome.WelcomeActivity;

public interface ActivityComponent {
  void injectConnection(ConnectionActivity target);
  void injectDeepLink(DeepLinkActivity target);
  void injectMain(MainActivity target);
  void injectPreferences(SettingsActivity.PreferencesFragment target);
  void injectSubscription(SubscriptionActivity target);
  void injectSubscriptionPayment(SubscriptionPaymentActivity target);
  void injectPurchaseFailedDialog(AbstractSubscriptionActivity.PurchaseFailedDialogFragment target);
  void injectWelcome(WelcomeActivity target);
  void injectAccount(AccountFragment target);
  void injectBaseFragment(BaseFragment target);
  void injectChangeMail(ChangeMailDialog target);
  void injectChangePassword(ChangePasswordDialog target);
  void injectFeedback(FeedbackFragment target);
  void injectSignOut(SignOutDialogFragment target);
  void injectForgotPassword(ForgotPasswordDialogFragment target);
  void injectRegister(RegisterFragment target);
  void injectSignIn(SignInFragment target);
}
