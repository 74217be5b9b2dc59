/*
 * Read-only view of a chat room: its identity, name, optional background image, last update time
 * and its members.
 */
package app.data

import android.net.Uri
import org.joda.time.DateTime
import java.util.UUID

interface Room {
  val uuidObject: UUID

  val name: String

  val backgroundImageUri: Uri?

  val updatedAtDateTime: DateTime

  val roomMemberUsersList: List<User>

  val roomMembersList: List<RoomMember>
}
