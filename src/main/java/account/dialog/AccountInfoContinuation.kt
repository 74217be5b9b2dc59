/*
 * Bolts continuation that saves the account info produced by the previous task on the fragment. It
 * then hands off to the user fetch, whose task becomes the next link in the chain.
 */
package account.dialog

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.AuthAccountInfoJson
import app.data.User as UserInterface
import com.garlania.calrotia.android.ui.diaog.VerificationCodeDialogFragment

class AccountInfoContinuation<TTaskResult, TContinuationResult>(
    private val fragment: VerificationCodeDialogFragment
) : Continuation<TTaskResult, Task<UserInterface>> {

    override fun then(task: Task<TTaskResult>): Task<UserInterface> {
        // The previous task must have produced an AuthAccountInfoJson; any other result type
        // throws ClassCastException here.
        fragment.saveAccountInfo(task.result as AuthAccountInfoJson)
        return fragment.contentsManager.fetchCurrentUser()
    }
}
