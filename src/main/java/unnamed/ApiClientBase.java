/*
 * Holds the Context and ApiComponent that the controllers extending it need; subclasses build
 * request data with getContext() and reach the service through getApi().
 */
package unnamed;

import android.content.Context;

abstract public class ApiClientBase {

    private Context context;
    private ApiComponent apiComponent;

    public ApiClientBase(Context context, ApiComponent apiComponent) {
        this.context = context;
        this.apiComponent = apiComponent;
    }

    public ApiComponent getApi() {
        return apiComponent;
    }

    public Context getContext() {
        return context;
    }
}
