/*
 * A task whose execute calls TaskManager.prepare, then passes the task's inherited data to
 * TaskManager.process.
 */
package com.igexin.push.core.tasks;

import com.igexin.push.base.BaseTask;

public final class ClearTask extends BaseTask {

  /**
   * Set by the constructor; execute does not read it.
   */
  final /* synthetic */ TaskManager outer;



  public ClearTask(TaskManager manager) {
    super();
    outer = manager;
  }

  @Override
  public final void execute() throws Exception {
    TaskManager.prepare();
    TaskManager.process(data);
  }
}
