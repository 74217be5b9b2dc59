/*
 * Read-only view of one user's membership in a room, with join time.
 */
package app.data

import org.joda.time.DateTime
import java.util.UUID

interface RoomMember {
    val userUuidObject: UUID

    val readIdLong: Long

    val joinedAtDateTime: DateTime

    val userObject: User?
}
