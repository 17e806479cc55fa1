/*
 * Gives each view's animator the interpolator that a new ValueAnimator reports by default,
 * creating it on first use and reusing it for every later view.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
@RequiresApi(Build.VERSION_CODES.HONEYCOMB_MR1)
class ViewInterpolatorHelper implements ViewAnimator {

    private TimeInterpolator interpolator;

    @Override
    public void applyInterpolator(View view) {
        if (interpolator == null) {
            interpolator = new ValueAnimator().getInterpolator();
        }
        view.animate().setInterpolator(interpolator);
    }
}
