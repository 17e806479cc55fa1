/*
 * Owns at most one VpnLogicStack. createStack builds it on a single worker thread and blocks the
 * caller until the build is done. Later profile-update events either push new profiles into the
 * stack or release and drop it. Both entry points synchronize on the manager, so creation and
 * updates never interleave.
 */
package unnamed

import android.app.Application
import android.content.Context
import com.core.androidclient.util.Reporter
import com.core.androidclient.util.VpnPreferences
import com.core.androidclient.util.info.DeviceUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

open class VpnLogicStackManager(private val eventBus: EventBus) {

    private val executor: ExecutorService
    private var logicStack: VpnLogicStack? = null

    /**
     * Registers on the bus at construction, so profile updates arrive even before any stack
     * exists; they then do nothing.
     */
    init {
        eventBus.register(this)
        executor = Executors.newSingleThreadExecutor()
    }

    @Synchronized
    fun createStack(context: Context,
                    vpnProfilesStorage: VpnProfilesStorage,
                    wifiStateProvider: WifiStateProvider,
                    vpnPermissionProvider: VpnPermissionProvider,
                    networkStateProvider: NetworkTypeProvider,
                    walledGardenDetector: WalledGardenDetector,
                    vpnConfigHelper: Reporter,
                    vpnServerSelectHelper: ServerAddressProvider): VpnLogicStack? {
        // Repeat calls return the existing stack. With no stored profiles or no current server,
        // nothing is built and null is returned.
        if (logicStack == null) {
            val vpnProfiles = vpnProfilesStorage.getProfiles()
            val vpnServer = VpnPreferences.getCurrentVpnServer(context)
            if (vpnProfiles.isNotEmpty() && vpnServer != null) {
                // get() waits for the worker, so the stack is stored before returning; an
                // exception inside the task surfaces as ExecutionException.
                executor.submit(Runnable {
                    val networkType: NetworkType = DeviceUtils.getNetworkType(context)
                    val vpnServiceFactory = VpnTunnelFactory(context.applicationContext as Application)
                    val stack = VpnLogicStackImpl(
                            vpnProfiles,
                            vpnServiceFactory,
                            vpnServer,
                            networkType,
                            wifiStateProvider = wifiStateProvider,
                            networkStateProvider = networkStateProvider,
                            vpnPermissionProvider = vpnPermissionProvider,
                            serverSelectHelper = vpnServerSelectHelper,
                            walledGardenDetector = walledGardenDetector,
                            vpnConfigHelper = vpnConfigHelper)
                    // The hook runs on the worker thread, before the field is assigned.
                    onStackCreated(stack)
                    logicStack = stack
                }).get()
            }
        }
        return logicStack
    }

    // Called with every newly created stack; does nothing by default.
    open fun onStackCreated(vpnLogicStack: VpnLogicStackImpl) {

    }

    /**
     * Priority 10 delivers this ahead of lower-priority subscribers in the same thread mode. An
     * empty list releases the stack and clears the field, so the next createStack builds a new
     * one.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, priority = 10)
    @Synchronized
    fun onVpnProfilesUpdated(event: VpnProfilesUpdatedEvent) {
        val vpnProfiles = event.newProfiles
        if (vpnProfiles.isNotEmpty()) {
            logicStack?.setProfiles(vpnProfiles)
        } else {
            logicStack?.release()
            logicStack = null
        }
    }
}
