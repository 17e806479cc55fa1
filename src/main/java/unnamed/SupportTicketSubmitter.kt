/*
 * Sends a support ticket with an optional screenshot through the API service and reports the
 * outcome as a sticky event on the default EventBus. Only the latest call is held, and a new
 * submission cancels the one stored before it.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.core.androidclient.util.Logs
import com.calrator.androidclient.net.models.BaseApiCallback
import com.calrator.androidclient.net.models.BaseResponse
import com.calrator.androidclient.net.models.SupportTicketRequestData
import com.calrator.androidclient.net.models.SupportTicketResponse
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

class SupportTicketSubmitter(context: Context, factory: ApiComponent) : ApiClientBase(context, factory) {
    private var supportCall: Call<SupportTicketResponse>? = null

    /**
     * The request data uses this method's context argument, not the context given to the
     * constructor.
     */
    fun submitSupportTicket(
        context: Context,
        topic: String,
        question: String,
        email: String,
        bitmap: Bitmap?
    ) {
        val data = SupportTicketRequestData(context, question, email, topic)
        data.setScreenshot(bitmap)
        // Cancelling first abandons an earlier request that is still pending before the new call
        // replaces it in supportCall.
        supportCall?.cancel()
        supportCall = api.apiService.submitSupportTicket(data)
        supportCall!!.enqueue(object : BaseApiCallback<SupportTicketResponse>() {
            override fun onSuccess(response: SupportTicketResponse) {
                onTicketSubmitted(response)
            }

            fun onTicketSubmitted(body: SupportTicketResponse) {
                Logs.info(javaClass, "Support ticket successfully submitted")
                // Both outcomes build a SupportTicketResultEvent with the request data. Success passes
                // true, and failure passes the error description, which may be null.
                EventBus.getDefault().postSticky(SupportTicketResultEvent(true, data))
            }

            // Only the error's description is passed on; cause is not used.
            override fun onFailed(error: BaseResponse.Error?, cause: Throwable?) {
                val errorDescription = error?.description
                Logs.warning(javaClass, "Failed to submit support ticket")
                EventBus.getDefault().postSticky(SupportTicketResultEvent(errorDescription, data))
            }
        })
    }
}
