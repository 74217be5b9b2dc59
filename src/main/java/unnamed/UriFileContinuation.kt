package unnamed

import android.net.Uri
import app.calrotia.core.ChatRepository
import c.f_2
import c.p
import java.io.File

class UriFileContinuation<TTaskResult, TContinuationResult>(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : f_2<TTaskResult, TContinuationResult> {
    @Suppress("UNCHECKED_CAST")
    override fun a(task: p<TTaskResult>): TContinuationResult {
        // Kinds 0 and 1 behave the same. The task's result must be a File, and first and second
        // must be a ChatRepository and a Uri. Any other kind throws NullPointerException.
        return when (kind) {
            0 -> {
                ChatRepository.saveAssetFile(first as ChatRepository, second as Uri, task.b() as File) as TContinuationResult
            }
            1 -> {
                ChatRepository.saveAssetFile(first as ChatRepository, second as Uri, task.b() as File) as TContinuationResult
            }
            else -> {
                throw NullPointerException()
            }

        }
    }
}
