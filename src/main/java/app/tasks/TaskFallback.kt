package app.tasks

import app.bluetooth.gatt.GattManager
import bolts.Continuation
import bolts.Task

/**
 * Continuation that wraps the task's value into a new task when isFaulted holds,
 * and otherwise asks the GattManager to discover services.
 */
class TaskFallback<TTaskResult>(val delegate: GattManager, val fallbackValue: Int) :
    Continuation<TTaskResult, Task<Any>> {



   /**
    * Returns Task.forError(...) on a fault, else the task of discoverServices.
    */
   override fun then(task: Task<TTaskResult>): Task<Any> {
          return if(task.isFaulted){
                Task.forError(task.error)
          }else{
                // The task's value is not used on this branch; only fallbackValue is passed on.
                delegate.discoverServices(fallbackValue) as Task<Any>
          }
   }
}
