/*
 * Keeps at most one pending finish task on a single daemon scheduler thread. The constructor
 * schedules it, and each onActivity() cancels the pending task and schedules a fresh
 * FinishListener 300 seconds out. shutdown() cancels the pending task and stops the executor.
 */
package decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Finishes an activity after a period of inactivity.
 */
public final class InactivityTimer {

	private static final int INACTIVITY_SECONDS = 5 * 60;

	private final Activity activity;
	private final ScheduledExecutorService executor;
	private ScheduledFuture<?> pendingFinish;

	private static final class DaemonThreadFactory implements ThreadFactory {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread ret = new Thread(runnable);
			// As a daemon thread, the scheduler does not keep the JVM alive on its own.
			ret.setDaemon(true);
			return ret;
		}
	}

	public InactivityTimer(Activity activity) {
		executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
		this.activity = activity;
		pendingFinish = null;
		onActivity();
	}

	private void cancelPendingFinish() {
		if (pendingFinish != null) {
			// Passing true interrupts the task if it has already started running.
			pendingFinish.cancel(true);
			pendingFinish = null;
		}
	}

	public void onActivity() {
		cancelPendingFinish();
		pendingFinish = executor.schedule(new FinishListener(activity),
				INACTIVITY_SECONDS,
				TimeUnit.SECONDS);
	}

	public void shutdown() {
		cancelPendingFinish();
		executor.shutdown();
	}
}
