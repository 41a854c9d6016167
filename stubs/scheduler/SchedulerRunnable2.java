package scheduler;

/**
 * Stand-in for the framework's scheduled task: the scheduler runs it on a thread of its own.
 */
public abstract class SchedulerRunnable2 implements Runnable {
	public abstract void runAction();

	@Override
	public void run() {
		runAction();
	}
}
