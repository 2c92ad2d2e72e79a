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
    // A setup step that throws is logged and does not keep the user on this screen.
    try
    {
      EMChatManager.getInstance().loadAllConversations();
      this.activity.addServiceContact();
      this.activity.sendServerMessage("欢迎来到示例平台！");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // onSuccess may come on a background thread, so the UI work is posted to the UI thread.
    this.activity.runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        // The dialog is closed only while the activity is alive and it is still showing.
        if ((!activity.isFinishing()) && (DialogUtil.progressDialog.isShowing())) {
          DialogUtil.dismissProgressDialog();
        }
        activity.startActivity(MainActivity.class, null);
        activity.finish();
      }
    });
  }
}
