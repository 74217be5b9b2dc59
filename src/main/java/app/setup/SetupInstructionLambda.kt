/*
 * Supplies a ChatRepository built from the instruction fragment's activity, and throws
 * NullPointerException when there is no activity.
 */
package app.setup

import app.calrotia.core.ChatRepository
import com.garlania.calrotia.android.activity.setup.SetupInstructionFragment

internal class SetupInstructionLambda(val fragment: SetupInstructionFragment) : () -> ChatRepository {
    override fun invoke(): ChatRepository {
        return ChatRepository(fragment.activity
                ?: throw NullPointerException())
    }
}
