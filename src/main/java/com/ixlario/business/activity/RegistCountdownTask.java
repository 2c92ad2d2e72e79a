/*
 * Waits one second, decrements countdownSeconds and posts message 2, repeating at most 60 times.
 */
package com.ixlario.business.activity;

class RegistCountdownTask
  implements Runnable
{
  final RegistActivity activity;

  RegistCountdownTask(RegistActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    for (int i = 0;; i += 1)
    {
      if (i >= 60) {
        return;
      }
      try
      {
        Thread.sleep(1000L);
        this.activity.countdownSeconds = this.activity.countdownSeconds - 1;
        this.activity.handler.sendEmptyMessage(2);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
        // An interrupt stops the countdown early and leaves countdownSeconds at its last value.
        return;
      }
    }
  }
}
