package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.core.androidclient.util.info.DeviceUtils;
import com.calrator.androidstandaloneclient.R;

/**
 * Base class for operation errors
 */

public abstract class ErrorResult {
    private final boolean offline;
    private final String message;

    //not offline error
    public ErrorResult(String message) {
        this.offline = false;
        this.message = message;
    }

    //offline or not error
    public ErrorResult(boolean offline) {
        this.offline = offline;
        this.message = "";
    }

    public final boolean isOffline() {
        return offline;
    }

    /**
     * True only for a non-offline error whose message is null or empty.
     */
    public final boolean hasNoMessage() {
        return !isOffline() && TextUtils.isEmpty(message);
    }

    /**
     * An offline error gets the default text. A non-offline error without a message gets the
     * default text when connected, otherwise the network-problem text. Any other error shows its
     * own message.
     */
    public final String getMessage(Context context) {
        return hasNoMessage() ?
                DeviceUtils.isNetworkConnected(context) ?
                        getDefaultMessage(context)
                        : context.getString(R.string.network_problem_please_check_your_internet_connection)
                : TextUtils.isEmpty(message) ? getDefaultMessage(context) : message;
    }

    private String getDefaultMessage(Context context) {
        return context.getString(R.string.error_server_not_available);
    }
}
