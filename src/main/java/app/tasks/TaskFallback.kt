package app.tasks

import app.bluetooth.gatt.GattManager
import c.f_2
import c.p

/**
 * Continuation that wraps the task's value into a new task when f() holds,
 * and otherwise asks the GattManager to discover services.
 */
class TaskFallback<TTaskResult, TContinuationResult>(val delegate: GattManager, val fallbackValue: Int) :
    f_2<TTaskResult, Any?> {



   /**
    * Returns Any? because one branch yields p.a(...) and the other whatever discoverServices
    * returns.
    */
   override fun a(task: p<TTaskResult>): Any? {
          return if(task.f()){
                p.a(task.a())
          }else{
                // The task's value is not used on this branch; only fallbackValue is passed on.
                delegate.discoverServices(fallbackValue)
          }
   }
}
