package com.ixlario.business.activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.UserInfoUtil;

/**
 * Chat login result; only onSuccess moves on to MainActivity.
 */
class ChatLoginCallback
  implements EMCallBack
{
  final PerfectdataActivity activity;
  final String userId;
  final String password;

  ChatLoginCallback(PerfectdataActivity activity, String userId, String password)
  {
    this.activity = activity;
    this.userId = userId;
    this.password = password;
  }
  
  @Override
  public void onError(int code, String message)
  {
    // Reads the dialog state off the UI thread; dismissal is posted to the UI thread.
    if (DialogUtil.progressDialog.isShowing()) {
      this.activity.runOnUiThread(new DismissProgressTask(this));
    }
  }
  
  @Override
  public void onProgress(int progress, String status) {}
  
  @Override
  public void onSuccess()
  {
    UserInfoUtil.setChatUserId(this.activity, this.userId);
    UserInfoUtil.setChatUserPsw(this.activity, this.password);
    // If any setup step throws, the method returns without leaving this screen.
    try
    {
      EMChatManager.getInstance().loadAllConversations();
      this.activity.addServiceContact();
      this.activity.sendServerMessage("欢迎来到示例平台！");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return;
    }
    // The dialog is closed only while the activity is alive and it is still showing.
    if ((!this.activity.isFinishing()) && (DialogUtil.progressDialog.isShowing())) {
      DialogUtil.dismissProgressDialog();
    }
    this.activity.startActivity(MainActivity.class, null);
    this.activity.finish();
  }
}
