package unnamed

import com.core.androidclient.util.Logs
import com.core.androidclient.util.Reporter
import java.util.Date
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Class that orchestrates proper execution of vpn requests.
 * Impl send requests different VPNServices if it is necessary.
 * Interprets requests and determines implementation specific VpnActions to dispatch them to stateMachine
 */

class VpnRequestDispatcher(private val stateMachine: VpnStateMachine,
                           private val session: VpnSession,
                           private val walledGardenDetector: WalledGardenDetector,
                           private val serverSelectHelper: ServerAddressProvider,
                           private val networkStateProvider: NetworkTypeProvider,
                           private val vpnPermissionProvider: VpnPermissionProvider,
                           private val disconnectRetryStrategy: Backoff = RetryStrategy(100, 5, 2f),
                           private val vpnConfigHelper: Reporter,
                           val sleepInterval: Long = 1000L,
                           var connectStrategy: ConnectionFilter): RequestProcessor {

    /**
     * Written on the executor thread and on callers' threads and read on both, so both fields are
     * volatile.
     */
    @Volatile
    private var currentRequest: VpnRequest? = null
    @Volatile
    private var currentFuture: Future<*>? = null
    private val requestQueue: Queue<VpnRequest> = ConcurrentLinkedQueue<VpnRequest>()
    /**
     * A single thread means at most one runRequest executes at a time; later submissions wait
     * behind it.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Observe connection status change
     * we know that state of related VpnProtocol changed somehow
     * decide based on that that request can be finished
     */
    override fun onVpnEvent(event: VpnStateEvent) {
        // CONNECT counts as done once the tunnel reaches CONNECTING or WAITING_NETWORK, before
        // CONNECTED.
        val finish = when(currentRequest?.action) {
            RequestType.CONNECT -> event.newState in listOf(VpnState.CONNECTING, VpnState.WAITING_NETWORK)
            RequestType.DISCONNECT -> event.newState == VpnState.DISCONNECTED
            else -> false
        }

        if (finish) {
            // On WAITING_NETWORK the future is left running so its network wait loop can still
            // start the tunnel. A DISCONNECT also keeps it, and its retry loop stops once
            // currentRequest is cleared.
            finishRequest(
                true,
                currentRequest?.action == RequestType.CONNECT && event.newState != VpnState.WAITING_NETWORK
            )
            pollQueue()
        }
    }

    /**
     * Running currentRequest as finished allow to fetch next one in queue
     * Optional param can be used to prevent interrupting working thread (eg. cancelling request)
     */
    private fun finishRequest(success: Boolean, cancelFuture: Boolean = true) {
        // The current connection sees the request again on finish, then the caller's callback gets the
        // result.
        this.currentRequest?.let { r ->
            this.stateMachine.currentConnection.applyRequest(r)
            r.onFinish?.invoke(success)
        }
        Logs.info(this::class.java, "${this.currentRequest } has finished with success: $success")
        currentRequest = null
        if (cancelFuture) {
            // cancel(true) interrupts the worker; the sleep loops in runRequest return on
            // interrupt without finishing again.
            this.currentFuture?.cancel(true)
            this.currentFuture = null
        }
    }

    /**
     * Estimate if should add handled Request to queue and process it in future
     * decide to chose it and add to queue
     * or reject
     *
     * Only if new request is really new add it to queue and try to execute it
     */
    override fun handleRequest(request: VpnRequest) {
        Logs.debug(this::class.java, "Incoming request $request")
        if (this.canAccept(request)) {
            Logs.debug(this::class.java, "$request added to queue")
            this.requestQueue.add(request)
        } else {
            Logs.info(this::class.java, "$request ignored")
        }
        // Runs even for a rejected request, so a queue left idle gets another chance to move.
        pollQueue()
    }

    /**
     * If ready poll next request and execute it
     */
    private fun pollQueue(): Future<*>? {
        if (currentRequest != null) {
            Logs.info(this::class.java, "Poll request queue ignored, $currentRequest is in progress")
            return null
        }
        // A polled request that fails canStart is dropped, not re-queued, and its onFinish is
        // never called.
        val nextRequest = this.requestQueue.poll()

        nextRequest?.let { next ->
            if (this.canStart(nextRequest)) {
                return this.submitRequest(next)
            }
        }

        return null
    }

    /**
     * Execute given request - in progress - asynchronous
     */
    private fun submitRequest(request: VpnRequest): Future<*>? {
        this.currentFuture?.cancel(true)
        // Current from submission on, so a request that arrives before the executor runs this one
        // waits in the queue.
        this.currentRequest = request
        this.currentFuture = this.executor.submit(Runnable {
            try {
                runRequest(request)
            } catch (e: Exception) {
                // Finishing with false clears currentRequest so the queue is not blocked; the next
                // request waits for the next handleRequest or event.
                Logs.verboseWithThrowable(this::class.java,
                    "Something went wrong while executing VpnRequest: $request. " +
                            "Finishing active request to unlock queue.", e)
                finishRequest(false)
            }
        })

        return this.currentFuture
    }

    /**
     * Executes request, and switch ti to finish
     * or maybe to awaiting network disconnection
     */
    private fun runRequest(request: VpnRequest) {
        this.currentRequest = request
        Logs.debug(this::class.java, "Executing $request")

        val tunnel = this.session.service
        request.startedAt = Date()
        request.attempts += 1

        this.stateMachine.currentConnection.applyRequest(request)

        when(request.action) {
            RequestType.CONNECT -> {
                // Without permission the request fails at once, before any network wait.
                if (!vpnPermissionProvider.isGranted) {
                    stateMachine.handleStateChange(VpnAction.Disconnected(VpnFailureReason.MISSING_VPN_PERMISSIONS))
                    Logs.verbose(this::class.java, "Ignore request $request because VPN permissions were not granted")

                    finishRequest(false)
                    return
                }

                // Polls every sleepInterval (1000 ms by default) and dispatches WaitNetwork only
                // when not already in that state.
                while(!walledGardenDetector.isAvailable) {
                    if (Thread.interrupted()) {
                        return
                    }
                    Logs.verbose(this::class.java, "Awaiting for available internet connection")
                    if (this.stateMachine.currentStatus != VpnState.WAITING_NETWORK) {
                        this.stateMachine.handleStateChange(VpnAction.WaitNetwork(), tunnel)
                    }
                    try {
                        Thread.sleep(sleepInterval)
                    } catch (e: InterruptedException) {
                        Logs.warning(this::class.java, "Waiting for available internet connection was interrupted")
                        return
                    }
                }
                val server = session.targetServer
                val serverAddress = serverSelectHelper.getServerAddress(server) ?: server.address
                vpnConfigHelper.report(serverAddress)

                // An exception from start is treated like a false result.
                val started = try {
                    Logs.debug(this::class.java, "all fine, starting vpn ${tunnel.protocol}")
                    tunnel.start(serverAddress)
                } catch (e: Exception) {
                    Logs.debugWithThrowable(this::class.java, "Failed to start vpn connection: ${e.message}", e)
                    false
                }

                if (!started) {
                    Logs.debug(this::class.java, "Failed to execute $request")
                    // finishRequest also cancels this future; a request picked up by pollQueue
                    // runs on the same thread after this one returns.
                    finishRequest(false)
                    pollQueue()
                    stateMachine.handleStateChange(VpnAction.Disconnected(VpnFailureReason.PROFILES_INVALID), tunnel)
                    return
                }
            }
            RequestType.DISCONNECT -> {
                when(this.stateMachine.currentStatus) {
                    VpnState.CONNECTING, VpnState.CONNECTED -> {
                        // Each disconnect gets the full retry budget: with defaults five more stop
                        // attempts after 100 to 1600 ms, 3100 ms of waiting in all.
                        this.disconnectRetryStrategy.reset()
                        var disconnected = tunnel.stop()
                        Logs.info(this::class.java, "Tried to stop vpn from service: $tunnel with success: $disconnected")
                        while (!disconnected && !disconnectRetryStrategy.isExpired()) {
                            try {
                                val delay = disconnectRetryStrategy.nextDelayMs
                                Logs.warning(this::class.java, "Failed to disconnect $tunnel, will retry in $delay")
                                Thread.sleep(delay)
                            } catch (e: InterruptedException) {
                                Logs.warning(this::class.java, "Waiting for vpnservice to disconnect was interrupted")
                                return
                            }

                            // stop retrying once the tunnel stopped or another request took over
                            disconnected = !(!tunnel.stop() && request == this.currentRequest)

                        }

                        // Success is not finished here; the DISCONNECTED event does it through
                        // onVpnEvent.
                        if (!disconnected) {
                            finishRequest(false)
                        }
                    }
                    // tunnel.stop is not called here; the state machine is told of a DROP
                    // directly.
                    VpnState.WAITING_NETWORK -> this.stateMachine.handleStateChange(VpnAction.Disconnected(VpnFailureReason.DROP), tunnel)
                    else -> {
                        // The request stays current until a DISCONNECTED event finishes it.
                        return
                    }
                }
            }
        }
    }

    /**
     * Conditions that must be fulfilled to accept request
     * and add it to queue
     */
    fun canAccept(request: VpnRequest): Boolean {
        // Only the current request and the queue head are checked, so a duplicate further back is
        // accepted.
        val queued = this.requestQueue.peek()
        // check if final state of incoming event is not currently in progress
        if (arrayOf(this.currentRequest?.action, queued?.action).contains(request.action)) {
            Logs.verbose(this::class.java, "Ignore request $request because other such request is in queue now")
            return false
        }

        val connection = this.stateMachine.currentConnection
        var valid = false
        when(request.action){
            RequestType.CONNECT -> {
                // can connect when is disconnected
                valid = connection.state in listOf(VpnState.DISCONNECTED, VpnState.DISCONNECTING)
                if (valid) {
                    // After the state check, connectStrategy has the final say.
                    valid = this.connectStrategy.allowsConnect(this.stateMachine.currentConnection, request)
                    if (!valid) {
                        Logs.verbose(this::class.java, "Ignore request $request was declined by connectStrategy")
                    }
                } else {
                    Logs.verbose(this::class.java, "Ignore $request because of system state state ${connection.state}")
                }
            }
            RequestType.DISCONNECT -> {
                // can disconnect when is connecting
                valid = connection.state in listOf(VpnState.WAITING_NETWORK, VpnState.CONNECTING, VpnState.CONNECTED)
                if (valid) {
                    valid = this.connectStrategy.allowsDisconnect(this.stateMachine.currentConnection, request)
                    if (!valid) {
                        Logs.verbose(this::class.java, "Ignore request $request was declined by connectStrategy")
                    }
                } else {
                    Logs.verbose(this::class.java, "Ignore $request because of system state state ${connection.state}")
                }
            }
        }
        return valid
    }

    /**
     * Check if can execute given request
     */
    fun canStart(request: VpnRequest): Boolean {
        val status = this.stateMachine.currentStatus
        val valid = when(request.action) {
            RequestType.CONNECT -> {
                status == VpnState.DISCONNECTED
            }
            RequestType.DISCONNECT -> {
                status in listOf(VpnState.WAITING_NETWORK, VpnState.CONNECTING, VpnState.CONNECTED)
            }
        }

        if (!valid) {
            Logs.warning(this::class.java, "System is $status, can't execute $request")
        }

        return valid
    }

}
