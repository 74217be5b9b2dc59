package app.setup

import bolts.Continuation
import bolts.Task
import com.garlania.calrotia.android.R
import com.garlania.calrotia.android.activity.setup.SetupActivity
import com.garlania.calrotia.android.activity.setup.SetupCalrotiaProfileFragment

internal class UpdateCalrotiaProfileContinuation<TTaskResult>(
        val fragment: SetupCalrotiaProfileFragment) : Continuation<TTaskResult, Void> {
    override fun then(task: Task<TTaskResult>): Void? {
        // On failure the user stays on this step with an error snackbar. Only success moves past
        // CALROTIA_PROFILE.
        if (task.isFaulted) {
            fragment.setupActivity?.helper?.showLongSnackbarResource(R.string.action_setup_updateCalrotiaProfile_error)?.show()
        } else {
            fragment.goToStep(SetupActivity.SetupStep.CALROTIA_PROFILE.next())
        }
        return null
    }
}
