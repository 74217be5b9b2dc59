/*
 * Runs as a background task that reads the sensor's recent message history from the local message
 * DAO and returns it as message objects.
 */
package app.calrotia.listeners

import app.chat.model.Message as MessageEntity
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.SensorActivity
import com.garlania.calrotia.android.dao.MessageDao
import java.util.UUID
import java.util.concurrent.Callable

class SensorHistoryCallable(val activity: SensorActivity) : Callable<Any> {

    override fun call() : Any? {

        val repo = activity.contentsManager
        val sensorUuid: UUID = activity.sensorUuid
        val limit = activity.getResources().getInteger(R.integer.sensorEvent_history_limit)

        // Matches rows whose UserUuid equals the sensor UUID, sorted descending by SORT_PROPERTY
        // and capped by sensorEvent_history_limit. A limit of 20 returns at most 20 rows.
        val query = repo.messageDao.queryBuilder().apply {
            where(MessageDao.Properties.UserUuid.eq(sensorUuid))
            orderDesc(MessageEntity.SORT_PROPERTY)
            limit(limit)
        }

        val result = query.list().map {
            it.toMessageObject()
        }

        return result
    }
}
