package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.core.androidclient.util.info.DeviceUtils;
import com.calrator.androidstandaloneclient.R;

/**
 * Base class for operation results
 */

public abstract class ErrorResult {
    private final boolean success;
    private final String message;

    //failure with a message
    public ErrorResult(String message) {
        this.success = false;
        this.message = message;
    }

    //success or failure
    public ErrorResult(boolean success) {
        this.success = success;
        this.message = "";
    }

    public final boolean isSuccess() {
        return success;
    }

    /**
     * True only for a failure whose message is null or empty.
     */
    public final boolean hasNoMessage() {
        return !isSuccess() && TextUtils.isEmpty(message);
    }

    /**
     * A success gets the default text. A failure without a message gets the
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
