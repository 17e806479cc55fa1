/*
 * Implements ViewAnimator with an empty hideView, so the given view is left exactly as it was.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@RequiresApi(Build.VERSION_CODES.GINGERBREAD)
class LegacyViewHelper implements ViewAnimator {
    @Override
    public void hideView(View view) {
        // NOOP for gingerbread
    }
}
