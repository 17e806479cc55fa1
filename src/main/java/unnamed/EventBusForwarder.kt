/*
 * Relays each VPN state event unchanged onto the injected EventBus.
 */
package unnamed

import org.greenrobot.eventbus.EventBus

class EventBusForwarder (private val eventBus: EventBus) : VpnEventListener {
    override fun onVpnEvent(event: VpnStateEvent) {
        eventBus.post(event)
    }
}
