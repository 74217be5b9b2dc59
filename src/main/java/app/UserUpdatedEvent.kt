package app

import app.calrotia.core.ResultEvent
import com.garlania.calrotia.android.http.json.UserJson

/**
 * Posted when a profile (the user's own or a Calrotia's) was saved to the server.
 */
class UserUpdatedEvent(success: Boolean, val user: UserJson?) : ResultEvent(success)
