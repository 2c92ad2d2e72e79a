/*
 * Runs on the UI thread after the chat account is created: it stores the new chat user id and
 * password through UserInfoUtil, then logs in to chat with them.
 */
package com.ixlario.business.activity;

import com.ixlario.business.util.UserInfoUtil;

class SaveChatCredentialsTask
  implements Runnable
{
  final CreateAccountTask task;

  SaveChatCredentialsTask(CreateAccountTask task)
  {
    this.task = task;
  }
  
  @Override
  public void run()
  {
    UserInfoUtil.setChatUserId(this.task.activity, this.task.userName);
    UserInfoUtil.setChatUserPsw(this.task.activity, this.task.password);
    this.task.activity.loginEasemob(this.task.userName, this.task.password);
  }
}
