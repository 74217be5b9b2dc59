/*
 * Pairs a nullable Room with a nullable User in one value.
 */
package app.data

data class RoomWithUser(
  val room: Room?,
  val user: User?,
)
