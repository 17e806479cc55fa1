/*
 * Sign-out confirmation dialog. The static show helper replaces any earlier copy found under TAG.
 * Confirming shows a progress dialog, stops IpDataManagerService and calls
 * signOutPresenter.logout(); Cancel only closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calrator.androidclient.services.ip_data.IpDataManagerService;
import com.calrator.androidclient.util.VpnDialogs;
import com.calrator.androidstandaloneclient.R;

public class SignOutDialogFragment extends BaseDialogFragment {
    /**
     * Fully qualified class name, matched by findFragmentByTag in show.
     */
    public static final String TAG = SignOutDialogFragment.class.getName();
    protected LogoutController signOutPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets signOutPresenter, which the confirm click needs.
        getApp().getSessionComponent().inject(this);
    }

    /**
     * An earlier instance under TAG, if any, is passed to ft.remove before the new dialog is shown. The
     * transaction goes on the back stack.
     */
    public static SignOutDialogFragment show(FragmentManager fragmentManager) {
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        final SignOutDialogFragment signOutDialogFragment = new SignOutDialogFragment();
        signOutDialogFragment.show(ft, TAG);
        return signOutDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return VpnDialogs.createAlertDialogBuilder(getActivity(),
                R.string.sign_out_label,
                R.string.are_you_sure,
                R.string.sign_out_label,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog is shown before logout starts, and this dialog never
                        // dismisses it itself.
                        VpnDialogs.showProgressDialog(getActivity(), getActivity().getSupportFragmentManager(),
                                getActivity().getString(R.string.signing_out_progress_message),
                                getActivity().getString(R.string.please_wait));
                        Intent intent = new Intent(getActivity(), IpDataManagerService.class);
                        // The IP data service is stopped before logout is requested.
                        getActivity().stopService(intent);
                        signOutPresenter.logout();
                    }
                }, R.string.cancel, null).create();
    }
}
