package app.calrotia.listeners

class RoomRefreshRunnable3 : Runnable {

    val owner: DoorSensorTaskCallback<*, *>

    constructor(owner: DoorSensorTaskCallback<*, *>) {
        this.owner = owner
    }

    override fun run() {
        // Goes through the owner callback, so the refresh reaches whatever activity that callback
        // holds when this runs: it ends the save's progress.
        owner.activity.helper.hideProgress()
    }

}
