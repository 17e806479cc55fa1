/*
 * Builds a VPN tunnel for a given profile and country server.
 */
package unnamed

interface VpnServiceFactory {

    fun createService(profile: VpnProfilesOrder, server: CountryServer): VpnTunnel

}
