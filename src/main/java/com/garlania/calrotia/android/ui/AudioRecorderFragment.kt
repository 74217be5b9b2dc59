/*
 * Drives a press-to-record audio panel. onCreate prepares the vibrator and a countdown timer sized
 * to the maximum recording length, and onCreateView inflates the hidden panel and puts a touch
 * listener on the record button. startRecording, stopRecording and cancelRecording flip the shared
 * recording flag, then post the recorder work as tasks to a main-looper handler. The recorder,
 * audio file and timer are public so those tasks can reach them. onDestroy clears pending tasks,
 * cancels the timer and releases the recorder.
 */
package com.garlania.calrotia.android.ui

import android.app.Fragment
import android.content.Context
import android.media.MediaRecorder
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import app.files.AppFileManager
import app.chat.listeners.AudioPermissions
import app.chat.listeners.RecordTouchListener
import app.chat.listeners.RecordingCountdownTimer
import app.chat.listeners.StartRecordingTask
import app.chat.listeners.StopRecordingRunnable
import app.chat.listeners.StopRecordingTask
import com.garlania.calrotia.android.R
import java.io.File
import java.io.IOException

class AudioRecorderFragment : Fragment() {

    /**
     * Every start and stop task is posted here, so it runs on the UI thread after the calling
     * method returns.
     */
    val handler = Handler(Looper.getMainLooper())

    private var vibrator: Vibrator? = null
    var timer: CountDownTimer? = null

    internal var recordingCallback: RecordingCallback? = null
    var recorder: MediaRecorder? = null

    var audioFile: File? = null

    /**
     * Set true before the start task is posted and false before a stop task, so repeated start or
     * stop calls in between return early.
     */
    private var recording: Boolean = false

    @BindView(R.id.audioRecorder_progressBar) lateinit var progressBar: ProgressBar
    @BindView(R.id.audioRecorder_button) lateinit var recButton: ImageButton
    @BindView(R.id.audioRecorder_titleTextView) lateinit var titleTextView: TextView


    interface RecordingCallback {
        fun onRecordingFinished(file: File)
    }

    fun setRecordingCallback(callback: RecordingCallback?) {
        this.recordingCallback = callback
    }

    /**
     * Does nothing before the view exists; otherwise resets progress and title and plays the
     * in-from-bottom animation over ANIMATION_DURATION_MS, 200 ms.
     */
    fun showWithAnimation() {
        val v = view ?: return

        progressBar.progress = 0
        titleTextView.setText(R.string.ui_audioRecorder_title)

        v.visibility = View.VISIBLE

        val animation = AnimationUtils.makeInChildBottomAnimation(activity)
        animation.duration = ANIMATION_DURATION_MS.toLong()
        v.startAnimation(animation)
    }

    fun startRecording() {
        if (recording) {
            return
        }

        try {
            // Every recording asks for the same companion fileName; if creation throws, the method
            // returns without touching the flag, timer or handler.
            audioFile = AppFileManager.createTempFileForUrl(activity, fileName)
        } catch (e: IOException) {
            return
        }

        titleTextView.setText(R.string.ui_audioRecorder_processing_title)

        val resources = activity.resources
        // Bit rate and sampling rate come from integer resources and are passed to
        // StartRecordingTask.
        val bitRate = resources.getInteger(R.integer.audio_recording_bitRate)
        val sampleRate = resources.getInteger(R.integer.audio_recording_samplingRate)

        recording = true
        if (timer != null) {
            timer?.start()
        }

        // Resets a recorder left from an earlier take before the start task runs; a null recorder
        // is skipped.
        recorder?.reset()
        handler.post(StartRecordingTask(this, bitRate, sampleRate))
    }

    fun stopRecording() {
        if (!recording) {
            return
        }

        recording = false
        vibrator?.vibrate(
            activity.resources.getInteger(R.integer.vibration_short).toLong()
        )
        handler.post(StopRecordingTask(this))
    }

    /**
     * Same guard and short vibration as stopRecording, but posts StopRecordingRunnable instead of
     * StopRecordingTask.
     */
    fun cancelRecording() {
        if (!recording) {
            return
        }

        recording = false
        vibrator?.vibrate(
            activity.resources.getInteger(R.integer.vibration_short).toLong()
        )
        handler.post(StopRecordingRunnable(this))
    }

    /**
     * Only asks AudioPermissions to request record permission; the flag and recorder are left
     * alone here.
     */
    fun finishRecording() {
        AudioPermissions.requestRecordPermissions(this)
    }

    /**
     * The panel cannot be hidden, even by the close button, while recording is true.
     */
    fun hideView() {
        if (recording) {
            return
        }

        if (view != null) {
            view?.setVisibility(View.GONE)
        }
    }

    // Listener
    @OnClick(R.id.audioRecorder_closeButton)
    internal fun onClickCloseButton() {
        hideView()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        val maxMsec = activity.resources.getInteger(R.integer.audio_recording_maxMsec)
        // The timer receives the maximum length in milliseconds and POST_DELAY_MS, 50.
        timer = RecordingCountdownTimer(this, maxMsec, maxMsec.toLong(),
            POST_DELAY_MS.toLong()
        )
    }

    public override fun onCreateView(inflater: LayoutInflater,
                                     container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(
            R.layout.fragment_audio_recorder, container, false
        )
        ButterKnife.bind(this, view)
        // Starts hidden; showWithAnimation is what makes the panel visible.
        view.visibility = View.GONE

        val resources = activity.resources
        val maxMsec = resources.getInteger(R.integer.audio_recording_maxMsec)
        val minMsec = resources.getInteger(R.integer.audio_recording_minMsec)
        // The bar's range equals the maximum length in milliseconds, while minMsec goes only to
        // the touch listener.
        progressBar.max = maxMsec
        recButton.setOnTouchListener(
            RecordTouchListener(this,
                minMsec
            ))

        return view
    }

    public override fun onDestroy() {
        // Queued tasks are dropped before the recorder is released, so none runs against the
        // released recorder.
        handler.removeCallbacksAndMessages(null)
        timer?.cancel()
        recorder?.release()
        recorder = null
        recording = false
        super.onDestroy()
    }

    companion object {

        val TAG = AudioRecorderFragment::class.java.simpleName

        val STATE_RECORDING = 2
        val STATE_FINISHED = 3

        private val POST_DELAY_MS = 50
        private val ANIMATION_DURATION_MS = 200

        private var fileName = "record.m4a"
    }
}
