/*
 * One UI-thread tick: decrements countdownSeconds and formats it into the send button's text.
 */
package com.quavovel.app.activity;

class CountdownTick implements Runnable {
	final CountdownTask task;
	
	CountdownTick(CountdownTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		// At 1 the end message is queued before the decrement, so 0 shows briefly until message 0
		// replaces the text.
		if (task.activity.countdownSeconds == 1)
			task.activity.smsHandler.sendEmptyMessage(0);
		task.activity.countdownSeconds--;
		String str = String.format(task.text, task.activity.countdownSeconds);
		RegisterActivity.tvSendCode.setText(str);
	}
}
