/*
 * Continuation that ignores its task, which may be null, and calls
 * SettingsFragment.refreshPreferences for its owner.
 */
package app.settings

class RefreshContinuation(val owner: SettingsFragment) : bolts.Continuation<Any?, Any?> {
    override fun then(task: bolts.Task<Any?>?): Any? {
        SettingsFragment.refreshPreferences(this.owner)
        return null
    }
}
