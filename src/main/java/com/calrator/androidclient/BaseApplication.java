/*
 * Builds the app's dependency graphs and process-wide hooks when Android creates the application,
 * then reacts to VPN events from the event bus. onCreate runs initComponents first, because every
 * later step and both event handlers read appComponent or vpnComponent. It then chains an
 * analytics crash reporter in front of the existing uncaught-exception handler and registers
 * itself on the bus. In the main process only, initMainProcess wires the server provider and the
 * state notifier to the same bus, resets the VPN request flag and sets up file logging.
 */
package com.calrator.androidclient;

import android.util.Log;

import com.core.androidclient.util.AndroidLogger;
import com.core.androidclient.util.Logs;
import com.core.androidclient.util.VpnPreferences;
import com.core.androidclient.util.info.DeviceUtils;
import com.core.androidclient.util.info.WifiStateFactory;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.ExceptionReporter;
import com.calrator.androidclient.firebase.FirebaseVpnServerProvider;

import com.crashlytics.android.Crashlytics;
import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import unnamed.ActivityComponent;
import unnamed.GoogleAnalyticsTracker;
import com.facebook.appevents.AppEventsLogger;
import unnamed.ApplicationComponent;
import unnamed.AppContextModule;
import unnamed.AppServices;
import unnamed.AppVpnFactory;
import unnamed.BaseModule;
import unnamed.CoreApplication;
import unnamed.DaggerAppComponent;
import unnamed.DaggerAppServices;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;
import unnamed.LogCompressor;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import unnamed.LogFiles;
import unnamed.LogForwarder;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.flattener.PatternFlattener;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import unnamed.StackConfigurator;
import unnamed.ServersUpdateResultEvent;
import unnamed.VpnFailureReason;
import unnamed.VpnLogicStack;
import unnamed.CountryServer;
import unnamed.VpnState;
import unnamed.VpnStateEvent;
import unnamed.VpnStateNotifier;

public abstract class BaseApplication extends CoreApplication {

    /**
     * Null until initComponents runs in onCreate; it supplies the analytics tracker, settings,
     * profile fetcher and tracker broadcaster used below.
     */
    protected ApplicationComponent appComponent;
    protected ActivityComponent sessionComponent;
    /**
     * Its getVpnLogicStack() can return null, which is why both event handlers check the result
     * before using it.
     */
    protected AppServices vpnComponent;
    private VpnStateNotifier vpnStateNotifier;

    @Override
    public void onCreate() {
        super.onCreate();

        initComponents();

        GoogleAnalyticsTracker analyticsTracker = this.appComponent.analyticsTracker();

        // ExceptionReporter sends the crash to the analytics tracker and then hands it to the
        // handler it replaces, so the earlier default handler still runs.
        ExceptionReporter handler = new ExceptionReporter(
                analyticsTracker.getTracker(),
                Thread.getDefaultUncaughtExceptionHandler(),
                this
        );
        // Replaces the default crash description with ThreadExceptionParser's text: thread name,
        // then the exception and its cause, each with its stack trace.
        handler.setExceptionParser(new BaseApplication.ThreadExceptionParser());
        Thread.setDefaultUncaughtExceptionHandler(handler);

        // Registers in every process, so the VpnStateEvent and ServersUpdateResultEvent handlers below run in
        // each process that gets these events.
        getEventBus().register(this);

        // The remaining setup runs only in the main application process
        if(DeviceUtils.getProcessName(this).equals("com.calrator.androidstandaloneclient")) {
            initMainProcess();
        }
    }

    private void initComponents() {
        Fabric.with(this, new Crashlytics());

        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this);

        this.appComponent = DaggerAppComponent.builder().appContextModule(new AppContextModule(this)).build();
        this.sessionComponent = this.appComponent.activityComponent();

        // StackConfigurator receives the event bus here, so getEventBus() must already be usable
        // when initComponents runs.
        this.vpnComponent = DaggerAppServices.builder().baseModule(new BaseModule(this))
                .stackConfigurator(new StackConfigurator(getEventBus(), this))
                .appVpnFactory(new AppVpnFactory(this))
                .build();
    }

    @Override
    protected void initMainProcess() {
        super.initMainProcess();
        FirebaseVpnServerProvider.INSTANCE.setEventBus(getEventBus());
        this.vpnStateNotifier = new VpnStateNotifier(this);
        // The notifier hears VPN events only in the process that runs this method.
        getEventBus().register(this.vpnStateNotifier);
        // Each main-process start begins with no VPN request marked active in settings.
        getAppComponent().settings().setVpnRequestActive(false);
        WifiStateFactory.getInstance(this).refreshSecurity();

        com.google.android.gms.analytics.GoogleAnalytics.getInstance(this).enableAutoActivityReports(this);
        this.configureLogging();
    }

    @Override
    public String getAppName() {
        return "VPNShield";
    }

    private void configureLogging() {
        // Skips setup in any process whose name ends with ':vpn', whoever calls this method.
        if (!DeviceUtils.getProcessName(this).endsWith(":vpn")) {
            List logWriters = new ArrayList<>();
            logWriters.add(new AndroidLogger());

            Logs.setLoggers(logWriters);

            final LogConfiguration logConfig = new LogConfiguration.Builder()
                    .logLevel(Log.VERBOSE)
                    .build();

            File logFile = LogFiles.getLogFile(this);
            File logPath = LogFiles.getLogDirectory(this);

            final LogCompressor logCompressor = new LogCompressor();

            // Each line holds month/day and the time to milliseconds, then level, tag and message;
            // for example, a debug line from tag Vpn reads 'D/Vpn: text' after the timestamp.
            PatternFlattener logPrinter = new PatternFlattener("{d MM/dd HH:mm:ss.SSS} {l}/{t}: {m}");

            // The file name never changes, and once the file reaches 102400 bytes (100 KiB)
            // FileSizeBackupStrategy has it backed up and a new one started, which keeps the log
            // size bounded.
            FilePrinter logSink = new FilePrinter.Builder(logPath.getAbsolutePath())
                    .fileNameGenerator(new ChangelessFileNameGenerator(logFile.getName()))
                    .backupStrategy(new FileSizeBackupStrategy(102400L))
                    .flattener(logPrinter)
                    .build();

            // Every XLog message goes to both the file printer and LogForwarder.
            List<Printer> sinks = new ArrayList<>() ;
            sinks.add(logSink);
            sinks.add(new LogForwarder());

            XLog.init(logConfig, sinks.toArray(new Printer[sinks.size()]));

            Logs.debug(getClass(), "Logs configured, file to save: " + logFile.getAbsolutePath());
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VpnStateEvent event) {
        // A refetch happens only after a disconnect with invalid profiles while the subscription
        // is still valid; the flag passed is false only when the disconnect reason is AUTH_FAILED.
        if (event.getConnection().getState() == VpnState.DISCONNECTED) {
            VpnFailureReason failureReason = event.getConnection().getDisconnectReason();
            if (event.isVpnProfilesInvalid() && VpnPreferences.isSubscriptionValid(this)) {
                this.appComponent.profileFetcher().fetchProfileAndConnect(
                        failureReason != VpnFailureReason.AUTH_FAILED
                );
            }
        }

        // Every state event, not just disconnects, goes to the tracker broadcaster with the
        // stack's current profile, but only once a stack exists.
        VpnLogicStack stack = this.vpnComponent.getVpnLogicStack();
        if (stack != null) {
            this.appComponent.trackerBroadcaster().onVpnStateChanged(event, stack.getCurrentProfile());
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(ServersUpdateResultEvent event) {
        if (event.isSuccess()) {
            Logs.info(getClass(), "Vpn servers have been updated, notify vpn logic stack about this");
            // Failed updates are ignored. After a successful one, the saved server is set again as
            // the target, and nothing happens if either it or the stack is null.
            CountryServer currentVpnServer = VpnPreferences.getCurrentVpnServer(this);
            VpnLogicStack vpnStack = vpnComponent.getVpnLogicStack();
            if (vpnStack != null && currentVpnServer != null) {
                vpnStack.setTargetServer(currentVpnServer);
            }
        }
    }

    public ApplicationComponent getAppComponent() {
        return appComponent;
    }

    public ActivityComponent getSessionComponent() {
        return sessionComponent;
    }

    @Override
    public AppServices getAppServices() {
        return vpnComponent;
    }

    private class ThreadExceptionParser implements com.google.android.gms.analytics.ExceptionParser {
        @Override
        public String getDescription(String threadName, Throwable exception) {
            // Only one level of cause is shown. For example, an IllegalStateException with message
            // 'bad' and no cause gives 'Thread: main, Exception: java.lang.IllegalStateException
            // Message: bad', then one stack frame per line, then ', Caused: null'.
            return "Thread: " + threadName + ", Exception: " + formatThrowable(exception) + ", Caused: " + formatThrowable(exception.getCause());
        }

        String formatThrowable(Throwable t) {
            String result = "null";

            if(t != null) {
                // getCanonicalName() returns null for anonymous and local classes, which then
                // shows up as the text 'null'.
                StringBuilder builder = new StringBuilder(t.getClass().getCanonicalName() + " Message: " + t.getMessage() + "\n");

                for (StackTraceElement ste : t.getStackTrace()) {
                    builder.append(ste.toString()).append("\n");
                }

                result = builder.toString();
            }

            return result;
        }
    }
}
