/*
 * Runs one countdown tick on the UI thread: it decrements the activity's remaining seconds and
 * shows them on the send-code button through the task's format string.
 */
package com.quavovel.app.activity;

class CountdownTick2
implements Runnable
{
  final CountdownTask2 task;

  CountdownTick2(CountdownTask2 paramCountdownTask2)
  {
    this.task = paramCountdownTask2;
  }

  public void run()
  {
    // on the last second, ask the handler to stop the timer and re-enable the button
    if (this.task.activity.countdownSeconds == 1)
      this.task.activity.countdownHandler.sendEmptyMessage(0);
    SafeResetActivity localSafeResetActivity = this.task.activity;
    // Example: at 1 the stop message is queued first, then the count drops to 0. The button shows
    // the format with 0 until message 0 is handled and replaces the label.
    localSafeResetActivity.countdownSeconds = (-1 + localSafeResetActivity.countdownSeconds);
    String text = String.format(this.task.format, new Object[] { Integer.valueOf(this.task.activity.countdownSeconds) });
    this.task.activity.sendCodeButton.setText(text);
  }
}
