/*
 * Builds the JSON body of a support ticket. It holds the user's question with a system-information
 * block appended, the web login, email, topic and subscription end date. It also holds an optional
 * PNG screenshot and a capped dump of local log files, both Base64-encoded. The public constructor
 * must run injection first, because prepareQuestion reads vpnShieldConfig and the login comes from
 * loginStore; the no-arg constructor skips all of this. Fields marked JsonIgnore keep the raw
 * values for the getters, while the JsonProperty fields carry what is serialized, so getQuestion
 * and the "question" property differ.
 */
package com.calrator.androidclient.net.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.core.androidclient.util.Logs;
import com.core.androidclient.util.VpnPreferences;
import com.core.androidclient.util.info.DeviceInfo;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.calrator.androidclient.BaseApplication;
import com.calrator.androidclient.net.models.adapters.AdaptedLogEvent;
import com.calrator.androidclient.util.AppInfo;
import com.calrator.androidclient.util.AppPreferences;
import com.calrator.androidstandaloneclient.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.LogFiles;
import unnamed.MarketType;
import unnamed.VpnProtocol;

/**
 * Builds data for the support ticket request in Json format.
 */
public class SupportTicketRequestData extends RequestData {

    /**
     * getVerboseLogs drops any line of this many characters or more as a whole; 100 * 1024 =
     * 102400.
     */
    private static final int VERBOSE_LOGS_LINE_LENGTH_LIMIT = 100 * 1024; // 100 kb
    /**
     * Cap on the summed length, in characters, of the kept log lines across all files; 300 * 1024
     * = 307200. Newlines and the "File - " headers are not counted.
     */
    private static final int VERBOSE_LOGS_SIZE_LIMIT_BYTES = 300 * 1024; // 300 kb

    /**
     * Sits on its own line between the user's text and the system information in the serialized
     * question.
     */
    private static final String systemInfoSeparator = "-----------";

    @JsonProperty("question")
    private String question;

    /**
     * The raw text as typed, returned by getQuestion, while question holds it plus the system
     * block.
     */
    @JsonIgnore
    private String originalQuestion;

    @JsonProperty("user")
    private String username;
    @JsonProperty("email")
    private String userEmail;
    @JsonProperty("topic")
    private String topic;
    @JsonProperty("log")
    private List<AdaptedLogEvent> connectionLog;
    @JsonProperty("screenshot")
    private String screenshotBase64;

    @JsonProperty("validTo")
    private String formattedValidTo;

    /**
     * Kept as a Date for getValidTo; only formattedValidTo is serialized.
     */
    @JsonIgnore
    private Date validTo;

    /**
     * Transient and JsonIgnore keep it out of serialization; the injector writes it directly,
     * which needs package visibility.
     */
    @JsonIgnore
    @SuppressWarnings("checkstyle:visibilitymodifier")
    transient AppPreferences vpnShieldConfig;
    @JsonIgnore
    @SuppressWarnings("checkstyle:visibilitymodifier")
    transient AppPreferences.LoginStore loginStore;

    @JsonProperty("verbose_logs")
    private String verboseLogsBase64;

    /**
     * The plain text behind verboseLogsBase64; both stay null if reading the logs throws.
     */
    @JsonIgnore
    private String originalVerboseLogs;

    /**
     * Jackson uses this constructor. It runs no injection, so vpnShieldConfig and loginStore
     * stay null on this path.
     */
    @JsonCreator
    SupportTicketRequestData() {
    }

    public SupportTicketRequestData(Context context, String question, String email, String topic) {
        super(context);
        ((BaseApplication) context.getApplicationContext()).getAppComponent().inject(this);
        // Injection must come before this: prepareQuestion reads vpnShieldConfig, and the login
        // below comes from loginStore.
        this.originalQuestion = question;
        // Sets question to original + "\n" + separator + "\n" + system info; this needs a non-null
        // vpnShieldConfig.
        prepareQuestion(context, vpnShieldConfig);

        username = loginStore.getWebLogin();
        // The pattern comes from a string resource but formatting uses Locale.US, so month and day
        // names do not follow the device language.
        DateFormat validToFormat = new SimpleDateFormat(context.getString(R.string.feedback_subscription_valid_to_date_format), Locale
                .US);
        // The stored value is taken as milliseconds since the epoch.
        validTo = new Date(VpnPreferences.getSubscriptionValidTo(context));
        formattedValidTo = validToFormat.format(validTo);
        this.topic = topic;
        this.userEmail = email;
        connectionLog = new ArrayList<>();
        // Any exception here is logged and swallowed, so the ticket is still built without logs.
        try {
            originalVerboseLogs = getVerboseLogs(context);
            // getBytes uses the platform default charset, and Base64.DEFAULT wraps the encoded
            // text with line breaks.
            verboseLogsBase64 = Base64.encodeToString(originalVerboseLogs.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            Logs.infoWithThrowable(SupportTicketRequestData.class, "Oops, can't get verbose logs for support ticket..." + e.getMessage(), e);
        }
    }

    public String getQuestion() {
        return originalQuestion;
    }

    public String getUserName() {
        return username;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getTopic() {
        return topic;
    }

    public Date getValidTo() {
        return validTo;
    }

    public byte[] getScreenshot() {
        // Reverses setScreenshot's encoding to give the PNG bytes, or null when no screenshot is
        // set.
        return screenshotBase64 == null ? null : Base64.decode(screenshotBase64, Base64.DEFAULT);
    }

    public String getVerboseLogs() {
        return originalVerboseLogs;
    }

    public void setScreenshot(Bitmap screenshotBitmap) {
        if (screenshotBitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Always PNG; Android ignores the quality argument for this lossless format.
            screenshotBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            screenshotBase64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        } else {
            // Passing null clears any earlier screenshot.
            screenshotBase64 = null;
        }
    }

    private void prepareQuestion(Context context, AppPreferences vpnShieldConfig) {
        StringBuilder questionBuilder = new StringBuilder();
        questionBuilder.append(originalQuestion);
        questionBuilder.append("\n");
        questionBuilder.append(systemInfoSeparator);
        questionBuilder.append("\n");

        questionBuilder.append(getSystemInfoString(context, vpnShieldConfig));
        question = questionBuilder.toString();
    }

    /**
     * Static, so it depends only on its arguments, and vpnShieldConfig must be non-null. Device
     * lines use fixed English keys, while option labels come from string resources; each entry
     * ends in "\n", e.g. "rooted: no\n".
     */
    public static String getSystemInfoString(Context context, AppPreferences vpnShieldConfig) {
        DeviceInfo deviceInfo = AppInfo.buildDeviceInfo(context);
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append("System information \n");
        infoBuilder.append("Billing system: ").append(getBillingSystemString(MarketType.getMarket())).append("\n");
        infoBuilder.append("cpu_abi: ").append(deviceInfo.getCpuAbi()).append("\n");
        infoBuilder.append("device_id: ").append(deviceInfo.getDeviceId()).append("\n");
        infoBuilder.append("device_manufacturer: ").append(deviceInfo.getDeviceManufacturer()).append("\n");
        infoBuilder.append("device_model: ").append(deviceInfo.getDeviceModel()).append("\n");
        infoBuilder.append("device_type: ").append(deviceInfo.getDeviceType()).append("\n");
        infoBuilder.append("firmware_description: ").append(deviceInfo.getFirmwareBuildDescription()).append("\n");
        infoBuilder.append("firmware_build_tags: ").append(deviceInfo.getFirmwareBuildTags()).append("\n");
        infoBuilder.append("special_notes: ").append(deviceInfo.getSpecialNotes()).append("\n");
        infoBuilder.append("rooted: ").append(deviceInfo.isDeviceRooted() ? "yes" : "no").append("\n");

        // Each option below prints its localized label, ": " and then "true" or "false", except
        // the protocol line.
        infoBuilder.append("Application options: ").append("\n");

        infoBuilder.append(context.getString(R.string.feedback_start_vpn_shield_automatically_on_start))
                .append(": ").append(vpnShieldConfig.isStartVpnAutomatically())
                .append("\n");

        infoBuilder.append(context.getString(R.string.feedback_crypt_automatically_on_mobile))
                .append(": ").append(vpnShieldConfig.isEncryptMobile())
                .append("\n");

        infoBuilder.append(context.getString(R.string.feedback_crypt_automatically_on_insecure_wifi))
                .append(": ").append(vpnShieldConfig.isEncryptInsecure())
                .append("\n");

        infoBuilder.append(context.getString(R.string.feedback_crypt_automatically_on_secure_wifi))
                .append(": ").append(vpnShieldConfig.isEncryptSecure())
                .append("\n");

        infoBuilder.append(context.getString(R.string.feedback_reconnect_automatically_if_connection_is_dropped))
                .append(": ").append(vpnShieldConfig.isAutoReconnect())
                .append("\n");

        infoBuilder.append(context.getString(R.string.feedback_prompt_select_vpn_protocol))
                .append(": ").append(getProtocolName(context, vpnShieldConfig))
                .append("\n");

        return infoBuilder.toString();
    }

    private static String getProtocolName(Context context, AppPreferences vpnShieldConfig) {
        Set<VpnProtocol> protocols = vpnShieldConfig.getProtocols();
        // A set smaller than the full enum prints through the set's toString, such as "[A, B]"
        // when two are chosen. A set with as many entries as there are enum values prints the
        // localized auto label instead.
        return protocols.size() < VpnProtocol.values().length
                ? String.valueOf(protocols)
                : context.getResources().getString(R.string.selected_protocol_auto);
    }

    /**
     * Reads every file in the log directory except names ending in ".vpn", each headed by "File -
     * " and its name. It returns them joined in reverse of the listing order, or an empty string
     * when the path is not a directory.
     */
    private String getVerboseLogs(Context context) {
        int totalLinesSize = 0;
        File logsDirectory = LogFiles.getLogDirectory(context);
        StringBuilder builder = new StringBuilder();
        if (logsDirectory.isDirectory()) {
            File[] logsFiles = logsDirectory.listFiles();
            List<String> logs = new LinkedList<>();
            // totalLinesSize carries across files, so the cap limits the whole result, not each
            // file.
            for (File logFile : logsFiles) {
                try {
                    if (!logFile.getName().endsWith(".vpn")) {
                        StringBuilder logBuilder = new StringBuilder();
                        logBuilder.append("File - ").append(logFile.getName()).append("\n");
                        BufferedReader reader = new BufferedReader(new FileReader(logFile));
                        String line;
                        // The do-while reads at least one line per file, and the cap is checked
                        // only after each line, so the total can overshoot: a total of 300000 plus
                        // a 10000-character line ends at 310000.
                        do {
                            line = reader.readLine();
                            if (line == null) {
                                break;
                            }
                            // overlong lines are skipped
                            if (line.length() < VERBOSE_LOGS_LINE_LENGTH_LIMIT) {
                                logBuilder.append(line).append("\n");
                                totalLinesSize += line.length();
                            }
                        } while (totalLinesSize < VERBOSE_LOGS_SIZE_LIMIT_BYTES);
                        // A file cut off at the cap is still kept in partial form, then the break
                        // below stops reading further files.
                        logs.add(logBuilder.toString());
                        reader.close();
                        if (totalLinesSize >= VERBOSE_LOGS_SIZE_LIMIT_BYTES) {
                            break;
                        }
                    }
                } catch (FileNotFoundException e) {
                    // just skip the file
                } catch (IOException e) {
                    Logs.infoWithThrowable(SupportTicketRequestData.class, "Oops, can't get verbose logs for support ticket..." + e.getMessage(), e);
                }
            }
            // Walks the list backwards, so the last file read appears first in the output, each
            // followed by a blank line.
            for (int i = logs.size() - 1; i >= 0; i--) {
                builder.append(logs.get(i));
                builder.append("\n");
            }
        }
        return builder.toString();
    }
}
