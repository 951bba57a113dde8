package com.obderen.pub;

import android.os.Handler;
import android.os.Message;

/**
 * For a screen that starts a new list loader before the last one has answered: each loader gets
 * its handler from next(), and only the newest one's replies reach the screen's handler; those of
 * older loaders are dropped.
 */
public class LatestReply {
	private Object newest;

	/** The handler for the loader about to start, which from now on is the newest. */
	@SuppressWarnings("deprecation")
	public Handler next(final Handler target) {
		final Object mine = new Object();
		newest = mine;
		return new Handler() {
			public void handleMessage(Message msg) {
				if (newest == mine) {
					target.handleMessage(msg);
				}
			}
		};
	}
}
