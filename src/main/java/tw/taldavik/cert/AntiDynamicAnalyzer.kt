/*
 * Groups a nested exception type, a shared counter and a start method, all exposed statically to
 * Java.
 */
package tw.taldavik.cert

import android.app.Activity

class AntiDynamicAnalyzer {
    class DynamicAnalyzeCaughtException(message: String) : Exception(message)
    companion object {
        @JvmStatic
        var count = 0
        private val TAG = AntiDynamicAnalyzer::class.java.simpleName
        @JvmStatic
        fun start(activity: Activity): Thread? {
            // No thread is created, so callers must handle a null result.
            return null
        }
    }
}
