package app.chat.listeners

/**
 * What a finished press on the record button does once its delay has passed: keep the recording
 * (STOP) or drop it as too short (CANCEL).
 */
enum class DelayedRecordAction {
    STOP, CANCEL;

    fun with(listener: RecordTouchListener): Runnable = Runnable {
        if (this == STOP) listener.recorderFragment.stopRecording() else listener.recorderFragment.cancelRecording()
    }
}
