package app.download

import com.squareup.okhttp.Call
import com.squareup.okhttp.Callback

internal class CallbackRunner(private val call: Call, private val callback: Callback) : Runnable {

    override fun run() {
        try {
            // Anything thrown here is swallowed, so run never throws to the thread or executor.
            call.enqueue(callback)
        } catch (e: Exception) {
            // Errors while running the call are ignored
        }

    }
}
