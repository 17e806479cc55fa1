/*
 * Owns the active VPN tunnel and replaces it as the profile strategy moves between profiles. A
 * successful connection resets the strategy's index. A disconnect may advance to the next allowed
 * profile; after that, the tunnel is rebuilt if the protocol differs, and
 * TargetVpnProfileChangedEvent is posted from a new thread. The state change handler is attached
 * only to the tunnel built at construction, and each replaced tunnel is detached and released.
 */
package unnamed

import com.core.androidclient.util.Logs
import org.greenrobot.eventbus.EventBus
import kotlin.concurrent.thread

class VpnSessionImpl(
        val serviceFactory: VpnServiceFactory,
        val profileStrategy: VpnProfileStrategy,
        targetServer: CountryServer,
        stateChangeHandler: StateChangeHandler?,
        val eventBus: EventBus,
        private val serviceCallback: VpnServiceListener?
) : VpnSession {

    override var targetServer = targetServer

    /**
     * Built at construction from the strategy's current profile, so construction fails if the
     * factory throws.
     */
    override var service = serviceFactory.createService(
            profileStrategy.currentProfile,
            targetServer
    )
        private set

    init {
        service.setListener(stateChangeHandler)
    }

    override fun onVpnEvent(event: VpnStateEvent) {
        when (event.newState) {
            // Lets the next failure scan begin from the start of the profile list.
            VpnState.CONNECTED -> profileStrategy.resetIndex()

            VpnState.DISCONNECTED -> {
                val connection = event.connection
                // Disconnects caused by invalid profiles, or by leaving WAITING_NETWORK, keep the
                // current profile and tunnel.
                if (event.isVpnProfilesInvalid || event.previousState == VpnState.WAITING_NETWORK) return
                // Counts as failed only when neither timeout flag is false, meaning each is true
                // or null. In that case the profile stays the same, but tryCreateService still
                // runs.
                val connectionFailed = connection.isStartTimedOut != false && connection.isDropTimedOut != false
                val hasNextProfile = !connectionFailed && profileStrategy.switchToNextAllowedProfile()

                tryCreateService()

                if (hasNextProfile) {
                    thread {
                        eventBus.post(TargetVpnProfileChangedEvent(
                                profileStrategy.currentProfile,
                                Originator.Service()
                        ))
                    }
                }
            }

            else -> {
            }
        }
    }

    override fun tryCreateService(): Boolean {
        var newProfileGenerated = false

        val currentVpnProtocol = profileStrategy.currentProfile.protocol
        // A tunnel with the same protocol is kept and only its priority is updated. A different
        // protocol releases it and builds a new one.
        if (currentVpnProtocol != service.protocol) {
            try {
                releaseService(service)
                service = serviceFactory.createService(profileStrategy.currentProfile, targetServer)
                serviceCallback?.onServiceCreated(service)
                newProfileGenerated = true
            } catch (e: IllegalArgumentException) {
                throw e
            } catch (e: Exception) {
                Logs.debugWithThrowable(
                        javaClass,
                        "failed to create ${profileStrategy.currentProfile.protocol} vpn service",
                        e
                )
                profileStrategy.switchToNextAllowedProfile()
                return newProfileGenerated
            }
        }

        service.priority = profileStrategy.currentProfile.order

        return newProfileGenerated
    }

    private fun releaseService(service: VpnTunnel) {
        // Detached first so the released tunnel no longer reports to the state change handler.
        service.setListener(null)
        service.release()
    }
}
