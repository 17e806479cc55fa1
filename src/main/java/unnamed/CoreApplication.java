package unnamed;

import android.app.Application;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's Application: the event bus every component shares, the main-process hook and the VPN
 * component accessor.
 */
public abstract class CoreApplication extends Application implements AppComponent {

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    protected void initMainProcess() {
    }

    public abstract String getAppName();
}
