/*
 * Loads the next chunk of room messages when the base scroll listener reports that the sync
 * position has been reached. Local messages are posted on the event bus as a success event;
 * otherwise the API is queried and MessageSyncer handles the reply. The activity's roomChanged
 * flag prevents a second sync until other code clears it. Dragging the list also hides the
 * keyboard and the recorder controls.
 */
package app.calrotia.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calrotia.core.MessageSyncer
import app.calrotia.core.RemoteMessagesSyncSucceeded
import com.garlania.calrotia.android.activity.RoomActivity
import app.chat.listeners.MessagePositionScrollListener
import app.data.Message2
import com.garlania.calrotia.android.ui.MessageRecyclerViewAdapter

/**
 * 発言の同期を行う処理
 *
 */
internal class RoomSyncScrollListener(private val activity: RoomActivity,
                                      adapter: MessageRecyclerViewAdapter,
                                      layoutManager: LinearLayoutManager,
                                      syncOverTimeThreshold: Int) : MessagePositionScrollListener(adapter, layoutManager, syncOverTimeThreshold) {
    /**
     * リモートとの同期タイミングに達した時に、同期処理を行う。
     *
     */
    override fun onReachSyncPosition(message: Message2?) {
        // A null message or id returns before the flag is touched, so a later scroll can still
        // trigger the sync.
        val remoteMessageId = (message?:return).idLong?:return
        val roomUuid = activity.roomUuid ?: return

        if (activity.roomChanged) {
            return
        }
        // Set before any loading starts, so scroll callbacks that arrive during the request return
        // early.
        activity.roomChanged = true

        val contentsManager = activity.contentsManager
        val chunkSize = activity.chunkSize

        // メッセージを同期する。
        val localMessages = contentsManager.loadMessages(roomUuid, remoteMessageId, chunkSize)
        // When local messages exist, the network is skipped and the same success event is posted
        // directly.
        if (localMessages.isNotEmpty()) {
            val sucEvent = RemoteMessagesSyncSucceeded(roomUuid, localMessages)
            contentsManager.eventBus.post(sucEvent)
        } else {
            contentsManager.apiClient
                    .getRoomMessages(roomUuid, remoteMessageId, chunkSize)
                    .continueWith(MessageSyncer(contentsManager, roomUuid, remoteMessageId, chunkSize))
        }
    }

    /**
     * スクロールに開始に合わせて、音声録音コントロールを非表示にする
     *
     * @param recyclerView
     * @param newState
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Acts only when a drag begins, not when the list is settling.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.helper.hideKeyboard()
            activity.audioRecorderFragment.hideView() // 録音コントロールを非表示
        }
    }
}
