/*
 * Calls createAccountOnServer with the given name and password and posts the outcome back with
 * runOnUiThread. On success, SaveChatCredentialsTask stores the credentials and logs in; on
 * failure, CreateAccountErrorTask handles it.
 */
package com.ixlario.business.activity;

import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

class CreateAccountTask
  implements Runnable
{
  final PerfectdataActivity activity;
  final String userName;
  final String password;

  CreateAccountTask(PerfectdataActivity activity, String userName, String password)
  {
    this.activity = activity;
    this.userName = userName;
    this.password = password;
  }
  
  @Override
  public void run()
  {
    try
    {
      // Only EaseMobException is caught, so exactly one of the two posted tasks runs for each
      // call.
      EMChatManager.getInstance().createAccountOnServer(this.userName, this.password);
      this.activity.runOnUiThread(new SaveChatCredentialsTask(this));
      return;
    }
    catch (EaseMobException e)
    {
      this.activity.runOnUiThread(new CreateAccountErrorTask(this, e));
    }
  }
}
