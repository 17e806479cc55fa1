/*
 * Builds and caches the purchase listener list and the TrackerBroadcaster created from it.
 */
package unnamed;

import android.content.Context;

import com.calrator.androidclient.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class ServiceModule {
    private List<PurchaseListener> serviceList;
    private TrackerBroadcaster trackerBroadcaster;

    public TrackerBroadcaster getTrackerBroadcaster(Context context, List<PurchaseListener> serviceList) {
        if (trackerBroadcaster == null) {
            // The broadcaster keeps the list passed on the first call; later list arguments are
            // ignored.
            trackerBroadcaster = new TrackerBroadcaster(context, serviceList);
        }
        return trackerBroadcaster;
    }

    public List<PurchaseListener> getServiceList(Context context) {
        if (serviceList == null) {
            this.serviceList = new ArrayList<>();
            // Throws ClassCastException unless the Context is the BaseApplication.
            BaseApplication app = (BaseApplication) context;
            // The analytics tracker comes from the app component, which must already exist when
            // the list is first built; the other five listeners are constructed here.
            serviceList.add(app.getAppComponent().analyticsTracker());
            serviceList.add(new PurchaseAnalytics(context));
            serviceList.add(new CustomAnalyticsTracker(context));
            serviceList.add(new LocaleTracker(context));
            serviceList.add(new AppEventsTracker(context));
            serviceList.add(new PurchaseAnalyticsTracker(context));
        }
        return serviceList;
    }
}
