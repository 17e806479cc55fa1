package unnamed

import java.util.Date

/**
 * Class that stores information about single connect/disconnect request
 *
 * OnFinish callback is called when given request was executed successfully
 * it is also called when it is failed
 * if it was ignored it is not called
 */
data class VpnRequest @JvmOverloads constructor(
    val action: RequestType,
    val originator: Originator,
    val onFinish : ((Boolean) -> Unit)? = null) {
    /**
     * These body properties are outside data-class equals; runRequest sets startedAt and
     * increments attempts on each run.
     */
    var startedAt: Date? = null
    var attempts: Int = 0

}
