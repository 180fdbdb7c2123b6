/*
 * Shows short Toast tips through one shared instance whose state is all static. showTipTimed drops
 * a repeat of the last text shown less than 3000 ms ago; otherwise it wraps the text in a TipTask
 * and hands that to a TaskRunner. The task records the text and time, shows the Toast and can
 * vibrate.
 */
package com.chinamobile.ots.speedtest.core;

import android.content.Context;
import android.os.Vibrator;
import android.widget.Toast;

import com.chinamobile.ots.speedtest.Task;
import com.chinamobile.ots.speedtest.TaskRunner;

public class TipManager
{
	private static String lastMessage = "";
	private static long lastShownTime = 0;
	private static Context appContext = null;
	private static TipManager instance = null;

	public static TipManager getInstance(Context ctx)
	{
		// Only the first caller's context is kept; later calls return the same instance and ignore
		// ctx.
		if (instance == null)
			instance = new TipManager(ctx);
		return instance;
	}

	private TipManager(Context ctx)
	{
		appContext = ctx;
	}

	public void showTipTimed(String message, int length, boolean vibrate)
	{
		// For example, the same text 2000 ms after it was shown is dropped, at 3500 ms it runs
		// again, and a different text runs at once.
		if (System.currentTimeMillis() - lastShownTime > 3000
				|| !lastMessage.equals(message))
		{
			TaskRunner taskRunner = new TaskRunner(new TipTask(message, length));
			if (vibrate)
				taskRunner.runVibrating(10000L);
			else
				taskRunner.run(10000L);
		}
	}

	/**
	 * Shows the tip as a Toast; args[0] tells whether to vibrate as well.
	 */
	private static class TipTask implements Task
	{
		private final String message;
		private final int length;

		TipTask(String message, int length)
		{
			this.message = message;
			this.length = length;
		}

		@Override
		public Object execute(Object[] args)
		{
			// The time is stamped when the task runs, not when showTipTimed queues it.
			lastMessage = message;
			lastShownTime = System.currentTimeMillis();
			Toast.makeText(appContext, message, length).show();
			if (args.length > 0 && Boolean.TRUE.equals(args[0]))
			{
				Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
				if (vibrator != null)
					vibrator.vibrate(200);
			}
			return Boolean.TRUE;
		}
	}

	public void showTip(String message, int style)
	{
		showTipTimed(message, style, false);
	}
}
