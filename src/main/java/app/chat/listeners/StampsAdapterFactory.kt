/*
 * Supplies a ChatRepository built from the stamp panel's activity whenever invoked.
 */
package app.chat.listeners

import app.calrotia.core.ChatRepository
import com.garlania.calrotia.android.ui.StampsPanelFragment

class StampsAdapterFactory(private val fragment: StampsPanelFragment) : () -> ChatRepository {
    override fun invoke(): ChatRepository {
        // A new repository is built on each call, using the activity current at that moment.
        return ChatRepository(fragment.activity)
    }
}
