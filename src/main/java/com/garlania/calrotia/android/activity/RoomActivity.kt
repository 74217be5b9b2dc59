/*
 * Shows one chat room, chosen by a UUID string in the launching intent and looked up through
 * contentsManager, with its messages listed newest-first in a reversed RecyclerView.
 * updateMessages seeds the adapter from stored and suspended messages. When the device is online
 * and no event sync is held, it also starts a background sync; that sync's result comes back as a
 * RemoteMessagesSyncSucceeded event, which merges new messages into the adapter and may flash a
 * snackbar. Outgoing text, image, audio and stamp messages each upload through apiClient and then
 * save locally with a matching saver, and callers chain the failure continuation from createTask.
 * The activity also answers the adapter's callbacks for audio playback, image loading, read counts
 * and suspended-message menus, and it keeps at most one MediaPlayer in mediaPlayer.
 */
package com.garlania.calrotia.android.activity

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import androidx.appcompat.app.AlertDialog

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import bolts.Continuation
import bolts.Task

import com.google.android.material.snackbar.Snackbar
import com.garlania.calrotia.android.CalrotiaApp
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.sensor.SensorListActivity
import com.garlania.calrotia.android.activity.sensor.thumbturn.ThumbTurnSensorSetupActivity
import com.garlania.calrotia.android.dao.MessageDao
import com.garlania.calrotia.android.dao.SuspendedMessageDao
import com.garlania.calrotia.android.http.json.settings.SettingsJson
import com.garlania.calrotia.android.http.json.settings.TokyogasJson
import com.garlania.calrotia.android.http.json.stamps.StampJson
import com.garlania.calrotia.android.ui.AudioRecorderFragment
import com.garlania.calrotia.android.ui.MessageEditText
import com.garlania.calrotia.android.ui.MessageRecyclerViewAdapter
import com.garlania.calrotia.android.ui.MessageViewHolder
import com.garlania.calrotia.android.ui.RoomMenuPanelFragment
import com.garlania.calrotia.android.ui.StampsPanelFragment
import com.garlania.calrotia.android.ui.diaog.ImagePickerDialogFragment

import app.calrotia.core.ChatRepository
import app.calrotia.core.LeavedFromRoomEvent
import app.calrotia.core.RemoteMessagesSyncSucceeded
import app.calrotia.core.RemoteRoomSyncCompleted
import app.calrotia.core.AudioAssetSaver
import app.calrotia.core.ImageAssetSaver
import app.calrotia.core.StampSaver
import app.calrotia.core.TextMessageSaver

import app.calrotia.listeners.BaseRoomActivity
import app.calrotia.listeners.RoomRefreshRunnable
import app.calrotia.listeners.RoomRefreshClickListener
import app.calrotia.listeners.RoomMessageMenuListener
import app.calrotia.listeners.InvitationMethodClickListener
import app.calrotia.listeners.RoomRefreshUiRunnable
import app.calrotia.client.core.activity.SettingsAppliedRunnable
import app.calrotia.listeners.RoomMessageFailureTask
import app.calrotia.listeners.RoomFinishTask
import app.calrotia.listeners.SettingsLoadCallback
import app.calrotia.listeners.RoomViewHideAnimatorListener
import app.calrotia.listeners.RoomSyncScrollListener
import app.calrotia.listeners.RoomItemDecoration
import app.calrotia.listeners.FinishOnClickListener
import app.calrotia.listeners.FinishOnDismissListener
import app.calrotia.listeners.MessageImageResultContinuation
import app.calrotia.listeners.AudioPreparedListener
import app.calrotia.listeners.AudioCompletionListener
import app.calrotia.listeners.AudioErrorListener
import app.calrotia.listeners.RoomFadeInContinuation
import app.calrotia.listeners.RoomRefreshRunnable2
import app.calrotia.listeners.ImagePickerRunnable
import app.calrotia.listeners.RoomPlayerRunnable
import app.calrotia.listeners.RoomSendRunnable
import app.calrotia.listeners.RoomCloseRunnable
import app.calrotia.listeners.ImageCompressTask
import app.calrotia.listeners.ImageProcessContinuation

import app.chat.model.AssetFile
import app.chat.model.Message as MessageRecord
import app.chat.model.Message3 as SuspendedMessage

import app.analytics.AnalyticsTracker

import app.data.AppPreferences
import app.data.Message2 as ChatMessage
import app.data.MediaType
import app.data.MessageType
import app.data.Room
import app.data.RoomMember
import app.data.User
import app.data.UserType

import account.ui.DateUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.DateTime

import org.greenrobot.eventbus.ThreadMode

import unnamed.RoomActionRunnable

import java.io.File
import java.io.IOException
import java.util.UUID

/**
 * onCreate sets this instance as the listener of the recorder, stamp and menu fragments, the
 * message adapter and the edit text, so their callbacks all come back here.
 */
class RoomActivity : BaseRoomActivity(),
		AudioRecorderFragment.RecordingCallback,
		StampsPanelFragment.StampSelectedListener,
		RoomMenuPanelFragment.MenuButtonListener,
		ImagePickerDialogFragment.OnImagePickedListener,
		MessageRecyclerViewAdapter.MessageAdapterListener,
		MessageEditText.BackKeyListener {

	companion object Launcher {

		val TAG: String = "RoomActivity"

		private val EXTRA_UUID: String = "uuid"

		/**
		 * Builds the only intent this screen accepts: onCreate reads the UUID back from EXTRA_UUID
		 * and finishes if it is missing, empty or not parseable.
		 */
		fun createIntent(context: Context, uuid: UUID): Intent {
			val intent = Intent(context, RoomActivity::class.java)
			intent.putExtra(EXTRA_UUID, uuid.toString())
			return intent
		}
	}

	@BindView(R.id.fullSizeImageOverlayView)
	lateinit var fullSizeImageOverlayView : View
	@BindView(R.id.backgroundImageView)
	lateinit var backgroundImageView: ImageView
	@BindView(R.id.messageEditText)
	lateinit var messageEditText: MessageEditText
	@BindView(R.id.recyclerView)
	lateinit var recyclerView: RecyclerView
	@BindView(R.id.cameraButton)
	lateinit var cameraButton: ImageButton
	@BindView(R.id.stampButton)
	lateinit var stampButton: ImageButton
	@BindView(R.id.sendButton)
	lateinit var sendButton: Button
	@BindView(R.id.micButton)
	lateinit var micButton: ImageButton
	@BindView(R.id.fullSizeImageView)
	lateinit var fullSizeImageView : ImageView

	var cameraUri : Uri? = null
	/**
	 * Set in onCreate from contentsManager and replaced on sync events. While it is null, every
	 * send method returns a failed task instead of uploading.
	 */
	var room : Room? = null
	/**
	 * Parsed once in onCreate from the intent. It drives the settings fetch, the fetchRoom call on
	 * resume and the opening-room preference.
	 */
	var roomUuid : UUID? = null
	lateinit var recyclerViewOnScrollListener: RecyclerView.OnScrollListener
	lateinit var recyclerViewAdapter : MessageRecyclerViewAdapter
	lateinit var recyclerViewLayoutManager : LinearLayoutManager
	lateinit var audioRecorderFragment: AudioRecorderFragment
	lateinit var roomMenuPanelFragment: RoomMenuPanelFragment
	lateinit var stampsPanelFragment: StampsPanelFragment

	lateinit var appPreferences: AppPreferences

	var roomChanged : Boolean = false
	/**
	 * Stopped before a new clip starts and in onPause, so an old ticker stops pushing positions.
	 */
	var playbackTicker: ProgressUpdater? = null

	/**
	 * Latest value handed to applySettings. saveAccessTaken reads its nested token from here and
	 * falls back to an empty object while it is null.
	 */
	var roomSettings: SettingsJson? = null

	/**
	 * Exposes contentsManager to the base class under the settings name.
	 */
	override val settings: ChatRepository
		get() = contentsManager

	override val resources2: Resources
		get() = resources

	override val isOnline: Boolean
		get() = helper.isNetworkAvailable()

	/**
	 * Page size read from resources. The first local load reads twice this many rows, and the
	 * scroll listener is built with half of it; for example, 20 gives 40 rows and 10.
	 */
	var chunkSize: Int = 0

	lateinit var handler: Handler

	/**
	 * Holds at most one player for message audio. handleUrlClick replaces it and releasePlayer
	 * clears it.
	 */
	private var mediaPlayer: MediaPlayer? = null

	/**
	 * Stops the player only if it is playing, then releases it and nulls the field, so a second
	 * call returns early.
	 */
	fun releasePlayer() {
		if (mediaPlayer == null) {
			return
		}
		if (mediaPlayer?.isPlaying == true) {
			mediaPlayer?.stop()
		}
		mediaPlayer?.release()
		mediaPlayer = null
	}

	fun saveAccessTaken() {
		// A null settings object or a null token both store an empty string, so the preference is
		// overwritten on every call.
		val tokyogas = roomSettings?.getTokyogas() ?: TokyogasJson.createEmpty()
		if (tokyogas.getAccessTaken() == null) {
			appPreferences.tokyogasAccessToken.set("")
		} else {
			appPreferences.tokyogasAccessToken.set(tokyogas.getAccessTaken()!!)
		}
	}

	/**
	 * The field is stored before the runnable is queued, so SettingsAppliedRunnable sees the new
	 * settings. runOnUiThread posts when the caller is off the main thread.
	 */
	fun applySettings(settings: SettingsJson?) {
		roomSettings = settings
		runOnUiThread(SettingsAppliedRunnable(this))
	}

	/**
	 * The DAO queries run on whatever thread calls this: the main thread from onResume, the
	 * poster's thread from RemoteRoomSyncCompleted. Adapter work is handed to the UI thread
	 * through runnables.
	 */
	fun updateMessages() {
		runOnUiThread(RoomRefreshUiRunnable(this))

		// With no room loaded, only the refresh runnable is scheduled and nothing is queried.
		val room = room ?: return
		val roomUuid = room.uuidObject

		// Only an empty adapter is seeded from the database; later rows arrive through sync
		// events. For example, chunkSize 20 reads the newest 40 rows by sort property, descending.
		if (recyclerViewAdapter.itemCount == 0) {
			val records = contentsManager.messageDao.queryBuilder()
					.where(MessageDao.Properties.RoomUuid.eq(roomUuid))
					.orderDesc(MessageRecord.SORT_PROPERTY)
					.limit(chunkSize * 2)
					.listLazyUncached()
			// The lazy list holds an open cursor; use closes it after every row is mapped to a
			// message object.
			val values = records.use { list -> list.mapTo(ArrayList()) { it.toMessageObject() } }
			runOnUiThread(RoomActionRunnable(0, this, values))
		}

		// Suspended rows are matched by the UUID's string form, while the main table query takes
		// the UUID object.
		val suspended = contentsManager.suspendedMessageDao.queryBuilder()
				.where(SuspendedMessageDao.Properties.RoomUuid.eq(roomUuid.toString()))
				.orderDesc(SuspendedMessageDao.Properties.CreatedAt)
				.listLazy()
		runOnUiThread(RoomActionRunnable(1, this, suspended))

		// A sync thread starts only when the network is up and contentsManager holds no
		// eventSyncTask, so repeated resumes do not stack syncs.
		if (helper.isNetworkAvailable() && contentsManager.eventSyncTask == null) {
			Thread(RoomActionRunnable(2, this, roomUuid)).start()
		}
	}

	/**
	 * Back closes open layers in order: the recorder, then the stamp panel, then the full-size
	 * image. Only when none is open does it leave the screen, after posting a runnable 100 ms
	 * later.
	 */
	override fun onBackPressed() {
		if (audioRecorderFragment.isVisible) {
			audioRecorderFragment.hideView()
			return
		}
		if (stampsPanelFragment.isVisible) {
			stampsPanelFragment.hide()
			return
		}
		if (hideFullSizeImage()) {
			return
		}
		Handler().postDelayed(RoomRefreshRunnable2(this), 100)
		super.onBackPressed()
	}

	/**
	 * The keyboard is hidden first and the picker runnable runs 100 ms later; the mic and stamp
	 * buttons use the same pattern.
	 */
	@OnClick(R.id.cameraButton)
	internal fun onClickCameraButton() {
		Log.d(TAG, "onClickCameraButton")
		helper.hideKeyboard()
		Handler().postDelayed(ImagePickerRunnable(this), 100)
	}

	@OnClick(R.id.fullSizeImageView, R.id.fullSizeImageOverlayView)
	internal fun onClickFullSizeImageViews() {
		hideFullSizeImage()
	}

	@OnClick(R.id.micButton)
	internal fun onClickMicButton() {
		Log.d(TAG, "onClickMicButton")
		helper.hideKeyboard()
		Handler().postDelayed(RoomPlayerRunnable(this), 100)
	}

	/**
	 * Text is trimmed of spaces and control characters (codes up to space). Empty text, or text
	 * failing testValidity, is ignored and the field is kept. Otherwise the list jumps to position
	 * 0, the newest message in the reversed layout, the field is cleared, and sending is posted
	 * after the delay from the audio_player_progressInterval resource.
	 */
	@OnClick(R.id.sendButton)
	internal fun onClickSendButton() {
		Log.d(TAG, "onClickSendButton")
		val text = messageEditText.text.toString().trim { it <= ' ' }
		if (text.isEmpty() || !messageEditText.testValidity()) {
			return
		}
		helper.hideKeyboard()
		recyclerViewLayoutManager.scrollToPosition(0)
		messageEditText.setText("")
		Handler().postDelayed(RoomSendRunnable(this, text), resources.getInteger(R.integer.audio_player_progressInterval).toLong())
	}

	@OnClick(R.id.stampButton)
	internal fun onClickStampButton() {
		Log.d(TAG, "onClickStampButton")
		helper.hideKeyboard()
		Handler().postDelayed(RoomCloseRunnable(this), 100)
	}

	/**
	 * Any previous clip and ticker are stopped first, so two players never overlap. With music
	 * volume at zero, the clip plays on the voice-call stream and a toast tells the user. prepare
	 * blocks the calling thread. Only an IOException from the source or prepare returns false.
	 */
	override fun handleUrlClick(url: String, activity: MessageViewHolder.PlaybackHandler): Boolean {
		Log.d(TAG, "messageViewHolderShouldPlayAudio: $url")

		playbackTicker?.stop()
		releasePlayer()

		val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
		mediaPlayer = MediaPlayer()
		if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
			helper.showToastResource(R.string.ui_message_playAudio_playingOnPhoneSpeaker, Toast.LENGTH_SHORT)
			mediaPlayer?.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
		} else {
			mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
		}
		mediaPlayer?.setOnPreparedListener(AudioPreparedListener(this, activity))
		mediaPlayer?.setOnCompletionListener(AudioCompletionListener(this))
		mediaPlayer?.setOnErrorListener(AudioErrorListener)
		try {
			val player = mediaPlayer
			if (player != null) {
				player.setDataSource(url)
				player.prepare()
			}
		} catch (e: IOException) {
			Toast.makeText(this, R.string.ui_failed, Toast.LENGTH_SHORT).show()
			return false
		}

		return true
	}

	/**
	 * Focus swaps the input row: while typing only the send button shows; without focus, camera,
	 * stamp and mic return and send hides.
	 */
	internal fun onFocusChangeMessageEditText(focused: Boolean) {
		Log.d(TAG, String.format("onFocusChangeMessageEditText: %s", if (focused) "Y" else "N"))

		if (focused) {
			cameraButton.visibility = View.GONE
			stampButton.visibility = View.GONE
			sendButton.visibility = View.VISIBLE
			micButton.visibility = View.GONE
		} else {
			cameraButton.visibility = View.VISIBLE
			stampButton.visibility = View.VISIBLE
			sendButton.visibility = View.GONE
			micButton.visibility = View.VISIBLE
		}
	}

	override fun onBackKeyPressed() {
		helper.hideKeyboard()
	}

	/* LIFECYCLE ACTIONS */

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Hardware volume keys then adjust the music stream that message audio uses by default.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC)
		// Registered before the early finish calls below. onDestroy unregisters, and it still runs
		// after finish.
		EventBus.getDefault().register(this)

		chunkSize = resources.getInteger(R.integer.room_chunkSize)

		// A missing, empty or malformed UUID, or a room unknown to contentsManager, ends the
		// activity before any view is set.
		val extra = intent.getStringExtra(EXTRA_UUID)
		if (extra == null || extra.isEmpty()) {
			finish()
			return
		}
		try {
			roomUuid = UUID.fromString(extra)
		} catch (e: IllegalArgumentException) {
			Log.e(TAG, "Invalid UUID", e)
			finish()
			return
		}

		val uuid = roomUuid
		if (uuid != null) {
			val runningRoom = contentsManager.getRoom(uuid) ?: run {
				finish()
				return
			}
			this.room = runningRoom
		}

		this.appPreferences = AppPreferences(this)

		// In debug builds only, logs the room's members grouped by user type; the first CALROTIA
		// member, or null, is printed.
		if (CalrotiaApp.isDebug() && room != null) {
			val members : List<User> = room!!.roomMemberUsersList
			val sensor = members.filter { m -> m.userTypeEnum.isSensor() }
			val calrotia = members.filter { m -> m.userTypeEnum == UserType.CALROTIA }.firstOrNull()
			val human = members.filter { m -> m.userTypeEnum == UserType.HUMAN }

			Log.d(TAG, """
[ROOM INFORMATION]
==================================
   UUID: ${room!!.uuidObject}
   Name: ${room!!.name}
  CALROTIA: $calrotia
 Humans: $human
Sensors: $sensor
==================================
            """.trim())
		}

		// ButterKnife.bind must follow setContentView so the bound views exist when they are
		// assigned.
		handler = Handler()
		setContentView(R.layout.activity_room)
		ButterKnife.bind(this)
		loadRoom()
		messageEditText.setListener(this)

		audioRecorderFragment = fragmentManager.findFragmentById(R.id.audioRecorderFragment) as AudioRecorderFragment
		audioRecorderFragment.recordingCallback = this

		stampsPanelFragment = fragmentManager.findFragmentById(R.id.stampsPanelFragment) as StampsPanelFragment
		stampsPanelFragment.listener = this

		roomMenuPanelFragment = fragmentManager.findFragmentById(R.id.roomMenuPanelFragment) as RoomMenuPanelFragment
		roomMenuPanelFragment.setListener(this)

		// The layout manager is given to both the adapter and the RecyclerView. reverseLayout puts
		// position 0, the newest message, at the bottom.
		recyclerViewAdapter = MessageRecyclerViewAdapter(this, this)
		recyclerViewLayoutManager = MessageRecyclerViewAdapter.LayoutManager(this)
		recyclerViewAdapter.layoutManager = recyclerViewLayoutManager
		recyclerView.setLayoutManager(recyclerViewLayoutManager)
		recyclerViewOnScrollListener = RoomSyncScrollListener(this, recyclerViewAdapter, recyclerViewLayoutManager, chunkSize / 2)
		// Removing before adding keeps only one copy of the scroll listener registered.
		recyclerView.removeOnScrollListener(recyclerViewOnScrollListener)
		recyclerView.addOnScrollListener(recyclerViewOnScrollListener)
		recyclerViewLayoutManager.reverseLayout = true
		recyclerView.addItemDecoration(RoomItemDecoration(this))
		recyclerView.setAdapter(recyclerViewAdapter)

		// Without a login, the dialog's button or any dismissal finishes the screen; the setup
		// above has already run.
		if (!appPreferences.isLoggedIn) {
			val loginDialog = AlertDialog.Builder(this)
			loginDialog.setTitle(R.string.ui_message_login_required)
			loginDialog.setMessage(R.string.ui_message_login_required_desc)
			loginDialog.setPositiveButton(R.string.ui_sensor_thumbturn_setup1_ok, FinishOnClickListener(this))
			loginDialog.setOnDismissListener(FinishOnDismissListener(this))
			loginDialog.show()
		}
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.menu_room, menu)
		return super.onCreateOptionsMenu(menu)
	}

	override fun onDestroy() {
		EventBus.getDefault().unregister(this)
		super.onDestroy()
	}

	/**
	 * The settings action toggles the menu panel and consumes the click; other items go to the
	 * base class.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			R.id.actionSettings -> {
				if (roomMenuPanelFragment.isShown()) {
					roomMenuPanelFragment.hide()
				} else {
					roomMenuPanelFragment.show()
				}
				return true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	/**
	 * Stops playback, clears the open-room preference that onResume set, and asks contentsManager
	 * to start syncing.
	 */
	override fun onPause() {
		playbackTicker?.stop()
		releasePlayer()
		appPreferences.openingRoomUuid.set("")
		contentsManager.startSync()
		super.onPause()
	}

	/**
	 * Each time the screen returns, it marks this room as open, fetches the room again and reloads
	 * messages.
	 */
	override fun onResume() {
		super.onResume()
		val roomUuid = roomUuid
		if (roomUuid != null) {
			appPreferences.openingRoomUuid.set(roomUuid.toString())
			contentsManager.fetchRoom(roomUuid)
		}
		updateMessages()
	}

	/* EVENT HANDLERS */

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(j1: LeavedFromRoomEvent) {
		// Leaving a room elsewhere closes this screen only when the event's room matches.
		if (isCurrentRoom(j1.roomUuid)) {
			finish()
		}
	}

	@Subscribe
	fun onEvent(n1: RemoteRoomSyncCompleted) {
		Log.d(TAG, "onEvent: $n1")
		if (n1.success && isCurrentRoom(n1.room?.uuidObject)) {
			room = n1.room
			updateMessages()
		}
	}

	// Queued even when posted on the main thread: the paging listener posts from inside a layout pass.
	@Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
	fun onEvent(m1: RemoteMessagesSyncSucceeded) {
		Log.d(TAG, "onEvent: $m1")

		// The event is ignored while the screen is paused or when it is for another room.
		if (!resumed || !isCurrentRoom(m1.roomUuid)) {
			return
		}

		roomChanged = false
		// The event's room id was just matched, so it is not null here.
		room = contentsManager.getRoom(m1.roomUuid!!)

		// Captured before the merge: a first visible position of 0 or 1 means the user is viewing
		// the newest messages.
		val shouldScrollToBottom : Boolean = recyclerViewLayoutManager.findFirstVisibleItemPosition() < 2
		val oldFirstMessage = recyclerViewAdapter.firstMessage

		recyclerViewAdapter.addMessages(m1.messages.orEmpty())

		// show flash if new message earned
		val newFirstMessage = recyclerViewAdapter.firstMessage
		if (newFirstMessage != null && newFirstMessage.idLong != null) {
			val newId : Long = newFirstMessage.idLong!!
			// check if it's new message
			if (oldFirstMessage != null && oldFirstMessage.idLong != null && oldFirstMessage.idLong!! < newId) {

				// A newer head message either scrolls after 100 ms, when the user was at the
				// bottom, or shows a snackbar whose action refreshes. For example, old head id 40,
				// new head id 42 and first visible position 5 give the snackbar. An adapter that
				// was empty before the merge has no old head, so nothing flashes.
				if (shouldScrollToBottom) {
					Handler().postDelayed(RoomRefreshRunnable(this), 100)
				} else {
					var title : String = getString(R.string.ui_room_newMessage)
					// Stamp messages get only the title; other messages append their text.
					if (newFirstMessage.mediaObject != MediaType.STAMP) {
						title += ": " + newFirstMessage.text
					}
					val activityHelper = helper
					val snackbar = Snackbar.make(activityHelper.activity.findViewById<View>(android.R.id.content), title, Snackbar.LENGTH_LONG)
					activityHelper.styleSnackbar(snackbar)
					snackbar.setAction(R.string.action_show, RoomRefreshClickListener(this))
					snackbar.show()
				}

				// Any newer head that is a recent lock-sensor join also opens the thumb-turn
				// setup, whether or not the snackbar showed.
				if (isSensorJoinedRecently(newFirstMessage, resources.getInteger(R.integer.thumb_turn_sensor_threshold_joined_sec).toLong())) {
					ThumbTurnSensorSetupActivity.launch(this)
				}
			}
		}
	}

	/* PRIVATE METHODS */

	private fun isCurrentRoom(uuid: UUID?): Boolean {
		// False for a null id, and for any id while room is not loaded.
		return uuid != null && uuid == room?.uuidObject
	}

	/**
	 * Example: a threshold of 60 s at now 1,000,000 ms gives a cut-off of 940,000; a join at
	 * 950,000 by a SENSOR_LOCK user counts as recent. A missing date, detail or joined user counts
	 * as not recent.
	 */
	private fun isSensorJoinedRecently(message: ChatMessage, thresholdSec: Long): Boolean {
		if (message.messageTypeObject != MessageType.SENSOR_JOINED) {
			return false
		}
		val validDate = System.currentTimeMillis() - thresholdSec * 1000
		val date = message.dateObject ?: return false
		val detail = message.detailObject ?: return false
		val user = detail.joinedUserObject ?: return false
		if (date.millis > validDate && user.userTypeEnum == UserType.SENSOR_LOCK) {
			return true
		}
		return false
	}

	private fun loadRoom() {
		val roomUuid = roomUuid ?: return
		// The settings fetch is asynchronous; SettingsLoadCallback receives the finished task.
		contentsManager.fetchSettings(roomUuid).continueWith(SettingsLoadCallback<SettingsJson>(this))
	}

	// returns true if image hides, false otherwise
	private fun hideFullSizeImage(): Boolean {
		// Returns true as soon as the fade starts, not when it ends; RoomViewHideAnimatorListener
		// is attached to the animation.
		if (fullSizeImageOverlayView.visibility != View.VISIBLE) {
			return false
		}
		fullSizeImageOverlayView.animate()
				.alpha(0f)
				.setDuration((resources.getInteger(android.R.integer.config_shortAnimTime) / 2).toLong())
				.setListener(RoomViewHideAnimatorListener(this))
		return true
	}

	private fun sendAudioMessage(file: File): Task<Void> {
		// Returns a failed task instead of throwing when no room is loaded, so continuations the
		// caller adds still run. The same guard appears in every sender.
		val roomUuid = room?.uuidObject ?: return Task.forError<Void>(IllegalStateException("room object is null."))
		Toast.makeText(this, R.string.action_send_progress, Toast.LENGTH_SHORT).show()
		AnalyticsTracker.logLegacyEvent("message", "send", MediaType.AUDIO.value)
		// The upload result feeds AudioAssetSaver, which also gets the local file and room id;
		// RoomFinishTask follows. The casts only retype the Bolts tasks.
		val task = (contentsManager.apiClient.uploadAudio(roomUuid, file) as Task<Any?>)
				.continueWithTask(AudioAssetSaver(contentsManager, file, roomUuid))
		val finish = task.continueWithTask(RoomFinishTask<Any?, Any?>(this))
		return finish as Task<Void>
	}

	fun sendImageMessage(file: File): Task<Void> {
		val roomUuid = room?.uuidObject ?: return Task.forError<Void>(IllegalStateException("room object is null."))
		Toast.makeText(this, R.string.action_send_progress, Toast.LENGTH_SHORT).show()
		AnalyticsTracker.logLegacyEvent("message", "send", MediaType.IMAGE.value)
		val task = (contentsManager.apiClient.uploadImage(roomUuid, file) as Task<Any>)
				.continueWithTask(ImageAssetSaver(contentsManager, file, roomUuid))
		val finish = task.continueWithTask(RoomFinishTask<Any?, Any?>(this))
		return finish as Task<Void>
	}

	private fun sendStampMessage(stampUuid: UUID): Task<Void> {
		val roomUuid = room?.uuidObject ?: return Task.forError<Void>(IllegalStateException("room object is null."))
		Toast.makeText(this, R.string.action_send_progress, Toast.LENGTH_SHORT).show()
		AnalyticsTracker.logLegacyEvent("message", "send_stamp", stampUuid.toString())
		val task = (contentsManager.apiClient.uploadStamp(roomUuid, stampUuid) as Task<Any>)
				.continueWithTask(StampSaver(contentsManager, roomUuid, stampUuid))
		// The result here is the saver's task itself, with no RoomFinishTask chained after it.
		return task as Task<Void>
	}

	fun sendTextMessage(text: String): Task<Void> {
		val roomUuid = room?.uuidObject ?: return Task.forError<Void>(IllegalStateException("room object is null."))
		Toast.makeText(this, R.string.action_send_progress, Toast.LENGTH_SHORT).show()
		// The logged length is that of the trimmed text.
		AnalyticsTracker.logLegacyEvent("message", "send", MediaType.TEXT.value, text.trim { it <= ' ' }.length.toLong())
		val task = (contentsManager.apiClient.uploadText(roomUuid,
				text) as Task<Any>).continueWithTask(TextMessageSaver(contentsManager, roomUuid, text))
		val finish = task.continueWithTask(RoomFinishTask<Any?, Any?>(this))
		return finish as Task<Void>
	}

	/**
	 * Returns a new failure continuation on each call; the send callbacks in this class chain it
	 * with continueWith.
	 */
	fun createTask(): Continuation<Void, Void?> {
		return RoomMessageFailureTask<Void, Void>(this)
	}

	fun sendSuspendedMessage(m: SuspendedMessage) {
		val message = m.toAdapter()
		// The stored row is deleted first, keyed by the message UUID string. The media type then
		// picks the sender, and a null text, file or stamp id sends nothing.
		contentsManager.suspendedMessageDao.deleteByKey(message.uuidObject.toString())
		val asset = m.assetFile
		val task = createTask()
		when (message.mediaObject) {
			MediaType.TEXT -> {
				val text = message.text
				if (text != null) {
					sendTextMessage(text).continueWith<Void>(task)
				}
			}
			MediaType.IMAGE -> {
				val file = asset.file ?: return
				sendImageMessage(file).continueWith<Void>(task)
			}
			MediaType.AUDIO -> {
				val file = asset.file ?: return
				sendAudioMessage(file).continueWith<Void>(task)
			}
			MediaType.STAMP -> {
				val stampUuid = message.stampUuid ?: return
				sendStampMessage(stampUuid).continueWith<Void>(task)
			}
			else -> {}
		}
	}

	override fun onRecordingFinished(file: File) {
		// The recorded file goes straight to the audio upload path.
		sendAudioMessage(file).continueWith<Void>(createTask())
	}

	override fun onMenuButtonClick(id: Int) {
		// Ignored until a room is loaded. Each button opens a screen for this room, and the
		// invitation button shows a two-item chooser.
		val room = room ?: return
		when (id) {
			R.id.calrotiaChannelButton -> startActivity(CalrotiaChannelServicesActivity.createIntent(this, room.uuidObject))
			R.id.calrotiaSensorsButton -> startActivity(SensorListActivity.createIntent(this, room.uuidObject))
			R.id.invitationButton -> {
				// Email is item 0 and SMS item 1 in the position that the dialog passes to
				// InvitationMethodClickListener.
				val adapter = ArrayAdapter<String>(this, android.R.layout.select_dialog_item)
				adapter.add(getString(R.string.action_invitation_inviteByEmail))
				adapter.add(getString(R.string.action_invitation_inviteBySMS))

				val title = TextView(this)
				title.gravity = Gravity.CENTER
				title.text = getString(R.string.ui_invitation_inviteTitle)
				title.textSize = 22f

				val builder = AlertDialog.Builder(this)
				builder.setCustomTitle(title)
				val listener = InvitationMethodClickListener(this, adapter, room)
				builder.setAdapter(adapter, listener)
				builder.show()
			}
			R.id.settingsButton -> startActivity(RoomDetailActivity.createIntent(this, room.uuidObject.toString()))
		}
	}

	override fun onStampSelected(stamp: StampJson) {
		sendStampMessage(stamp.getUuidObject()).continueWith<Void>(createTask())
	}

	override fun onImagePicked(imageFile: File) {
		Log.d(TAG, "onDialogPickerImage: " + imageFile.absolutePath)

		// Compression runs on a background thread; ImageProcessContinuation then runs on the UI
		// thread with its result.
		Task.callInBackground(ImageCompressTask<File>(this, imageFile))
				.continueWith(ImageProcessContinuation<File, Any?>(this), Task.UI_THREAD_EXECUTOR)
	}

	override fun onUserClick(user: User) {
		// Without a loaded room, a user click closes the screen instead of opening a profile.
		val room = room
		if (room != null) {
			helper.openProfile(user, room.uuidObject)
			return
		}
		finish()
	}

	/**
	 * Only the first CALROTIA member is checked. A message counts as read once its id is at or below
	 * that member's read id: lastReadId 15 against readIdLong 20 gives true. With no room or no
	 * CALROTIA member the result is false.
	 */
	override fun isHighlighted(lastReadId: Long): Boolean {
		room?.let { room ->
			room.roomMembersList.forEach { member : RoomMember ->
				if (member.userObject?.userTypeEnum == UserType.CALROTIA) {
					return lastReadId <= member.readIdLong
				}
			}
		}
		return false
	}

	/**
	 * This counts the non-CALROTIA members whose read id is at or past this id, then subtracts one,
	 * never going below zero. Read ids 10, 20 and 5 with id 8 give 2 members, so 1. The return
	 * inside let exits the function directly.
	 */
	override fun getReadCount(id: Long): Int {
		return room?.let { room ->
			var index = 0
			room.roomMembersList.forEach { member : RoomMember ->
				if (member.userObject?.userTypeEnum != UserType.CALROTIA && id <= member.readIdLong) {
					index += 1
				}
			}
			return maxOf(index - 1, 0)
		} ?: 0
	}

	override fun getAudioDuration(url: String): Int {
		// Prepares synchronously on the calling thread. A failed load, or a length above ten times
		// the recording limit, returns 0; for example, a 60,000 ms limit rejects anything over
		// 600,000 ms. The player is released on every path.
		val mp = MediaPlayer()
		try {
			mp.setDataSource(url)
			mp.prepare()
		} catch (e: IOException) {
			mp.release()
			return 0
		}

		val duration = mp.duration
		if (resources.getInteger(R.integer.audio_recording_maxMsec) * 10 < duration) {
			mp.release()
			return 0
		}

		mp.release()
		return duration
	}

	override fun formatLabel(dt: DateTime): String {
		return DateUtils.formatRelative(this, dt)
	}

	override fun loadImage(view: ImageView, uri: Uri): Task<AssetFile?> {
		Log.d(TAG, "messageViewHolderShouldLoadImage: $uri")
		// The casts retype the tasks; the load result passes through
		// MessageImageResultContinuation.
		return (contentsManager.loadAssetImage(uri, view) as Task<Any?>).continueWith(MessageImageResultContinuation) as Task<AssetFile?>
	}

	override fun getMessageFile(message: ChatMessage): File? {
		// Only messages with an audio URI whose stored asset has a local path give a file; all
		// others get null.
		val audioUri = message.audioUri
		if (audioUri != null) {
			val file = contentsManager.findAssetFile(audioUri)
			if (file?.localPath != null) {
				return File(file.localPath!!)
			}
		}
		return null
	}

	override fun bindImage(view: ImageView, message: ChatMessage) {
		Log.d(TAG, "messageViewHolderShowImage")
		val uri = message.imageUri ?: return
		helper.hideKeyboard()
		AnalyticsTracker.logLegacyEvent("message", "show_image")
		// The overlay starts transparent but visible; RoomFadeInContinuation runs only when the
		// image load succeeds.
		fullSizeImageOverlayView.alpha = 0f
		fullSizeImageOverlayView.visibility = View.VISIBLE
		contentsManager.loadAssetImage(uri, fullSizeImageView,
				ImageView.ScaleType.CENTER_INSIDE).onSuccess(RoomFadeInContinuation(this))
	}

	override fun onMessageClick(view: View, message: ChatMessage) {
		Log.d(TAG, "onMessageViewHolderClickSuspendedButton: $message")

		// Only suspended messages react: a message with no stored suspended row returns without a
		// menu.
		val suspendedMessage = contentsManager.suspendedMessageDao.load(message.uuidObject.toString()) ?: return

		val popupMenu = PopupMenu(this, view)
		popupMenu.menuInflater.inflate(R.menu.suspended_message, popupMenu.menu)
		popupMenu.setOnMenuItemClickListener(RoomMessageMenuListener(this, suspendedMessage))
		popupMenu.show()
	}

	/**
	 * Reposts itself every 100 ms with the player's current position until stop is called. stop
	 * sends message code 1 to the playback handler, and a run already queued then returns without
	 * reposting.
	 */
	class ProgressUpdater(private val player: MediaPlayer,
						  private val handler: Handler, private val listener: MessageViewHolder.PlaybackHandler) : Runnable {
		private var stopped: Boolean = false

		fun stop() {
			stopped = true
			listener.sendEmptyMessage(1)
		}

		override fun run() {
			if (stopped) {
				return
			}
			listener.sendPosition(player.currentPosition)
			handler.postDelayed(this, 100)
		}
	}
}
