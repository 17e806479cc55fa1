/*
 * Receives both changes to the encrypt set and network type changes.
 */
package unnamed

interface NetworkTypeListener {
    fun setEncryptedNetworks(networks: Set<NetworkType>)
    fun onNetworkChanged(networkType: NetworkType)
}
