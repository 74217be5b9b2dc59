/*
 * Builds a ChatRepository for the invitation dialog from its activity, and throws
 * NullPointerException if the fragment is detached when this is called.
 */
package account.dialog

import android.app.Activity
import app.calrotia.core.ChatRepository
import com.garlania.calrotia.android.ui.diaog.InvitationDialogFragment

class InvitationContentsManagerInitializer(private val fragment: InvitationDialogFragment) : () -> ChatRepository {
    override fun invoke() : ChatRepository {
        val activity: Activity = fragment.getActivity() ?: throw NullPointerException()
        return ChatRepository(activity)
    }
}
