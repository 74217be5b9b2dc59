package app.quaredex

import c.f_2
import c.p
import com.garlania.calrotia.android.activity.CalrotiaChanells.QuaredexChannel.CalrotiaChannelQuaredexActivity
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.PrefectureCitiesQuaredexJson
import org.json.JSONObject

/**
 * Sets prefectureCities before posting the reload, so populatePrefectures sees the new data. Then
 * chains the settings load and returns its result.
 */
internal class QuaredexRegisterContinuation<TTaskResult, TContinuationResult>(val activity: CalrotiaChannelQuaredexActivity) : f_2<TTaskResult, TContinuationResult> {
    override fun a(task: p<TTaskResult>): Any? {

        // 都道府県・市区町村のJSONを作ってセット
        activity.prefectureCities = PrefectureCitiesQuaredexJson((task.b() as JSONObject).toString())
        activity.runOnUiThread(QuaredexReloadTask(this))

        (task.b() as JSONObject).toString()

        return CalrotiaChannelQuaredexActivity.getApi(activity) // chaining callback
            .loadAlertSettings(CalrotiaChannelQuaredexActivity.getRoomUuid(activity), CalrotiaChannelQuaredexActivity.getServiceUuid(activity))
            .a(QuaredexLoadContinuation<TTaskResult, TContinuationResult>(this))
    }
}
