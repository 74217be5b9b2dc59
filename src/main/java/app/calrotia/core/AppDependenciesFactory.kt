/*
 * Function object whose every invocation builds a new ChatRepository for app.
 */
package app.calrotia.core

import com.garlania.calrotia.android.CalrotiaApp

internal class AppDependenciesFactory(private val app:CalrotiaApp) : () -> ChatRepository {

    override fun invoke() : ChatRepository = ChatRepository(app)

}
