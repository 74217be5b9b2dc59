/*
 * Runnable that creates a MediaRecorder on the fragment and starts mono AAC recording in an MPEG-4
 * container, written to the fragment's audio file at the given bit rate and sample rate. If
 * prepare fails, the fragment's recorder and audio file are both cleared.
 */
package app.chat.listeners

import android.media.MediaRecorder
import android.util.Log
import com.garlania.calrotia.android.ui.AudioRecorderFragment
import java.io.IOException

class StartRecordingTask(
    private val recorderFragment: AudioRecorderFragment,
    private val bitRate: Int,
    private val sampleRate: Int
) : Runnable {

    override fun run() {
        recorderFragment.recorder = MediaRecorder()
        recorderFragment.recorder?.apply {
            // MediaRecorder needs the source, then the output format, then the encoder settings,
            // in this order and before prepare.
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setAudioEncodingBitRate(bitRate)
            setAudioSamplingRate(sampleRate)
            setAudioChannels(1)

            // audioFile must be set before this runs; if it is null, this line throws.
            val audioFile = recorderFragment.audioFile!!
            setOutputFile(audioFile.absolutePath)
            try {
                prepare()
                start()
            } catch (e: IOException) {
                Log.d(AudioRecorderFragment.TAG, "Failed to prepare MediaRecorder", e)
                // Nothing is recorded: the recorder is let go, and the stop reports no file.
                release()
                recorderFragment.recorder = null
                recorderFragment.audioFile = null
            }
        }
    }
}
