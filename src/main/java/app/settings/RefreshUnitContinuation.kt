/*
 * Unit-returning variant that calls refreshPreferences whatever the task outcome.
 */
package app.settings

class RefreshUnitContinuation(val owner: SettingsFragment) : bolts.Continuation<Any?, Unit> {
    override fun then(task: bolts.Task<Any?>?) {
        SettingsFragment.refreshPreferences(this.owner)
    }
}
