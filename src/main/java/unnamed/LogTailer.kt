/*
 * Follows a log file and hands each new line to a listener from a background thread that polls a
 * reader. startWatching opens the file from its start, starts that thread, and then watches the
 * file's directory. When the file is created, deleted or shrinks, tailing stops and restarts, so
 * reading begins again from the start of the new content. stopWatching undoes these steps in
 * reverse order.
 */
package unnamed

import android.os.FileObserver
import com.core.androidclient.util.Logs
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

class LogTailer(private val logsFile: File) : Runnable {
    interface LineListener {
        fun onLine(line: String)
    }

    /**
     * The observer is built together with the tailer, so its baseline length is the file length at
     * construction, not at startWatching.
     */
    private val observer: FileObserver = LogFileObserver(logsFile)
    private var reader: BufferedReader? = null
    private var listener: LineListener? = null
    @Volatile private var running: Boolean = false
    private var thread: Thread? = null

    fun setListener(listener: LineListener?) {
        this.listener = listener
    }

    fun startWatching() {
        startTailing()
        observer.startWatching()
    }

    fun stopWatching() {
        observer.stopWatching()
        stopTailing()
    }

    /**
     * If the file can't be opened, for example because it doesn't exist yet, no thread starts; a
     * later CREATE event in the directory retries through restartTailing.
     */
    private fun startTailing() {
        try {
            reader = BufferedReader(FileReader(logsFile))
        } catch (e: Exception) {
            Logs.error(javaClass, "Can't read StrongSwan logs: ${e.message}")
            return
        }
        running = true
        val thread = Thread(this).apply { start() }
        this.thread = thread
    }

    /**
     * Clearing running first makes the loop exit at its next check. The interrupt cuts short a
     * pending sleep, and closing the reader makes any further readLine throw.
     */
    private fun stopTailing() {
        running = false
        thread?.interrupt()
        thread = null
        reader?.close()
    }

    override fun run() {
        // Each thread keeps the reader it was started with; a restart closes it, which ends this
        // loop even when running is true again.
        val reader = this.reader
        try {
            while (running) {
                val line = reader?.readLine()
                if (line == null) {
                    // At the end of the file readLine returns null, so the thread checks for new
                    // lines every 200 ms.
                    Thread.sleep(200)
                } else {
                    listener?.onLine(line)
                }
            }
        } catch (e: Exception) {
        }
    }

    private inner class LogFileObserver(private val logFile: File) :
        FileObserver(logFile.parent, FileObserver.CREATE or FileObserver.DELETE or FileObserver.MODIFY) {
        private var lastLength: Long = logFile.length()

        override fun onEvent(event: Int, path: String?) {
            if (path == null || path != logFile.name)
                return
            when (event) {
                FileObserver.MODIFY -> {
                    val currentLength = logFile.length()
                    // For example, a baseline of 5000 bytes followed by a MODIFY event at 120
                    // bytes means the file was truncated, so reading restarts from offset 0.
                    if (currentLength < lastLength) {
                        //something overwritten the file
                        restartTailing()
                    }
                    lastLength = currentLength
                }

                FileObserver.CREATE, FileObserver.DELETE -> {
                    //something overwritten the file
                    restartTailing()
                    lastLength = logFile.length()
                }

                else -> {
                }
            }
        }

        private fun restartTailing() {
            stopTailing()
            startTailing()
        }
    }

}
