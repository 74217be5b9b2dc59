/*
 * Second step of log-in: saves the account info with the email and password, then fetches the
 * current user. Only if that fetch succeeds does it sync the joined rooms. It returns the chained
 * task, so the next continuation waits for the sync.
 */
package account.dialog

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.AuthAccountInfoJson
import com.garlania.calrotia.android.ui.diaog.LogInDialogFragment

internal class LogInSuccessContinuation(
    private val fragment: LogInDialogFragment,
    private val email: String,
    private val password: String
) : Continuation<AuthAccountInfoJson, Task<Any?>> {
    override fun then(task: Task<AuthAccountInfoJson>): Task<Any?> {
        LogInDialogFragment.Companion.saveAccountInfo(fragment, email, password, task.result)
        val contentsManager = LogInDialogFragment.Companion.getContentsManager(fragment)
        return contentsManager.fetchCurrentUser().onSuccessTask { contentsManager.syncJoinedRooms2() } as Task<Any?>
    }
}
