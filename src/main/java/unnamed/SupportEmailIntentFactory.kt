/*
 * Builds email intents for support requests. The body holds the user's question followed by
 * technical details, and log and screenshot data are written to files under the external cache and
 * attached through FileProvider URIs. Email support is offered only when remote config allows it
 * and some installed activity can handle the base email intent. createSupportIntent wraps its
 * inputs in a SupportTicketRequestData and delegates to createSupportEmailIntent, which also
 * accepts a ready request.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.support.v4.content.FileProvider
import com.core.androidclient.util.Logs
import com.calrator.androidclient.firebase.FirebaseRemoteConfigHelper
import com.calrator.androidclient.net.models.SupportTicketRequestData
import com.calrator.androidclient.util.AppInfo
import com.calrator.androidclient.util.AppPreferences
import java.io.File
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class SupportEmailIntentFactory(context: Context,
                                factory: ApiComponent,
                                private val vpnShieldConfig: AppPreferences)
    : ApiClientBase(context, factory) {

    /**
     * A fixed US-locale pattern with a numeric zone offset makes timestamps read the same whatever
     * the device locale.
     */
    private val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US)
    private val separator = "-----------"

    fun isEmailSupportAvailable(context: Context): Boolean {
        if (FirebaseRemoteConfigHelper.allowContactSupportViaEmail) {
            val intent = createBaseEmailIntent()
            val packageManager = context.packageManager
            // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which are
            // the ones an implicit start could launch.
            val resolveInfos = packageManager.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY)
            return resolveInfos.isNotEmpty()
        }

        return false
    }

    fun createSupportIntent(context: Context, topic: String, question: String, email: String, screenshot: Bitmap?): Intent {

        val supportData = SupportTicketRequestData(context, question, email, topic)
        supportData.setScreenshot(screenshot)

        return createSupportEmailIntent(context, supportData)
    }

    fun createSupportEmailIntent(context: Context, supportTicketRequest: SupportTicketRequestData): Intent {

        val emailIntent = createBaseEmailIntent()

        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(FirebaseRemoteConfigHelper.contactSupportEmail))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, supportTicketRequest.topic)
        var emailContent = buildTechnicalInfo(context, supportTicketRequest)
        try {
            val attachments = prepareAttachments(context, supportTicketRequest)
            // The read grant lets the receiving mail app open the FileProvider URIs.
            if (attachments.isNotEmpty()) {
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // One attachment goes as a single EXTRA_STREAM Uri under ACTION_SEND. Two or more need
            // ACTION_SEND_MULTIPLE with a list, and with none the intent stays a plain
            // ACTION_SEND.
            if (attachments.size == 1) {
                emailIntent.action = Intent.ACTION_SEND
                emailIntent.putExtra(Intent.EXTRA_STREAM, attachments.first())
            } else if (attachments.size > 1) {
                emailIntent.action = Intent.ACTION_SEND_MULTIPLE
                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(attachments))
            }

        } catch (e: IOException) {
            Logs.error(javaClass, "Failed to prepare attachments for email support ticket")
            // On failure the intent is still returned, with a warning appended to the body instead
            // of attachments. Files written before the error are not attached either.
            emailContent += ("WARNING! Couldn't save attachments, because of error: $e")
        }

        emailIntent.putExtra(Intent.EXTRA_TEXT, emailContent)

        return emailIntent
    }

    /**
     * The ACTION_SEND intent carries the content, while the mailto: selector is used when
     * resolving, so only apps that handle email addresses are offered.
     */
    private fun createBaseEmailIntent(): Intent {
        val emailIntent = Intent(Intent.ACTION_SEND)
        val mailSelectorIntent = Intent(Intent.ACTION_SENDTO)
        mailSelectorIntent.data = Uri.parse("mailto:")
        emailIntent.selector = (mailSelectorIntent)
        return emailIntent
    }

    private fun buildTechnicalInfo(context: Context, data: SupportTicketRequestData): String {

        val deviceInfo = AppInfo.buildDeviceInfo(context)

        // A missing validTo prints as the epoch, Date(0), rather than failing.
        val endDate = data.validTo ?: Date(0)

        return (data.question + "\n" +
                "--------- Technical information ---------\n" +
                "Project: SecureTunnel\n" +
                "Timestamp: " + dateFormat.format(Date()) + "\n" +
                "VPN User: " + data.userName + "\n"
                + "Valid to: " + dateFormat.format(endDate) + "\n"
                + "Email: " + data.userEmail + "\n"
                + "app_lang: " + deviceInfo.appLang + "\n"
                + "app_version: " + deviceInfo.appVersion + "\n"
                + "os: " + deviceInfo.os + "\n"
                + "os_lang: " + deviceInfo.osLang + "\n"
                + "os_version: " + deviceInfo.osVersion + "\n"
                + separator + "\n"
                + SupportTicketRequestData.getSystemInfoString(context, vpnShieldConfig) + separator + "\n")
    }

    @Throws(IOException::class)
    private fun prepareAttachments(context: Context, data: SupportTicketRequestData): List<Uri> {

        val attachments = ArrayList<Uri>()
        // Fixed directory and file names mean each call overwrites the previous attachments.
        // mkdirs simply returns false when the directory already exists.
        val attachmentsDir = File(context.externalCacheDir, ".feedback_attachments")
        attachmentsDir.mkdirs()

        val verboseLogs = data.verboseLogs
        if (verboseLogs != null) {
            val logcatFile = File(attachmentsDir, "verbose_log.txt")
            // writeBytes throws IOException on a write failure, and that exception propagates to
            // createSupportEmailIntent.
            logcatFile.writeBytes(verboseLogs.toByteArray(Charsets.UTF_8))
            attachments.add(createFileUri(context, logcatFile))
        }

        val screenshot = data.screenshot
        if (screenshot != null) {
            val pngFile = File(attachmentsDir, "screenshot.png")
            pngFile.writeBytes(screenshot)
            attachments.add(createFileUri(context, pngFile))
        }

        return attachments
    }

    private fun createFileUri(context: Context, file: File): Uri {
        // The authority is the package name plus .provider, which must match a manifest-declared
        // FileProvider whose paths cover this directory, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(context,
                context.applicationContext.packageName + ".provider",
                file)
    }
}
