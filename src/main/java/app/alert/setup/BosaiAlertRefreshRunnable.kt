/*
 * Rebuilds the prefecture list on the UI thread after the prefecture data is stored.
 */
package app.alert.setup

class BosaiAlertRefreshRunnable(val owner: BosaiPrefectureLoadContinuation<*, *>) : Runnable {
  override fun run() {
    owner.activity.populatePrefectures()
  }
}
