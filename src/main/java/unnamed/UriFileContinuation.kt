/*
 * Works as a bolts continuation: once the earlier task produces a File, it saves that file through
 * the ChatRepository in first, under the Uri in second. It returns that call's result, cast to the
 * continuation's result type.
 */
package unnamed

import android.net.Uri
import app.calrotia.core.ChatRepository
import bolts.Continuation
import bolts.Task
import java.io.File

class UriFileContinuation<TTaskResult, TContinuationResult>(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Continuation<TTaskResult, TContinuationResult> {
    @Suppress("UNCHECKED_CAST")
    override fun then(task: Task<TTaskResult>): TContinuationResult {
        // Kinds 0 and 1 run the same save. If the task produced no result, the cast to File fails.
        return when (kind) {
            0 -> {
                (first as ChatRepository).saveAssetFile(second as Uri, task.result as File) as TContinuationResult
            }
            1 -> {
                (first as ChatRepository).saveAssetFile(second as Uri, task.result as File) as TContinuationResult
            }
            else -> {
                // Any kind other than 0 or 1 throws here.
                throw NullPointerException()
            }

        }
    }
}
