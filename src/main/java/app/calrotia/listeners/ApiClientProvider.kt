/*
 * Factory function that builds a new ChatRepository for the owning activity on each invocation.
 */
package app.calrotia.listeners

import app.calrotia.core.ChatRepository

class ApiClientProvider(
    val owner: BaseRoomActivity
) : () -> ChatRepository {
    override fun invoke(): ChatRepository {
        return ChatRepository(owner)
    }
}
