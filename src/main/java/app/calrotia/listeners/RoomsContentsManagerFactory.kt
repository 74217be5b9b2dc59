/*
 * Function object that builds a new ChatRepository from the fragment's activity each time it is
 * invoked, which suits use as a lazy initializer.
 */
package app.calrotia.listeners

import app.calrotia.core.ChatRepository
import com.garlania.calrotia.android.activity.RoomsFragment

internal class RoomsContentsManagerFactory(private val fragment: RoomsFragment) : () -> ChatRepository {
    override fun invoke(): ChatRepository {
        return ChatRepository(fragment.activity)
    }
}
