package unnamed;

import android.app.Application;

/**
 * Holds the application for the components built from it.
 */
public class BaseModule {
    private final Application application;

    public BaseModule(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
