/*
 * Wraps a TaskBody in a TimerTask so that a java.util.Timer can run it on schedule.
 */
package EvvoTor;

import java.util.TimerTask;

class CallbackTask extends TimerTask {
	private TaskBody task;

	public CallbackTask(TaskBody taskBody)
	{
		task = taskBody;
	}

	@Override
	public void run()
	{
		// run the code
		task.execute();
	}
}
