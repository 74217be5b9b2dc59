/*
 * Runs after the prefecture and city data request. It builds the prefecture-city table from the
 * result and posts a prefecture spinner refill to the UI thread. It then requests the room member
 * data and chains QuaredexLoadContinuation to fill in the saved settings.
 */
package app.quaredex

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.activity.CalrotiaChanells.QuaredexChannel.CalrotiaChannelQuaredexActivity
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.PrefectureCitiesQuaredexJson
import org.json.JSONObject

internal class QuaredexRegisterContinuation<TTaskResult, TContinuationResult>(val activity: CalrotiaChannelQuaredexActivity) : Continuation<TTaskResult, Any?> {
    override fun then(task: Task<TTaskResult>): Any? {

        // 都道府県・市区町村のJSONを作ってセット
        activity.prefectureCities = PrefectureCitiesQuaredexJson((task.result as JSONObject).toString())
        activity.runOnUiThread(QuaredexReloadTask(this))

        (task.result as JSONObject).toString()

        // prefectureCities is assigned above, before this request, because QuaredexLoadTask later
        // reads it with !!; the chained task is returned as this continuation's result.
        return CalrotiaChannelQuaredexActivity.getApi(activity) // chaining callback
            .updateRoomMember(CalrotiaChannelQuaredexActivity.getRoomUuid(activity), CalrotiaChannelQuaredexActivity.getServiceUuid(activity))
            .continueWith(QuaredexLoadContinuation<JSONObject, Any?>(this))
    }
}
