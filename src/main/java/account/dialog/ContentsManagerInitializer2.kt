/*
 * Builds a ChatRepository from the user picker fragment's activity, and throws if the fragment is
 * detached when it is called.
 */
package account.dialog

import android.app.Activity
import app.calrotia.core.ChatRepository

class ContentsManagerInitializer2(private val fragment: UserPickerDialogFragment) : () -> ChatRepository {
    override fun invoke() : ChatRepository {
        val activity: Activity = fragment.getActivity() ?: throw NullPointerException()
        return ChatRepository(activity)
    }
}
