/*
 * Pairs a nullable Room with a nullable Message2 in one value.
 */
package app.data

data class RoomWithMessage(
    val room: Room?,
    val message: Message2?,
)
