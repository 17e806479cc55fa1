/*
 * Base for the account dialogs: getApp gives subclasses the application, whose session component
 * they inject from, and hideKeyboard does nothing while detached from an activity.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.app.AppCompatDialogFragment;

import com.calrator.androidclient.BaseApplication;

public abstract class BaseDialogFragment extends AppCompatDialogFragment {


  protected BaseApplication getApp() {
    return (BaseApplication) getContext().getApplicationContext();
  }

  protected final void hideKeyboard() {
    Activity activity = getActivity();

    if (activity != null) {
      KeyboardHelper.hideKeyboard(activity, activity.getCurrentFocus());
    }
  }
}
