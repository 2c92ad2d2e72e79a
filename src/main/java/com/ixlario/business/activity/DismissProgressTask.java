/*
 * Closes the shared progress dialog when run; the chat login callback posts it to the UI thread
 * after a login error.
 */
package com.ixlario.business.activity;

import com.ixlario.business.util.DialogUtil;

class DismissProgressTask
  implements Runnable
{
  final ChatLoginCallback callback;

  DismissProgressTask(ChatLoginCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void run()
  {
    DialogUtil.dismissProgressDialog();
  }
}
