package app.tasks

/**
 * Log tag of the setup's BLE tasks, written from its caller (NotificationLogger).
 */
object SetupLogging {
    const val TAG = "Setup"
}
