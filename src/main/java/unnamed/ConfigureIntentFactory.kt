/*
 * Wraps the intent returned by the application's appServices.configureIntent in a PendingIntent
 * for the OpenVPN core's configure-intent hook; the only instance comes from the companion.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context

import de.blinkt.openvpn.core.IVpnConfigureIntentFactory

class ConfigureIntentFactory private constructor() : IVpnConfigureIntentFactory {

    companion object {
        var instance: ConfigureIntentFactory? = null

        /**
         * The constructor call fills instance through the instance init block below, so the first
         * read of instance already finds an object.
         */
        init {
            ConfigureIntentFactory()
        }
    }

    init {
        instance = this
    }

    override fun createConfigureIntent(context: Context): PendingIntent {
        val applicationContext = context.applicationContext
        // The application context must be an AppComponent. Otherwise the cast throws
        // ClassCastException.
        val component = (applicationContext as AppComponent).appServices
        return PendingIntent.getActivity(context, 0, component.configureIntent(context), PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
