/*
 * Builds a new ChatRepository from the verification fragment's activity on every invocation. The
 * fragment must be attached when this runs.
 */
package account.dialog

import app.calrotia.core.ChatRepository
import com.garlania.calrotia.android.ui.diaog.VerificationCodeDialogFragment

class ActivityProviderLambda(
    private val fragment: VerificationCodeDialogFragment
) : () -> ChatRepository {

    override fun invoke(): ChatRepository {
        return ChatRepository(fragment.activity!!)
    }
}
