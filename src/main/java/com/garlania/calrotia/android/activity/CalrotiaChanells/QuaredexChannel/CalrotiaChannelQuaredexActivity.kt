/*
 * An Android screen for setting up a weather alert channel for one room and service. onCreate
 * reads two UUID extras, which createIntent writes, builds a checkbox for each weekday and each
 * hour, and starts a server-info fetch whose continuation receives this activity. The public vars
 * bosaiAlert and prefectureCities are never assigned here, yet populatePrefectures and submitBosai
 * dereference them with !!, so they must be set before either runs. submitBosai copies the checked
 * days, the checked hours and the selected city into bosaiAlert, then calls the update or the
 * register endpoint depending on updateMode; kickoutButton deactivates the service.
 */
package com.garlania.calrotia.android.activity.CalrotiaChanells.QuaredexChannel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaChanells.CalrotiaChannelBaseActivity
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.BosaiAlertJson
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.PrefectureCitiesQuaredexJson

import app.quaredex.QuaredexRegisterContinuation
import app.quaredex.QuaredexStopContinuation
import app.quaredex.PrefectureSelectListener
import app.quaredex.ChannelUpdateCallback
import app.quaredex.ChannelRegisterCallback
import app.model.alert.kind.WeatherType
import app.home.mapping.enums.Weekday

import org.json.JSONObject
import java.util.HashMap
import java.util.UUID

/**
 * 天気チャンネルのチャンネル追加・削除・更新アクティビティ
 */
class CalrotiaChannelQuaredexActivity : CalrotiaChannelBaseActivity() {

    @BindView(R.id.tv_ca_title)
    lateinit var titleText: TextView

    @BindView(R.id.quaredex_weekday_layout)
    lateinit var dayLayout: LinearLayout // チェックボックスレイアウト

    @BindView(R.id.quaredex_time_layout)
    lateinit var timeLayout: LinearLayout // チェックボックスレイアウト

    @BindView(R.id.quaredex_submitbtn)
    lateinit var submitButton: Button

    @BindView(R.id.quaredex_deletebtn)
    lateinit var kickButton: Button

    @BindView(R.id.quaredex_spinner_prefecture)
    lateinit var prefectureSpinner: Spinner

    @BindView(R.id.quaredex_spinner_city)
    lateinit var citySpinner: Spinner


    /**
     * Assigned only in onCreate, after the extras checks; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var extraRoomUuid: UUID
    /**
     * Holds a UUID despite its name; the same raw string is also passed to
     * WeatherType.fromRawValue.
     */
    private lateinit var extraServiceUuidString: UUID
    /**
     * Stays null until assigned elsewhere; submitBosai fills its days, hours and codes and then
     * posts it.
     */
    var bosaiAlert: BosaiAlertJson? = null
    var serviceInfo: WeatherType? = null
    var prefectureCities: PrefectureCitiesQuaredexJson? = null
    /**
     * Sent only on the update path, to updateAreaScheduleAt.
     */
    var alertType: Int = 0

    // 更新か登録か判断する変数
    var updateMode = false

    /**
     * Keys run from "1" to "7"; submitBosai sends them in HashMap iteration order, which nothing
     * here sorts.
     */
    val dayCheckBoxes = HashMap<String, CheckBox>() // 曜日番号をキーとするチェックボックスのHashMap
    /**
     * Keys run from "0:00" to "23:00" with no zero padding, for example "9:00".
     */
    val timeCheckBoxes = HashMap<String, CheckBox>() // "H:00" をキーとするチェックボックスのHashMap

    //* チャンネルの選択地域を設定する
    fun populatePrefectures() {
        // A spinner position equals the index in this list, which submitBosai relies on when it
        // calls getPrefecture with the selected position.
        val prefectures = prefectureCities!!.prefectures.map{ it.prefecture_name }
        val adapter = ArrayAdapter(this, R.layout.spinner_item_parameter, prefectures)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_parameter)
        prefectureSpinner.adapter = adapter
        // The listener is built with this activity, so it can reach the spinners and data on
        // selection.
        prefectureSpinner.onItemSelectedListener = PrefectureSelectListener(this)
    }

    //* 天気チャンネル停止ボタン
    fun kickoutButton() {
        // Made unclickable before the request so further taps cannot send another deactivate;
        // nothing in this method makes it clickable again.
        kickButton.isClickable = false
        api.apiClient.deactivateService(extraRoomUuid, extraServiceUuidString).continueWith(QuaredexStopContinuation<JSONObject, Any?>(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        val extras = intent.extras
        // These early returns come before setContentView and bind, so no @BindView view may be touched
        // before this point.
        if (extras == null) {
            finish()
            return
        }

        // getString returns null when the key is absent, and in that case the screen closes
        // without showing anything.
        val roomUuidStr = extras.getString(ROOM_UUID_EXTRA)
        if (roomUuidStr == null) {
            finish()
            return
        }
        // UUID.fromString throws IllegalArgumentException on a malformed string, and nothing here
        // catches it.
        extraRoomUuid = UUID.fromString(roomUuidStr)

        val serviceUuidStr = extras.getString(SERVICE_EXTRA)
        if (serviceUuidStr == null) {
            finish()
            return
        }
        extraServiceUuidString = UUID.fromString(serviceUuidStr)

        serviceInfo = WeatherType.fromRawValue(serviceUuidStr)
        Log.d(TAG, serviceInfo.toString())
        setContentView(R.layout.activity_calrotia_channel_quaredex)
        ButterKnife.bind(this)

        setTitle(R.string.ui_calrotiaChannel_title)

        // If fromRawValue left serviceInfo null, the !! throws here.
        titleText.setText(serviceInfo!!.label)

        // The submit button starts unclickable, and nothing in onCreate makes it clickable.
        submitButton.isClickable = false

        // INVISIBLE keeps the button's layout space, unlike GONE.
        kickButton.visibility = View.INVISIBLE

            // 曜日チェックボックスを動的に生成
            for (it in Weekday.values){
                // The key is stored as a string, so FRIDAY becomes "5".
                val dayKey = when(it) { // 曜日番号（月曜=1〜日曜=7）
                    Weekday.MONDAY -> 1
                    Weekday.TUESDAY -> 2
                    Weekday.WEDNESDAY -> 3
                    Weekday.THURSDAY -> 4
                    Weekday.FRIDAY -> 5
                    Weekday.SATURDAY -> 6
                    Weekday.SUNDAY -> 7
                }

                val daycheck : CheckBox = CheckBox(this)
                daycheck.setText(it.getLabelResId())
                daycheck.textSize = 16f
                daycheck.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                dayLayout.addView(daycheck)
                dayCheckBoxes.put(dayKey.toString(), daycheck)
            }

            (0..23).toList().let { timeBoxArray ->
                timeBoxArray.toList().forEach{ it ->
                    CheckBox(this).apply {
                        // For it = 9, the label and the map key are both "9:00", so each checked
                        // box's key matches its visible text.
                        text = "${it}:00"
                        textSize = 18f
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        timeLayout.addView(this)
                        timeCheckBoxes.put("${it}:00", this)

                    }
                }
            }

        // The continuation receives this activity, so it can act on the screen when the fetch
        // completes.
        api.apiClient.fetchServerInfo().continueWith(
            QuaredexRegisterContinuation<JSONObject, Any?>(this@CalrotiaChannelQuaredexActivity)
        )
    }

    fun submitBosai() {
        // This position indexes the list from getCitiesByPrefecture, so the city spinner must list
        // cities in that same order.
        val cityIndex = citySpinner.selectedItemPosition
        Log.d(TAG, citySpinner.selectedItemPosition.toString())
        Log.d(TAG, citySpinner.selectedItem.toString())

        val prefecture = prefectureCities!!.getPrefecture(prefectureSpinner.selectedItemPosition)
        val city = prefectureCities!!.getCitiesByPrefecture(prefecture.prefecture_code)[cityIndex]

        // Keeps only the checked boxes; if none are checked, empty lists are sent.
        val avaliableDays = dayCheckBoxes.filterValues { it.isChecked }
        val avaliableHours = timeCheckBoxes.filterValues { it.isChecked }

        bosaiAlert!!.days = avaliableDays.keys.toList()
        bosaiAlert!!.hours = avaliableHours.keys.toList()
        // Both codes are taken from the city entry, not from the prefecture spinner.
        bosaiAlert!!.prefecture_code = city.prefecture_code
        bosaiAlert!!.city_code = city.city_code

        // The lists are captured here so the callback gets the same values that were posted.
        val days = bosaiAlert!!.days
        val hours = bosaiAlert!!.hours

        // The update path returns early, so exactly one request is sent per call.
        if(updateMode) {
            api.apiClient.updateAreaScheduleAt(extraRoomUuid, extraServiceUuidString, alertType, bosaiAlert!!.makePostJson()).continueWith(
                ChannelUpdateCallback(this, days, hours)
            )
            return
        }
        api.apiClient.updateAreaSchedule(extraRoomUuid, extraServiceUuidString, bosaiAlert!!.makePostJson()).continueWith(
            ChannelRegisterCallback(this, days, hours)
        )
    }

    companion object {
        /**
         * These keys are shared by createIntent and onCreate, so both must use the same strings.
         */
        const val ROOM_UUID_EXTRA = "roomUuid"
        const val SERVICE_EXTRA = "service"

        const val TAG = "CalrotiaChannelQuaredexActivity"

        @JvmStatic
        fun createIntent(context: Context, roomUuid: UUID, serviceUuid: UUID): Intent {
            val intent = Intent(context, CalrotiaChannelQuaredexActivity::class.java)
            intent.putExtra(ROOM_UUID_EXTRA, roomUuid.toString())
            intent.putExtra(SERVICE_EXTRA, serviceUuid.toString())
            return intent
        }
        /**
         * These static accessors expose the activity's api and its private UUIDs to code outside
         * the class.
         */
        fun getApi(activity: CalrotiaChannelQuaredexActivity) = activity.api
        fun getRoomUuid(activity: CalrotiaChannelQuaredexActivity) = activity.extraRoomUuid
        fun getServiceUuid(activity: CalrotiaChannelQuaredexActivity) = activity.extraServiceUuidString
    }
}
