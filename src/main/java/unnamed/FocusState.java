package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Remembers the id of the focused view so focus can be requested again later, including across
 * saved state.
 */
public class FocusState {
    private int focusId;

    /**
     * Updates focus state. If @restore is false, saves the id of the currently focused view to @focusId,
     * otherwise requests focus for the view with the saved id.
     *
     * @param restore  true - restores focus state, false - saves it
     * @param activity Current activity
     */
    public void updateFocus(final boolean restore, final Activity activity) {
        if (activity != null) {
            if (!restore) {
                final View view = activity.getCurrentFocus();
                // With no focused view, the previously saved id is kept.
                if (view != null) {
                    focusId = view.getId();
                }
            } else {
                requestSavedFocus(activity);
            }
        }
    }

    public void requestSavedFocus(final Activity activity) {
        final View savedFocusView = activity.findViewById(focusId);
        if (savedFocusView != null) {
            savedFocusView.requestFocus();
        }
    }

    public void saveState(Bundle savedInstanceState) {
        savedInstanceState.putInt("focus_id", focusId);
    }

    /**
     * A bundle without "focus_id" yields 0. Nothing happens when no view has the saved id.
     */
    public void restoreState(Bundle savedInstanceState, final Activity activity) {
        focusId = savedInstanceState.getInt("focus_id");
        requestSavedFocus(activity);
    }
}
