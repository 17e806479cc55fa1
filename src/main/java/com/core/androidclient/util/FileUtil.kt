package com.core.androidclient.util

import java.io.InputStream

object FileUtil {
    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    fun readStream(input: InputStream): String = input.use { it.reader().readText() }
}
