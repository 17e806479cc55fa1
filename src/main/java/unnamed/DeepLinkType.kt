/*
 * Each constant ties a link key to a gate and a handler. check takes a Context and says whether
 * the link may open. handler turns a Context and the link's Uri into a TaskStackBuilder holding
 * the screens to start. Keys must stay distinct so a lookup by key finds one entry.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.support.v4.app.TaskStackBuilder

/**
 * The links DeepLinkResolver opens: the "deeplink" query value, when the link may open, and the
 * handler that builds its screens.
 */
enum class DeepLinkType(val key: String,
                        val check: (Context) -> Boolean,
                        val handler: (Context, Uri) -> TaskStackBuilder) {
    /**
     * Every entry shares AlwaysTrueCheck, so changing that one object changes the gate for all
     * links.
     */
    ACCOUNT("account", AlwaysTrueCheck, AccountDeepLinkHandler),
    CHANGE_EMAIL("change_email", AlwaysTrueCheck, ChangeEmailDeepLinkHandler),
    CHANGE_PASSWORD("change_password", AlwaysTrueCheck, ChangePasswordDeepLinkHandler),
    CONNECTION("connection", AlwaysTrueCheck, ConnectionDeepLinkHandler),
    DEFAULT("default", AlwaysTrueCheck, DefaultDeepLinkHandler),
    FORGOT_PASSWORD("forgot_password", AlwaysTrueCheck, ForgotPasswordDeepLinkHandler),
    HELP("help", AlwaysTrueCheck, HelpDeepLinkHandler),
    INTRO("intro", AlwaysTrueCheck, IntroDeepLinkHandler),
    REGISTER("register", AlwaysTrueCheck, RegisterDeepLinkHandler),
    SERVERS("servers", AlwaysTrueCheck, ServersDeepLinkHandler),
    SETTINGS("settings", AlwaysTrueCheck, SettingsDeepLinkHandler),
    SIGN_IN("sign_in", AlwaysTrueCheck, SignInDeepLinkHandler),
    SUBSCRIPTION("subscription", AlwaysTrueCheck, SubscriptionDeepLinkHandler)
}
