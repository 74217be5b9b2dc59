package app.settings

/**
 * Same refresh as RefreshContinuation, but the result type is Unit.
 */
class RefreshUnitContinuation(val owner: SettingsFragment) : c.f_2<Any?, Unit> {
    override fun a(task: c.p<Any?>?) {
        SettingsFragment.refreshPreferences(this.owner)
    }
}
