/*
 * Contract for a VPN logic stack: accessors for its components, updates to the profile list and
 * target server, and release to end its use.
 */
package unnamed

interface VpnLogicStack {

    fun getState(): VpnStateMachine
    fun setProfiles(profiles: List<VpnProfilesOrder>)
    fun getProfileManager(): VpnProfileStrategy
    fun getCurrentProfile(): VpnProfilesOrder
    fun getTunnelController(): VpnRequestDispatcher
    fun getNetworkStateMonitor(): StateChangeHandler?
    fun getEncryptionPolicy(): NetworkTypeListener
    fun getServiceStarter(): ConnectionGate
    fun setTargetServer(server: CountryServer)
    fun release()
}
