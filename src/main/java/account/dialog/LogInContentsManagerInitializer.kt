/*
 * Builds a ChatRepository for the log-in dialog from its activity, and throws if the fragment is
 * detached at call time.
 */
package account.dialog

import android.app.Activity
import app.calrotia.core.ChatRepository
import com.garlania.calrotia.android.ui.diaog.LogInDialogFragment

class LogInContentsManagerInitializer(private val fragment: LogInDialogFragment) : () -> ChatRepository {
    override fun invoke(): ChatRepository {
        val activity: Activity = fragment.getActivity() ?: throw NullPointerException()
        return ChatRepository(activity)
    }
}
