package app.data

import android.net.Uri
import java.util.UUID

/**
 * A room participant; userTypeEnum distinguishes humans, CALROTIA and sensor kinds.
 */
interface User {
  val uuidObject: UUID

  val userTypeEnum: UserType

  val address: String

  val nickname: String

  val iconUri: Uri?
}
