/*
 * Declares the screen-level types that can have their fields filled by dependency injection, with
 * one inject overload per target class. DaggerAppComponent.ActivityComponentImpl implements it by
 * handing each target to a members injector built from the application component's providers, and
 * callers get an instance through activityComponent().
 */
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
  void inject(ConnectionActivity target);
  void inject(DeepLinkActivity target);
  void inject(MainActivity target);
  void inject(SettingsActivity.PreferencesFragment target);
  void inject(SubscriptionActivity target);
  void inject(SubscriptionPaymentActivity target);
  void inject(AbstractSubscriptionActivity.PurchaseFailedDialogFragment target);
  void inject(WelcomeActivity target);
  void inject(AccountFragment target);
  /**
   * Overloads are chosen by the argument's static type at compile time, so a fragment passed
   * through a BaseFragment reference gets only the base injector's fields.
   */
  void inject(BaseFragment target);
  void inject(ChangeMailDialog target);
  void inject(ChangePasswordDialog target);
  void inject(FeedbackFragment target);
  void inject(SignOutDialogFragment target);
  void inject(ForgotPasswordDialogFragment target);
  void inject(RegisterFragment target);
  void inject(SignInFragment target);
}
