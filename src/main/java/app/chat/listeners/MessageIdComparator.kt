/*
 * Sorts messages by numeric id, largest first, and places messages without an id before all
 * others.
 */
package app.chat.listeners

import app.data.Message2

object MessageIdComparator : Comparator<Message2> {
    override fun compare(left: Message2, right: Message2): Int {
        val leftId = left.idLong
        val rightId = right.idLong
        return when {
            leftId == null -> if (rightId == null) 0 else -1
            rightId == null -> 1
            // E.g. with ids 5 and 9, the message with id 9 comes first.
            rightId < leftId -> -1
            leftId < rightId -> 1
            else -> 0
        }
    }
}
