/*
 * Hands out one shared tracker per site name for the whole process. The first construction loads
 * the visitor cookie and builds the client info into static fields under a lock. Later
 * constructions reuse these values whatever context they get, and every tracker is built with the
 * same single-thread executor and those shared values.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WoopraFactory {
    private static final String TAG = WoopraFactory.class.getName();
    private static final Object lock = new Object();
    private static final Map<String, EventTracker> trackers = new HashMap<String, EventTracker>();
    private static final ExecutorService executor = Executors.newFixedThreadPool(1);
    private static VisitorSession cookie;
    private static ClientInfo agentInfo;

    private WoopraFactory(Context context) {
        synchronized (lock) {
            if (cookie == null) {
                cookie = VisitorSession.load(context);
                Log.d(TAG, "WoopraVistor Cookie: " + cookie.getCookie());
            }
            if (agentInfo == null) {
                agentInfo = new ClientInfo(context);
                Log.d(TAG, "UserAgent: " + agentInfo.getUserAgent());
            }
        }
    }

    public static WoopraFactory create(Context context) {
        return new WoopraFactory(context);
    }

    public EventTracker getTracker(String siteName, String url) {
        synchronized (lock) {
            EventTracker tracker = trackers.get(siteName);
            // The url is used only when the first tracker for a site name is created; later calls
            // with another url get the existing tracker.
            if (tracker == null) {
                tracker = new EventTracker(executor, siteName, cookie, agentInfo, url);
                trackers.put(siteName, tracker);
            }
            return tracker;
        }
    }
}
