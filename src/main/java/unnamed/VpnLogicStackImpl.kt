/*
 * Builds and wires one VPN session's components: a profile switcher, a state machine, a session, a
 * request dispatcher, an encryption controller and a connection gate. Each can be replaced through
 * a constructor argument. Construction order matters because each later component takes earlier
 * ones. The shared listener group then fans events out to the session, the dispatcher, a reconnect
 * handler and an event-bus forwarder. Profile changes arriving on the bus, and target-server
 * changes, become a disconnect-then-connect sequence unless the state is DISCONNECTED. After
 * release, every getter throws IllegalStateException.
 */
package unnamed

import com.core.androidclient.util.Reporter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Nullable parameters are optional overrides; when one is null, the init block builds a default
 * from the other arguments.
 */
class VpnLogicStackImpl(
        profiles: List<VpnProfilesOrder>,
        serviceFactory: VpnServiceFactory,
        targetServer: CountryServer,
        networkType: NetworkType,
        networksToEncrypt: Set<NetworkType> = setOf(NetworkType.WIFI_INSECURE),
        wifiStateProvider: WifiStateProvider,
        networkStateProvider: NetworkTypeProvider,
        vpnPermissionProvider: VpnPermissionProvider,
        serverSelectHelper: ServerAddressProvider,
        connectStrategy: ConnectionFilter? = null,
        connectionState: VpnStateMachine? = null,
        vpnProfileStrategy: VpnProfileStrategy? = null,
        vpnSession: VpnSession? = null,
        requestDispatcher: VpnRequestDispatcher? = null,
        serviceStarter: ConnectionGate? = null,
        encryptionPolicy: NetworkTypeListener? = null,
        walledGardenDetector: WalledGardenDetector? = null,
        vpnConfigHelper: Reporter,
        private val eventBus: EventBus = EventBus.getDefault()) : VpnLogicStack, VpnServiceListener {

    /**
     * Set only by release and checked by every getter through checkNotReleased, directly or via
     * getState.
     */
    private var released: Boolean = false
    private var profiles: List<VpnProfilesOrder>

    private val eventListeners: VpnEventListenerGroup
    private val profileManager: VpnProfileStrategy
    private val connectionState: VpnStateMachine
    private val serviceRunner: VpnSession
    private val tunnelController: VpnRequestDispatcher
    private val encryptionPolicy: NetworkTypeListener
    private val serviceStarter: ConnectionGate
    private val networkStateProvider: NetworkTypeProvider
    private val vpnPermissionProvider: VpnPermissionProvider
    private val serverSelectHelper: ServerAddressProvider
    private val vpnConfigHelper: Reporter

    /**
     * Each field is assigned before its getter is first used here. Calling a getter earlier would
     * return the unassigned field as null despite its non-null type, so keep this order when
     * adding components.
     */
    init {
        this.profiles = profiles
        eventListeners = ProcessorChain()
        this.networkStateProvider = networkStateProvider
        this.vpnPermissionProvider = vpnPermissionProvider
        this.serverSelectHelper = serverSelectHelper
        this.vpnConfigHelper = vpnConfigHelper
        this.profileManager = vpnProfileStrategy
                ?: VpnProfileSwitcher(getProfiles(), eventBus = this.eventBus)
        // The state machine starts from the switcher's current profile, so profileManager must be
        // assigned first.
        this.connectionState = connectionState ?: VpnStateMachineImpl(getProfileManager().currentProfile,
                wifiStateProvider,
                networkStateProvider,
                getEventListeners())
        // The session needs the network state monitor, which is connectionState.
        this.serviceRunner = vpnSession ?: VpnSessionImpl(serviceFactory, getProfileManager(),
                targetServer,
                getNetworkStateMonitor(), this.eventBus, this)
        val connectStrategyToUse = connectStrategy ?: ConnectionPolicy(
                wifiStateProvider, networkStateProvider)
        // Takes the state machine and session built above. A missing walled-garden detector falls
        // back to WalledGardenChecker, and a missing connection filter falls back to a
        // ConnectionPolicy built from the wifi and network providers.
        this.tunnelController = requestDispatcher
                ?: VpnRequestDispatcher(getState(),
                        getServiceRunner(),
                        walledGardenDetector = walledGardenDetector ?: WalledGardenChecker(),
                        serverSelectHelper = getServerSelectHelper(),
                        networkStateProvider = networkStateProvider,
                        vpnPermissionProvider = getVpnPermissionProvider(),
                        vpnConfigHelper = getVpnConfigHelper(),
                        connectStrategy = connectStrategyToUse)

        this.encryptionPolicy = encryptionPolicy
                ?: NetworkEncryptionController(networksToEncrypt, getTunnelController(), getState())
        this.serviceStarter = serviceStarter
                ?: VpnConnectionPolicy(profileStrategy = getProfileManager(),
                        vpnPermissionProvider = getVpnPermissionProvider(),
                        networkStateProvider = getNetworkStateProvider())
        val reconnectEventHandler = ReconnectEventHandler(getTunnelController(), getServiceStarter())
        val eventBusListener = EventBusForwarder(this.eventBus)

        // Listeners are added only after every component exists; the default state machine was
        // given this same group while it was still empty.
        getEventListeners().listeners.add(getServiceRunner())
        getEventListeners().listeners.add(getTunnelController())
        getEventListeners().listeners.add(reconnectEventHandler)
        getEventListeners().listeners.add(eventBusListener)
        // Attaches the state machine to the current tunnel; onServiceCreated repeats this for each
        // tunnel created later.
        getServiceRunner().service.setListener(getNetworkStateMonitor())
        // Applies the starting network type to the encryption policy once, before the stack
        // registers on the bus.
        getEncryptionPolicy().onNetworkChanged(networkType)
        // Registered last, so bus events reach only a fully built stack.
        this.eventBus.register(this)
    }

    override fun getState(): VpnStateMachine {
        checkNotReleased()
        return connectionState
    }

    override fun setProfiles(profiles: List<VpnProfilesOrder>) {
        checkNotReleased()
        this.profiles = profiles
        getProfileManager().profiles = profiles
    }

    fun getProfiles(): List<VpnProfilesOrder> {
        checkNotReleased()
        return profiles
    }

    override fun getProfileManager(): VpnProfileStrategy {
        checkNotReleased()
        return profileManager
    }

    fun getServiceRunner(): VpnSession {
        checkNotReleased()
        return serviceRunner
    }

    override fun getTunnelController(): VpnRequestDispatcher {
        checkNotReleased()
        return tunnelController
    }

    override fun getEncryptionPolicy(): NetworkTypeListener {
        checkNotReleased()
        return encryptionPolicy
    }

    fun getNetworkStateProvider(): NetworkTypeProvider {
        checkNotReleased()
        return networkStateProvider
    }

    fun getVpnPermissionProvider(): VpnPermissionProvider {
        checkNotReleased()
        return vpnPermissionProvider
    }

    override fun getServiceStarter(): ConnectionGate {
        checkNotReleased()
        return serviceStarter
    }

    fun getEventListeners(): VpnEventListenerGroup {
        checkNotReleased()
        return eventListeners
    }

    fun getServerSelectHelper(): ServerAddressProvider {
        checkNotReleased()
        return serverSelectHelper
    }

    fun getVpnConfigHelper(): Reporter {
        checkNotReleased()
        return vpnConfigHelper
    }

    override fun getCurrentProfile(): VpnProfilesOrder {
        checkNotReleased()
        return getServiceRunner().service.profile
    }

    /**
     * Returns the state machine itself, so it serves both as the stack's state and as the listener
     * set on every tunnel.
     */
    override fun getNetworkStateMonitor(): StateChangeHandler? {
        return getState()
    }

    /**
     * Compares servers with equals, so setting the same server again does nothing. A change in any
     * state other than DISCONNECTED also reconnects, tagged as a country switch.
     */
    override fun setTargetServer(server: CountryServer) {
        if (getServiceRunner().targetServer != server) {
            getServiceRunner().targetServer = server
            if (getState().currentStatus != VpnState.DISCONNECTED) {
                reconnectWith(Originator.User(Originator.User.UserType.COUNTRY_SWITCH))
            }
        }
    }

    /**
     * Unregisters this object and four components from the bus, stops the tunnel unless it is
     * already disconnected, releases it, and then sets the flag. The getters used here run before
     * the flag is set, so a second call throws from getState.
     */
    override fun release() {
        val listeners = listOf(this, getState(), getProfileManager(), getServiceRunner(), getTunnelController())
        for (listener in listeners) {
            eventBus.unregister(listener)
        }

        if (getState().currentStatus != VpnState.DISCONNECTED) {
            getServiceRunner().service.stop()
        }
        getServiceRunner().service.release()
        released = true
    }

    /**
     * Session callback for a newly created tunnel: it attaches the state machine as the tunnel's
     * listener before announcing the tunnel on the bus.
     */
    override fun onServiceCreated(newService: VpnTunnel) {
        newService.setListener(getNetworkStateMonitor())
        eventBus.post(VpnServiceChangedEvent(newService))
    }

    /**
     * Acts only on user-originated changes. A live connection is reconnected as a protocol switch,
     * while a disconnected stack only asks the session to try creating a service.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onTargetProfileChanged(event: TargetVpnProfileChangedEvent) {
        val originator = event.getOriginator()
        if (originator is Originator.User) {
            if (getState().currentStatus != VpnState.DISCONNECTED) {
                reconnectWith(Originator.User(Originator.User.UserType.PROTOCOL_SWITCH))
            } else {
                getServiceRunner().tryCreateService()
            }
        }
    }

    /**
     * Sends DISCONNECT with a callback; a CONNECT with the same originator follows only if the
     * callback reports success, so a failed disconnect triggers no reconnect.
     */
    private fun reconnectWith(originator: Originator) {
        val onDisconnected = object : (Boolean) -> Unit {
            override fun invoke(success: Boolean) {
                if (success) {
                    getTunnelController().handleRequest(
                            VpnRequest(RequestType.CONNECT, originator))
                }
            }
        }
        val requestDisconnect = VpnRequest(RequestType.DISCONNECT, originator, onDisconnected)
        getTunnelController().handleRequest(requestDisconnect)
    }

    private fun checkNotReleased() {
        if (released) {
            throw IllegalStateException("Attempt to access released vpn logic stack resources. You MUST not access IVpnLogicStack after releaseResources function call")
        }
    }
}
