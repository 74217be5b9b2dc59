/*
 * Shows and edits the alert settings of one service in one room; both are named by UUID strings
 * passed as extras. onCreate picks one of two layouts from the service's disaster type. Earthquake
 * services show base1 and request room member data. Other services show base2 and fetch status for
 * the prefecture and city pickers. The submit handlers read the public vars prefectureCitiesJson,
 * bosaiAlert, alertType and hasAlertType, and send an update or a register request. Each request
 * result goes to a continuation object that receives this activity.
 */
package com.garlania.calrotia.android.activity.CalrotiaChanells.BosaiChannel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.CalrotiaChanells.CalrotiaChannelBaseActivity
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.BosaiAlertJson
import com.garlania.calrotia.android.http.json.CalrotiaChannelsJson.PrefectureCitieasBosaiJson

import app.alert.setup.AlertEarthquakeRegisterContinuation
import app.alert.setup.AlertRegisterContinuation
import app.alert.setup.AlertUpdateContinuation
import app.alert.setup.BosaiAlertLoadContinuation
import app.alert.setup.BosaiPrefectureLoadContinuation
import app.alert.setup.BosaiPrefectureSpinnerListener
import app.alert.setup.BosaiRadioCheckListener
import app.alert.setup.BosaiStopContinuation
import app.alert.setup.BosaiUpdateContinuation
import app.home.mapping.enums.AlertLevel
import app.model.alert.kind.DisasterType

import org.json.JSONObject
import java.util.UUID

class CalrotiaChannelBosaiAlertActivity : CalrotiaChannelBaseActivity() {

    @BindView(R.id.alert_param_title_text_view)
    lateinit var titleLabel: TextView

    @BindView(R.id.base1)
    lateinit var base1: LinearLayout

    @BindView(R.id.base2)
    lateinit var base2: LinearLayout
    @BindView(R.id.alert_earthquake_interval)
    lateinit var radioAlertEarthquake: RadioGroup
    @BindView(R.id.alert_param_interval)
    lateinit var radioAlert: RadioGroup
    @BindView(R.id.alert_param_prefecture_spinner)
    lateinit var prefectureSpinner: Spinner
    @BindView(R.id.alert_param_city_spinner)
    lateinit var citySpinner: Spinner
    @BindView(R.id.kickoutButton)
    lateinit var kickButton: Button

    @BindView(R.id.kickoutButton_eqaulake)
    lateinit var kickButtonEarthquake: Button

    @BindView(R.id.submitButton_earthquake)
    lateinit var submitButtonEarthquake: Button

    @BindView(R.id.submitButton_bosai)
    lateinit var submitButtonBosai: Button

    /**
     * Set once in onCreate; if onCreate returns early through finish(), these lateinit UUIDs stay
     * uninitialized and reading them throws.
     */
    lateinit var extraRoomUuid: UUID
    lateinit var extraServiceUuidString: UUID
    var serviceInfo: DisasterType? = null

    var alertType: Int = 0

    var prefectureCitiesJson: PrefectureCitieasBosaiJson? = null

    var bosaiAlert: BosaiAlertJson? = null

    var hasAlertType: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Missing extras end the activity before setContentView, so no views are bound on that
        // path.
        val bundle = this.intent.extras ?: run { finish(); return }
        // UUID.fromString throws IllegalArgumentException on a malformed string; only a null
        // string leads to finish().
        extraRoomUuid = UUID.fromString(bundle.getString(CalrotiaChannelBosaiAlertActivity.EXTRA_ROOM_UUID_KEY) ?: run { finish(); return })
        val serviceUUIDString= bundle.getString(CalrotiaChannelBosaiAlertActivity.EXTRA_SERVICE_KEY) ?: run { finish(); return }


        extraServiceUuidString = UUID.fromString(serviceUUIDString)
        // The same raw string that was parsed as the service UUID also selects the disaster type.
        serviceInfo=DisasterType.fromRawValue(serviceUUIDString)

        Log.d(TAG, serviceInfo.toString())

        setContentView(R.layout.activity_calrotia_channel_bosai_alert)

        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout; until then the @BindView fields are unset.
        ButterKnife.bind(this)


        setTitle(R.string.ui_calrotiaChannel_title)

        // Earthquake services get the interval radio group and a listener on it; all other
        // services get the prefecture and city pickers.
        if (isActive()) {
            base1.visibility = View.VISIBLE
            base2.visibility = View.GONE
            kickButtonEarthquake.visibility=View.INVISIBLE
            api.updateRoomMember(extraRoomUuid, extraServiceUuidString).continueWith(BosaiAlertLoadContinuation<JSONObject, Any?>(this))

            radioAlertEarthquake.setOnCheckedChangeListener(BosaiRadioCheckListener(this))
        } else {

            base1.visibility=View.GONE
            base2.visibility=View.VISIBLE

            titleLabel.text=serviceInfo!!.label
            // Hides the kick button and makes submit unclickable while the status request is
            // pending; nothing in this class re-enables it.
            kickButton.visibility = View.INVISIBLE
            submitButtonBosai.isClickable = false
            api.apiClient.fetchStatus().continueWith(BosaiPrefectureLoadContinuation<JSONObject, Any?>(this))

        }
    }

    /**
     * Requires serviceInfo to be non-null; the !! throws if fromRawValue returned null.
     */
    fun isActive(): Boolean {

        return serviceInfo!!.isEarthquake

    }

    /**
     * Prefecturesの初期化
     */
    fun populatePrefectures() {
        // Spinner positions follow the order of the prefectures list, so submitBosai maps a
        // selected position back through getPrefecture(position).
        val prefectures = prefectureCitiesJson!!.prefectures.map { it.name_ja }
        val adapter = ArrayAdapter<String>(this, R.layout.spinner_item_parameter, prefectures)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_parameter)
        prefectureSpinner.adapter = adapter
        prefectureSpinner.onItemSelectedListener = BosaiPrefectureSpinnerListener(this)
    }

    @OnClick(R.id.kickoutButton_eqaulake)
    fun kickoutButton() {
        // Both kick buttons stop taking clicks so the deactivate request cannot be sent twice
        // while it is in flight.
        kickButtonEarthquake.isClickable = false
        kickButton.isClickable = false

        api.apiClient.deactivateService(extraRoomUuid, extraServiceUuidString).continueWith(BosaiStopContinuation<JSONObject, Any?>(this))
    }


    /**
     * アラートボタン押下
     */
    @OnClick(R.id.submitButton_bosai)
    fun submitBosai() {
        // 選択されたアイテムのポジションを取得
        val selectedPosition = citySpinner.selectedItemPosition
        Log.d(TAG, selectedPosition.toString())
        Log.d(TAG, citySpinner.selectedItem.toString())
        // For example, prefecture position 2 and city position 5 take element 5 of the city list
        // built from prefecture 2's codes. This only works if citySpinner lists cities in the
        // order getCitiesByPrefecture returns them.
        val prefecture = prefectureCitiesJson!!.getPrefecture(prefectureSpinner.selectedItemPosition)

        val city = prefectureCitiesJson!!.getCitiesByPrefecture(prefecture.prefecture_code, prefecture.region_code)[selectedPosition]
        bosaiAlert!!.prefecture_code = city.prefecture_code
        bosaiAlert!!.village_code = city.village_code
        bosaiAlert!!.city_code = city.city_code
        bosaiAlert!!.region_code = city.region_code
        // With no radio button checked, checkedRadioButtonId is -1; if fromViewId gives null,
        // bosaiAlert keeps its earlier radio table.
        AlertLevel.fromViewId(radioAlert.checkedRadioButtonId)?.let {
            bosaiAlert!!.bosaiAlertRadioTable = it
        }
        // The threshold is read before the request and passed to the continuation with it.
        val threshold = bosaiAlert!!.threshold

        // With hasAlertType true, the update targets the existing entry at alertType; otherwise
        // the area codes are registered without an index.
        if (hasAlertType) {
            api.apiClient.updateAreaCodesAt(extraRoomUuid, extraServiceUuidString, alertType, bosaiAlert!!.makePostJson()).continueWith(BosaiUpdateContinuation<JSONObject, Any?>(this, threshold))
        } else {
            api.apiClient.updateAreaCodes(extraRoomUuid, extraServiceUuidString, bosaiAlert!!.makePostJson()).continueWith(
                AlertRegisterContinuation<JSONObject, Any?>(this, threshold))
        }
    }

    @OnClick(R.id.submitButton_earthquake)
    fun submitBosai_earthquake() {
        // Returns silently if the alert data has not been set yet; submitBosai has no such guard
        // and throws instead.
        if (bosaiAlert == null) return

        if (hasAlertType) {
            api.apiClient.updateServiceThresholdAt(extraRoomUuid, extraServiceUuidString, alertType, bosaiAlert!!.makePostJson()).continueWith(AlertUpdateContinuation<JSONObject, Any?>(this))
        } else {
            api.apiClient.updateServiceThreshold(extraRoomUuid, extraServiceUuidString, bosaiAlert!!.makePostJson()).continueWith(AlertEarthquakeRegisterContinuation<JSONObject, Any?>(this))
        }

    }



    companion object {
        val TAG = CalrotiaChannelBosaiAlertActivity::class.java.simpleName
        val EXTRA_ROOM_UUID_KEY = "roomUuid"
        val EXTRA_SERVICE_KEY = "service"

        /**
         * Both UUIDs are stored as strings because onCreate reads them back with getString.
         */
        fun createIntent(context: Context, roomUuid: UUID, serviceUuid: UUID): Intent {
            val intent = Intent(context, CalrotiaChannelBosaiAlertActivity::class.java)
            intent.putExtra(EXTRA_ROOM_UUID_KEY, roomUuid.toString())
            intent.putExtra(EXTRA_SERVICE_KEY, serviceUuid.toString())
            return intent
        }
        /**
         * These give code outside the class access to the activity's api and its two UUIDs.
         */
        fun getApi(activity: CalrotiaChannelBosaiAlertActivity) = activity.api
        fun getRoomUuid(activity: CalrotiaChannelBosaiAlertActivity) = activity.extraRoomUuid
        fun getServiceUuid(activity: CalrotiaChannelBosaiAlertActivity) = activity.extraServiceUuidString
    }
}
