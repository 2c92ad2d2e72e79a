/*
 * Runs on the UI thread after chat account creation fails. It closes the progress dialog only
 * while the screen is still live, logs the chat error code, and still opens MainActivity.
 */
package com.ixlario.business.activity;

import com.easemob.exceptions.EaseMobException;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

class CreateAccountErrorTask
  implements Runnable
{
  final CreateAccountTask task;
  final EaseMobException exception;

  CreateAccountErrorTask(CreateAccountTask task, EaseMobException exception)
  {
    this.task = task;
    this.exception = exception;
  }
  
  @Override
  public void run()
  {
    if (!this.task.activity.isFinishing()) {
      DialogUtil.dismissProgressDialog();
    }
    LogUtil.d("LogUtil", "errorCode = " + this.exception.getErrorCode());
    this.task.activity.startActivity(MainActivity.class, null);
  }
}
