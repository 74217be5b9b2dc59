package account.dialog

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.AuthAccountInfoJson
import com.garlania.calrotia.android.ui.diaog.LogInDialogFragment

internal class LogInSuccessContinuation(
    private val fragment: LogInDialogFragment,
    private val email: String,
    private val password: String
) : Continuation<AuthAccountInfoJson, Any?> {
    /**
     * Saves the account first, then returns the refresh result so the next continuation receives
     * it.
     */
    override fun then(task: Task<AuthAccountInfoJson>): Any? {
        LogInDialogFragment.Companion.saveAccountInfo(fragment, email, password, task.result)
        return LogInDialogFragment.Companion.getContentsManager(fragment).refresh()
    }
}
