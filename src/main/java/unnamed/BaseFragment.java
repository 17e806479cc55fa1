/*
 * Base for fragments here: it injects the three shared fields in onActivityCreated and keeps a
 * FocusState in step with visibility and saved state. It also keeps the fragment registered on the
 * default EventBus from onStart to onStop, so subclass @Subscribe methods run only while it is
 * started.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calrator.androidclient.BaseApplication;
import com.calrator.androidclient.util.AppPreferences;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

  protected TrackerBroadcaster trackerBroadcaster;
  protected SupportTicketSubmitter supportTicketSubmitter;
  protected AppPreferences settings;


  private FocusState focusState = new FocusState();

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Runs on every activity creation, including after a configuration change, so the fields are
    // filled again each time.
    getApp().getSessionComponent().inject(this);

    if (savedInstanceState != null) {
      focusState.restoreState(savedInstanceState, getActivity());
    }
  }

  /**
   * Must be called while attached: getActivity() is used without a null check, unlike the dialog
   * base.
   */
  protected final void hideKeyboard() {
    KeyboardHelper.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    focusState.updateFocus(isVisibleToUser, getActivity());
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    focusState.saveState(outState);

    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    super.onStart();

    // EventBus throws on register if the class has no @Subscribe method, so every subclass needs
    // at least one.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    EventBus.getDefault().unregister(this);

    super.onStop();
  }

  protected BaseApplication getApp() {
    return (BaseApplication) getActivity().getApplicationContext();
  }
}
