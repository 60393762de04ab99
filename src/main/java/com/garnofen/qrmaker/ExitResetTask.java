/*
 * Waits two seconds on the thread that runs it, then clears the main activity's backPressed flag,
 * ending the window for a closing second press.
 */
package com.garnofen.qrmaker;

class ExitResetTask implements Runnable {

	final QrMainActivity activity;

	ExitResetTask(QrMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A second back press within this pause closes the app; after it, one press only warns.
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.backPressed = false;
	}

}
