/*
 * Creates a thread whose run invokes the given block and applies each option only when it differs
 * from its default. The thread is started unless start is false.
 */
package unnamed

/**
 * Creates a thread that runs [block], configures it and optionally starts it.
 */
fun startThread(
        start: Boolean = true,
        isDaemon: Boolean = false,
        contextClassLoader: ClassLoader? = null,
        name: String? = null,
        priority: Int = -1,
        block: ResultBlock<Unit>): Thread {

    val thread = object : Thread() {
        override fun run() {
            block.invoke()
        }
    }
    if (isDaemon) {
        thread.isDaemon = true
    }
    // Priority is set only when positive, so the default of -1 keeps the inherited priority.
    if (priority > 0) {
        thread.priority = priority
    }
    if (name != null) {
        thread.name = name
    }
    if (contextClassLoader != null) {
        thread.contextClassLoader = contextClassLoader
    }
    if (start) {
        thread.start()
    }

    return thread
}
