/*
 * Runnable that refills the prefecture spinner; QuaredexRegisterContinuation posts it to the UI
 * thread.
 */
package app.quaredex

internal class QuaredexReloadTask(val owner: QuaredexRegisterContinuation<*, *>): Runnable {

    override fun run() {
        owner.activity.populatePrefectures()
    }

}
