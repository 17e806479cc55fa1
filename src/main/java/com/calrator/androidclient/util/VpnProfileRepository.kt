/*
 * Stores VPN credentials and builds the device's VPN profiles. These are OpenVPN profiles in
 * ProfileManager, an IKEv2 entry in DeviceInfoLoader, the StrongSwan CA certificate file and the
 * protocol order list in VpnProfilesStorage. Profiles come either from a backend VpnProfileModel
 * or from bundled asset files using the stored credentials. Both routes go through
 * saveFetchedProfiles: it removes old profiles, writes each part and records the order list only
 * at the end. On any exception it wipes everything and posts an empty VpnProfilesUpdatedEvent. The
 * @Synchronized methods lock on this object, so two saves never interleave.
 */
package com.calrator.androidclient.util

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.core.androidclient.util.FileUtil
import com.core.androidclient.util.Logs
import com.core.androidclient.util.VpnPreferences
import com.calrator.androidclient.net.models.get_profile.VpnProfileModel
import de.blinkt.openvpn.VpnProfile
import de.blinkt.openvpn.core.ProfileManager
import org.greenrobot.eventbus.EventBus
import unnamed.AppComponent
import unnamed.Ikev2Profile
import unnamed.DeviceInfoLoader
import unnamed.DeviceInfoType
import unnamed.OpenVpnProfileParser
import unnamed.ProfileUtils
import unnamed.VpnProfilesOrder
import unnamed.VpnProfilesStorage
import unnamed.VpnProfilesUpdatedEvent
import unnamed.VpnProtocol
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object VpnProfileRepository {
    @Synchronized
    fun saveProfiles(profiles: VpnProfileModel, context: Context) {
        // Only the first CA certificate is used; an empty list throws, and that exception is
        // raised before the try block in saveFetchedProfiles.
        val caCertString = profiles.strongSwanCACert[0]
        val vpnLogin = profiles.vpnLogin
        val vpnPassword = profiles.vpnPassword
        val savedOpenVpnProfiles = profiles.openVpnProfiles
        // Credentials are kept in VpnPreferences so saveDefaultProfiles can build profiles from
        // them later.
        VpnPreferences.setUserName(context, vpnLogin)
        VpnPreferences.setVpnPassword(context, vpnPassword)
        saveFetchedProfiles(context, vpnLogin, vpnPassword, caCertString, savedOpenVpnProfiles)
    }

    @Synchronized
    fun hasSavedProfiles(context: Context): Boolean {
        // Checks the available protocols, while hasNoSavedProfiles reads getProfiles, so the two
        // are separate store queries rather than exact opposites.
        return getProfileStore(context).getAvailableProtocols().isNotEmpty()
    }

    @Synchronized
    fun hasNoSavedProfiles(context: Context): Boolean {
        return getProfileStore(context).getProfiles().isEmpty()
    }

    @Synchronized
    fun saveDefaultProfiles(context: Context): Boolean {
        // Set to true here and reset to false only when saveFetchedProfiles succeeds, so it stays
        // true after a failed save.
        AppPreferences.setHardcodedVpnProfile(context, true)

        val vpnPassword: String
        val userName: String
        val strongSwanCert: String
        val openVpnProfiles: Array<out String>

        userName = VpnPreferences.getUserName(context)
        vpnPassword = VpnPreferences.getVpnPassword(context)

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(vpnPassword)) {
            Logs.warning(VpnProfileRepository::class.java,
                    "Failed to save default VPN profiles, missing vpn login or password, is user authenticated?")
            return false
        }

        try {
            val assets = context.assets
            strongSwanCert = FileUtil.readStream(assets.open("strong_swan_ca_base64.txt"))
            // The three bundled configs become OpenVPN indices 0, 1 and 2 if all of them parse.
            openVpnProfiles = arrayOf(
                    FileUtil.readStream(assets.open("openvpn_default_tcp_23.conf")),
                    FileUtil.readStream(assets.open("openvpn_default_tcp_443.conf")),
                    FileUtil.readStream(assets.open("openvpn_default_udp_53.conf")))
        } catch (e: Exception) {
            Logs.error(VpnProfileRepository::class.java,
                    "Failed to save default VPN profiles, can't open assets: $e")
            return false
        }
        return saveFetchedProfiles(context, userName, vpnPassword, strongSwanCert, openVpnProfiles)
    }

    private fun saveFetchedProfiles(context: Context, mUsername: String, mPassword: String, strongSwanCACertBase64: String, openVpnProfiles: Array<out String>): Boolean {
        // Removes the old profiles without an event, since both outcomes below post their own.
        removeProfiles(context, false)
        return try {
            // First parse server profiles
            val availableProtocols = mutableListOf<VpnProfilesOrder>()
            // StrongSwan is always listed first with index 0. Example: if three configs are given
            // and the second fails to parse, the list is STRONG_SWAN 0, OPEN_VPN 0, OPEN_VPN 1.
            availableProtocols.add(VpnProfilesOrder(VpnProtocol.STRONG_SWAN, 0))
            val openVpnProfilesList = parseOpenVpnProfiles(openVpnProfiles, context)
            for (i in openVpnProfilesList.indices) {
                availableProtocols.add(VpnProfilesOrder(VpnProtocol.OPEN_VPN, i))
            }

            // Then set credentials for all VPN profiles
            for (profile in openVpnProfilesList) {
                profile.mUsername = mUsername
                profile.mPassword = mPassword
                addAndSaveProfile(profile, context)
            }

            configureIkev2Profile(context, mUsername, mPassword)

            // Write strong swan CA certificate
            val caCertBytes = Base64.decode(strongSwanCACertBase64, Base64.DEFAULT)
            writeStrongSwanCert(caCertBytes, context)

            // Save profiles list after successful writing
            getProfileStore(context).setProfiles(availableProtocols)

            AppPreferences.setHardcodedVpnProfile(context, false)
            EventBus.getDefault().post(VpnProfilesUpdatedEvent(availableProtocols))
            true
        } catch (e: Exception) {
            // The failure path removes partly written profiles and tells listeners that no
            // profiles are left.
            Logs.debugWithThrowable(VpnProfileRepository::class.java, "failed to save fetched VPN profiles ", e)
            clearProfiles(context)
            EventBus.getDefault().post(VpnProfilesUpdatedEvent(ProfileUtils.emptyProfiles()))
            false
        }

    }

    private fun getProfileStore(context: Context): VpnProfilesStorage {
        // Requires the application context to implement AppComponent; any other context fails the
        // cast.
        return (context.applicationContext as AppComponent).appServices.profilesStorage
    }

    private fun parseOpenVpnProfiles(openVpnProfiles: Array<out String>, context: Context): List<VpnProfile> {
        val openVpnProfilesList = ArrayList<VpnProfile>()
        for ((i, profile) in openVpnProfiles.withIndex()) {
            val mParser = OpenVpnProfileParser()
            val inputStream: InputStream = ByteArrayInputStream(profile.toByteArray())
            // The name uses the input index, so a skipped config leaves a gap in names
            // ("openvpn_0", "openvpn_2"), while the order list counts only parsed profiles.
            val openVpnProfile = mParser.parse(inputStream, "openvpn_" + i, context)
            if (openVpnProfile != null) {
                openVpnProfilesList.add(openVpnProfile)
            }
        }
        return openVpnProfilesList
    }

    private fun addAndSaveProfile(profile: VpnProfile, context: Context) {
        val profileManager = ProfileManager.getInstance(context)
        profileManager.addProfile(profile)
        profileManager.saveProfile(context, profile)
        // The profile list is written again after each profile, so what is on disk matches the
        // manager after every add.
        profileManager.saveProfileList(context)
    }

    private fun configureIkev2Profile(context: Context, username: String, password: String) {
        val profilesStorage = DeviceInfoLoader(context)
        val info = Ikev2Profile()
        info.type = DeviceInfoType.IKEV2_EAP
        info.username = username
        info.password = password
        // The IKEv2 entry is added between begin and commit.
        profilesStorage.begin()
        profilesStorage.add(info)
        profilesStorage.commit()
    }

    private fun writeStrongSwanCert(bytes: ByteArray, context: Context) {
        // Overwrites any earlier CA certificate file in the app's files directory.
        val caCertFile = FileOutputStream(File(context.getFilesDir().toString() + File.separator + Constants.CA_CERT_FILE_NAME))
        caCertFile.write(bytes)
        caCertFile.close()
    }

    /**
     * Remove all VPN profiles
     */
    fun clearProfiles(context: Context) {
        removeProfiles(context, true)
    }

    private fun removeProfiles(context: Context, sendEvent: Boolean) {
        val profileManager = ProfileManager.getInstance(context)
        // Copy profiles collection to avoid concurrent modification
        // When remove profile - it is removed from collection, too
        val profileIterator = ArrayList(profileManager.profiles).iterator()
        while (profileIterator.hasNext()) {
            profileManager.removeProfile(context, profileIterator.next())
        }
        // The order list in VpnProfilesStorage is emptied too, so hasSavedProfiles reports false
        // afterwards.
        getProfileStore(context).setProfiles(ProfileUtils.emptyProfiles())

        // The IKEv2 entries are wiped with the same begin and commit pattern used to add them.
        val profilesStorage = DeviceInfoLoader(context)
        profilesStorage.begin()
        profilesStorage.clear()
        profilesStorage.commit()
        // False when called from saveFetchedProfiles, which posts its own event once it knows the
        // result.
        if (sendEvent) {
            EventBus.getDefault().post(VpnProfilesUpdatedEvent(ProfileUtils.emptyProfiles()))
        }
    }
}
