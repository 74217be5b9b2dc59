/*
 * Once the invitation request succeeds, sends the invitation through the dialog's contact type,
 * using the contacts cursor and the returned invitation. A failed task is ignored without any
 * message.
 */
package account.dialog

import android.database.Cursor
import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.http.json.InvitationJson
import com.garlania.calrotia.android.ui.diaog.InvitationDialogFragment

class InvitationLoadContinuation(
    private val fragment: InvitationDialogFragment,
    private val cursor: Cursor
) : Continuation<InvitationJson, Any?> {
    override fun then(task: Task<InvitationJson>): Any? {
        // Throws if the fragment lost its activity before the task finished.
        if (!task.isFaulted) fragment.contactType.sendInvitation(
            fragment.getActivity()
                ?: throw NullPointerException(), cursor, task.result
        )
        return null
    }
}
