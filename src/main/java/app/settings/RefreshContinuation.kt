package app.settings

/**
 * Refreshes preferences whatever the task holds, and returns null.
 */
class RefreshContinuation(val owner: SettingsFragment) : c.f_2<Any?, Any?> {
    override fun a(task: c.p<Any?>?): Any? {
        SettingsFragment.refreshPreferences(this.owner)
        return null
    }
}
