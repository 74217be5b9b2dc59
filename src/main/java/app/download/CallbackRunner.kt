package app.download

import e.i.a.j_2
import e.i.a.k_2

internal class CallbackRunner(private val call: j_2, private val callback: k_2) : Runnable {

    override fun run() {
        try {
            // Anything thrown here is swallowed, so run never throws to the thread or executor.
            call.a(callback, false)
        } catch (e: Exception) {
            // Errors while running the call are ignored
        }

    }
}
