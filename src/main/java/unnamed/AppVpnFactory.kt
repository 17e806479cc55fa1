/*
 * Supplies the app's VPN dependencies: an ordered list of server IP resolvers, a
 * MainActivityIntentFactory, and the walled-garden detector from the application's component
 * graph.
 */
package unnamed

import android.content.Context
import com.core.androidclient.util.IntentFactory
import com.calrator.androidclient.BaseApplication
import com.calrator.androidclient.firebase.FirebaseVpnServerProvider
import com.calrator.androidclient.logic.server_select.ApiVpnServerProvider

class AppVpnFactory(private val context: Context) : VpnDependencies() {
    /**
     * A new list is built on each call, in the order Firebase provider, API provider, default
     * resolver. The API provider gets the application context rather than the factory's own
     * context.
     */
    override fun getIpResolvers(): List<ServerIpResolver> {
        return listOf(
            FirebaseVpnServerProvider,
            ApiVpnServerProvider(context.applicationContext),
            DefaultServerIpResolver
        )
    }

    override fun createIntentFactory(): IntentFactory = MainActivityIntentFactory()

    /**
     * The context given to this factory must itself be a BaseApplication, or this cast throws
     * ClassCastException.
     */
    override fun createWalledGardenDetector(): WalledGardenDetector =
        (context as BaseApplication).appComponent.walledGardenChecker()

}
