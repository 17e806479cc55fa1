/*
 * Declares the backend calls as a Retrofit interface. Each method posts its request object as the
 * body to a path relative to the Retrofit base URL. It returns an unexecuted Call, which the
 * caller enqueues or executes. The converter configured on the Retrofit instance turns each reply
 * into the named model type. Several read-style endpoints share the generic RequestData body,
 * while account and purchase actions use dedicated request types.
 */
package unnamed;

import com.calrator.androidclient.net.models.PaymentWebUrlResponse;
import com.calrator.androidclient.net.models.ProductsInfoResponse;
import com.calrator.androidclient.net.models.RequestData;
import com.calrator.androidclient.net.models.SupportTicketRequestData;
import com.calrator.androidclient.net.models.SupportTicketResponse;
import com.calrator.androidclient.net.models.UserProfileInfoResponse;
import com.calrator.androidclient.net.models.VerifyPaypalPurchaseRequest;
import com.calrator.androidclient.net.models.VerifyPurchaseRequestData;
import com.calrator.androidclient.net.models.VerifyPurchaseResponse;
import com.calrator.androidclient.net.models.VpnServerAddressesResponse;
import com.calrator.androidclient.net.models.VpnSettingsResponse;
import com.calrator.androidclient.net.models.WebPaymentUrlRequest;
import com.calrator.androidclient.net.models.change_mail.MailChangeRequestData;
import com.calrator.androidclient.net.models.change_mail.MailChangeResponse;
import com.calrator.androidclient.net.models.change_password.PasswordChangeRequestData;
import com.calrator.androidclient.net.models.change_password.PasswordChangeResponse;
import com.calrator.androidclient.net.models.forgot_password.PasswordForgotRequestData;
import com.calrator.androidclient.net.models.forgot_password.PasswordForgotResponse;
import com.calrator.androidclient.net.models.get_profile.GetProfileResponse;
import com.calrator.androidclient.net.models.login_logout.LoginRequestData;
import com.calrator.androidclient.net.models.login_logout.LoginResponse;
import com.calrator.androidclient.net.models.login_logout.LogoutRequestData;
import com.calrator.androidclient.net.models.login_logout.LogoutResponse;
import com.calrator.androidclient.net.models.mail_notifiactions.MailNotificationsRequestData;
import com.calrator.androidclient.net.models.mail_notifiactions.MailNotificationsResponse;
import com.calrator.androidclient.net.models.push_register.RegisterPushTokenRequestData;
import com.calrator.androidclient.net.models.push_register.RegisterPushTokenResponse;
import com.calrator.androidclient.net.models.registration.RegistrationRequestData;
import com.calrator.androidclient.net.models.registration.RegistrationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * Uses the same RequestData body as fetchSubscription, fetchProducts, fetchVpnServers and
     * fetchUserProfile.
     */
    @POST("get_vpn_settings.php")
    Call<VpnSettingsResponse> fetchVpnSettings(@Body RequestData data);

    /**
     * ProfileFetcher sends this call and decodes the VPN profile list from the result of the
     * reply.
     */
    @POST("subscription_android2.php")
    Call<GetProfileResponse> fetchSubscription(@Body RequestData data);

    @POST("products.php")
    Call<ProductsInfoResponse> fetchProducts(@Body RequestData data);

    @POST("login_android2.php")
    Call<LoginResponse> login(@Body LoginRequestData data);

    /**
     * PasswordRecoverer treats any successful callback for this call as sent and does not read the
     * reply body.
     */
    @POST("recover.php")
    Call<PasswordForgotResponse> recoverPassword(@Body PasswordForgotRequestData data);

    /**
     * PasswordChanger takes the new session token from the result of this reply.
     */
    @POST("change_pwd.php")
    Call<PasswordChangeResponse> changePassword(@Body PasswordChangeRequestData data);

    @POST("change_mail.php")
    Call<MailChangeResponse> changeMail(@Body MailChangeRequestData data);

    @POST("all_vpn_servers.php")
    Call<VpnServerAddressesResponse> fetchVpnServers(@Body RequestData requestData);

    @POST("register_fcm.php")
    Call<RegisterPushTokenResponse> registerPushToken(@Body RegisterPushTokenRequestData requestData);

    /**
     * Posts to the same path with the same body type as verifyPurchase.
     */
    @POST("purchase_android.php")
    Call<VerifyPurchaseResponse> verifyAndroidPurchase(@Body VerifyPurchaseRequestData requestData);

    /**
     * Returns the same VerifyPurchaseResponse as both purchase_android.php calls, so one handler
     * type serves all three.
     */
    @POST("purchase_paypal.php")
    Call<VerifyPurchaseResponse> verifyPaypalPurchase(@Body VerifyPaypalPurchaseRequest requestData);

    @POST("purchase_android.php")
    Call<VerifyPurchaseResponse> verifyPurchase(@Body VerifyPurchaseRequestData requestData);

    @POST("get_profile.php")
    Call<UserProfileInfoResponse> fetchUserProfile(@Body RequestData requestData);

    @POST("submit_ticket.php")
    Call<SupportTicketResponse> submitSupportTicket(@Body SupportTicketRequestData requestData);

    @POST("logout.php")
    Call<LogoutResponse> logout(@Body LogoutRequestData requestData);

    @POST("external_payment_link.php")
    Call<PaymentWebUrlResponse> requestPaymentUrl(@Body WebPaymentUrlRequest requestData);

    /**
     * Takes its own request type rather than the shared RequestData.
     */
    @POST("set_email_notifications.php")
    Call<MailNotificationsResponse> setMailNotifications(@Body MailNotificationsRequestData requestData);

    /**
     * RegistrationController sends this and takes the user id, session token and subscription end
     * from the result of the reply.
     */
    @POST("register.php")
    Call<RegistrationResponse> register(@Body RegistrationRequestData data);
}
