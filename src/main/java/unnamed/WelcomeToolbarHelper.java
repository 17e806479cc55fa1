/*
 * Switches the welcome screen into a titled toolbar mode: shows the toolbar with the given title,
 * hides the logo and tabs, and turns off paging in the view pager. Each view is looked up in the
 * activity and skipped if absent; a missing toolbar or logo is logged as an error, while missing
 * tabs or pager are skipped silently.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.core.androidclient.util.Logs;
import com.calrator.androidclient.view.CustomViewPager;
import com.calrator.androidstandaloneclient.R;

class WelcomeToolbarHelper {

    void showWelcomeToolbar(final Activity activity, final String title) {
        final Toolbar toolbar = (Toolbar) activity.findViewById(R.id.welcome_toolbar);
        if (toolbar != null) {
            toolbar.setTitle(title);
            toolbar.setVisibility(View.VISIBLE);
        } else {
            Logs.error(getClass(), "toolbar wan\'t found skip showing it");
        }
        final View logo = activity.findViewById(R.id.welcome_logo);
        if (logo != null) {
            logo.setVisibility(View.GONE);
        } else {
            Logs.error(getClass(), "Logo wan\'t found nothing to hide");
        }
        final View tabs = activity.findViewById(R.id.welcome_tabs);
        if (tabs != null) {
            tabs.setVisibility(View.GONE);
        }
        final CustomViewPager viewPager = (CustomViewPager) activity.findViewById(R.id.welcome_viewpager);
        if (viewPager != null) {
            viewPager.setPagingEnabled(false);
        }
    }
}
