/*
 * Makes sure the fetched user has a nickname. An empty nickname triggers a profile update with the
 * localized default name. Otherwise the user passes through unchanged.
 */
package account.dialog

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import app.data.User as UserInterface
import com.garlania.calrotia.android.ui.diaog.VerificationCodeDialogFragment

class NicknameDefaultContinuation<TTaskResult, TContinuationResult>(
    private val fragment: VerificationCodeDialogFragment
) : Continuation<TTaskResult, Task<UserInterface>> {

    override fun then(task: Task<TTaskResult>): Task<UserInterface> {
        val user: UserInterface = task.result as UserInterface
        if (user.nickname.isEmpty()) {
            return fragment.apiClient.updateProfile(
                fragment.getString(R.string.ui_user_nickname_default), null) as Task<UserInterface>
        } else {
            // Task.forResult wraps the user in an already-completed task, so both branches give
            // onSuccessTask the same type.
            return Task.forResult(user)
        }
    }
}
