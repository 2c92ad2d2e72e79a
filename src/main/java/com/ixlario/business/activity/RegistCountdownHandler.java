/*
 * Applies registration-screen messages on the handler's thread. For what 1, it opens the profile
 * screen with request code 14 and finishes this one. For what 2, it shows countdownSeconds, and at
 * zero it restores the code button label and re-binds the listeners.
 */
package com.ixlario.business.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class RegistCountdownHandler
  extends Handler
{
  final RegistActivity activity;

  RegistCountdownHandler(RegistActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    default: 
      return;
    case 1: 
      Intent intent = new Intent(this.activity, PerfectdataActivity.class);
      this.activity.startActivityForResult(intent, 14);
      this.activity.finish();
      return;
    case 2: 
      this.activity.timeCodeText.setText(this.activity.countdownSeconds + "");
      if (this.activity.countdownSeconds == 0)
      {
        this.activity.timeCodeText.setText(this.activity.codeButtonLabel);
        this.activity.bindListeners();
      }
      return;
    }
  }
}
