/*
 * Shows the sensors of one room, identified by a UUID passed in the launching intent. onCreate
 * reads that UUID, shows progress through a runnable, starts an asynchronous sensor fetch, and
 * hands the activity to listener objects for item clicks and the settings button. Fetched data
 * enters through setSensorsJson, which stores the JSON and posts a reload to the UI thread.
 * getSensors parses the stored JSON, so it must not run before setSensorsJson. Four
 * ButterKnife-bound buttons open URLs kept in string resources.
 */
package com.garlania.calrotia.android.activity.sensor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.http.json.SensorListJson

import app.data.User
import app.calrotia.listeners.BaseRoomActivity
import app.sensor.SensorFetchContinuation
import app.sensor.SensorItemClickListener
import app.sensor.SensorListReloadRunnable
import app.sensor.SensorListShowRunnable
import app.sensor.SettingsButtonClickListener

import java.util.UUID

import org.json.JSONObject

class SensorListActivity : BaseRoomActivity() {
    /**
     * Set in onCreate from the "roomUuid" extra; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var extraRoomUuid: UUID

    /**
     * Stays null until setSensorsJson runs; getSensors throws NullPointerException while it is
     * null.
     */
    private var sensorsJson: JSONObject? = null

    @BindView(R.id.sensor_list_label)
    lateinit var sensorListLabel: TextView

    @BindView(R.id.sensor_list)
    lateinit var listView: ListView

    @BindView(R.id.progress)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.sensor_settings_button)
    lateinit var button: Button

    /**
     * Renders each User as one row, with an icon chosen by its user type and its nickname as the
     * title.
     */
    internal inner class SensorAdapter(context: Context, private val mResource: Int, private val sensors: List<User>) : ArrayAdapter<User>(context, mResource, sensors) {
        private val mInflater: LayoutInflater

        init {
            mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled row is reused; a new one is inflated only when none is offered. Inflating
            // with a null parent means the row root's layout parameters are not applied.
            var view = convertView
            if (view == null) {
                view = mInflater.inflate(mResource, null)
            }
            val sensor = sensors[position]

            val thumbnail = view!!.findViewById<View>(R.id.thumbnail) as ImageView
            thumbnail.setImageDrawable(ContextCompat.getDrawable(context, sensor.userTypeEnum.getIconResId()))

            val titleView = view.findViewById<View>(R.id.title) as TextView
            titleView.text = sensor.nickname

            return view
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sensor_list)
        ButterKnife.bind(this)

        val intent = intent
        val bundle = intent.extras
        // Without an extras bundle or a room UUID the activity closes, and the return keeps the
        // rest of setup from running.
        if (bundle == null) {
            finish()
            return
        }
        val roomUuidString = bundle.getString("roomUuid")
        if (roomUuidString == null) {
            finish()
            return
        }

        // A malformed UUID string makes UUID.fromString throw IllegalArgumentException, which is
        // not caught here.
        this.extraRoomUuid = UUID.fromString(roomUuidString)

        // Called on the UI thread, so runOnUiThread runs the runnable at once rather than queuing
        // it.
        runOnUiThread(SensorListShowRunnable(this))
        val chatRepository = contentsManager
        // The request runs asynchronously; its result goes to SensorFetchContinuation, which is
        // given this activity.
        chatRepository.apiClient.getRoomSensors(this.extraRoomUuid)
            .continueWith(SensorFetchContinuation(this))
        listView.onItemClickListener = SensorItemClickListener(this)

        button.setOnClickListener(SettingsButtonClickListener(this))

        title = resources.getString(R.string.ui_sensorlist_title)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The JSON is parsed again on every call, so refreshSensorList parses it twice when the list
     * is not empty.
     */
    fun getSensors(): List<User> {
        return SensorListJson(sensorsJson!!).sensors
    }

    companion object {

        private val TAG = SensorListActivity::class.java.simpleName

        fun getRoomUuid(activity: SensorListActivity): UUID = activity.extraRoomUuid

        /**
         * Writes the UUID as a string under the same "roomUuid" key that onCreate reads back.
         */
        fun createIntent(context: Context, roomUuid: UUID): Intent {
            val intent = Intent(context, SensorListActivity::class.java)
            intent.putExtra("roomUuid", roomUuid.toString())
            return intent
        }
    }

    fun requireProgressBar(): ProgressBar {
        return progressBar
    }

    /**
     * Can be called from any thread, because the list reload is posted to the UI thread.
     */
    fun setSensorsJson(sensorsJson: JSONObject) {
        this.sensorsJson = sensorsJson
        runOnUiThread(SensorListReloadRunnable(this))
    }

    fun refreshSensorList() {
        // An empty list hides both the label and the list, and sets no adapter.
        if (getSensors().isEmpty()) {
            sensorListLabel.visibility = View.GONE
            listView.visibility = View.GONE
        } else {
            val adapter = SensorAdapter(this, R.layout.item_sensor_list, getSensors())
            listView.adapter = adapter
        }
    }

    /**
     * Bound by ButterKnife.bind in onCreate, as are the three handlers below.
     */
    @OnClick(R.id.door_amazon_button)
    fun amazonDoorButton() {
        openUrl(getString(R.string.door_amazon_url))
    }

    @OnClick(R.id.lock_amazon_button)
    fun amazonLockButton() {
        openUrl(getString(R.string.lock_amazon_url))
    }

    @OnClick(R.id.human_amazon_button)
    fun amazonHumanButton() {
        openUrl(getString(R.string.human_amazon_url))
    }

    @OnClick(R.id.room_amazon_button)
    fun amazonRoomButton() {
        openUrl(getString(R.string.room_amazon_url))
    }

    private fun openUrl(url: String) {
        // If no installed app can handle ACTION_VIEW for this URI, startActivity throws
        // ActivityNotFoundException.
        val doorIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        this.startActivity(doorIntent)
    }

}
