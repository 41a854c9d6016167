package model.transfer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.util.Proxy;

import scheduler.SchedulerRunnable2;

/**
 * Stand-in for the framework's transfer manager: runs up to maxThreads transfers at once, each
 * on a thread of its own, runs a transfer again when it asked for another try, polls the bytes of
 * the running ones every second for the speed, and reports to its observers on the Swing thread.
 */
public abstract class ScheduledTransferManager implements TransferManager<TransferObserver> {
	protected final List<TransferObserver> obs = new CopyOnWriteArrayList<TransferObserver>();
	protected final Scheduler scheduler = new Scheduler();
	protected volatile int filesCounter, numberOfFiles, maxTries;
	protected volatile long bytesOfFinishedTransfers;
	/**
	 * The transfers added and not finished, by id.
	 */
	private final Map<Integer, TransferThread> transfers = Collections
			.synchronizedMap(new LinkedHashMap<Integer, TransferThread>());
	/**
	 * The transfers added since the last startAll.
	 */
	private final List<TransferThread> added = new CopyOnWriteArrayList<TransferThread>();
	private final Timer timer = new Timer(1000, new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			pollSpeed();
		}
	});

	public ScheduledTransferManager(int maxThreads, Proxy proxy) {
		scheduler.maxThreads = maxThreads;
		TransferEngine.managerProxy = proxy;
	}

	protected abstract SchedulerRunnable2 createThread(TransferEngine engine);

	/**
	 * Called when the last running transfer has ended, unless it was stopped.
	 */
	public abstract void allDone();

	@Override
	public void addObserver(TransferObserver o) {
		obs.add(o);
	}

	public void add(TransferEngine engine, SchedulerRunnable2 thread) {
		final TransferThread t = (TransferThread) thread;
		transfers.put(t.id, t);
		added.add(t);
		numberOfFiles++;
		notifyObservers(new Notification() {
			@Override
			void tell(TransferObserver o) {
				o.updateAddTransfer(t.transferInfo);
			}
		});
	}

	@Override
	public void startAll() {
		for (TransferThread t : added)
			scheduler.add(t);
		added.clear();
		timer.start();
	}

	@Override
	public void startStopAll() {
		if (scheduler.isRunning()) {
			for (TransferThread t : transfers())
				if (scheduler.contains(t.id))
					stop(t);
			stopTimer();
			notifyObservers(new Notification() {
				@Override
				void tell(TransferObserver o) {
					o.updateStopAllTransfers();
				}
			});
		} else {
			for (TransferThread t : transfers())
				enqueue(t);
		}
	}

	@Override
	public void stopEnqueue(int id) {
		TransferThread t = transfers.get(id);
		if (t != null) {
			if (scheduler.contains(id))
				stop(t);
			else
				enqueue(t);
		}
	}

	private void stop(TransferThread t) {
		t.stop = true;
		if (scheduler.stop(t.id))
			t.engine.cancel();
		setTransferStatus(t.transferInfo, t.engine, Status.stopped);
	}

	private void enqueue(TransferThread stopped) {
		TransferThread t = (TransferThread) createThread(stopped.engine);
		transfers.put(t.id, t);
		t.transferInfo.reset();
		setTransferStatus(t.transferInfo, t.engine, Status.queued);
		scheduler.add(t);
		timer.start();
	}

	@Override
	public void setMaxThreads(int maxThreads) {
		scheduler.setMaxThreads(maxThreads);
	}

	@Override
	public void setMaxTries(int maxTries) {
		this.maxTries = maxTries;
	}

	@Override
	public long getTransferredBytes() {
		long bytes = bytesOfFinishedTransfers;
		for (TransferThread t : scheduler.running())
			bytes += t.transferInfo.getCurrentBytes();
		return bytes;
	}

	public int getFileCounter() {
		return filesCounter;
	}

	public int getNumberOfFiles() {
		return numberOfFiles;
	}

	protected void stopTimer() {
		timer.stop();
	}

	/**
	 * Reports the new status; a transfer starts loading only from the queue, so one stopped just
	 * before its run began stays stopped.
	 */
	protected void setTransferStatus(final TransferInfo info, TransferEngine engine, final Status status) {
		if (status == Status.loading && info.status != Status.queued)
			return;
		info.status = status;
		notifyObservers(new Notification() {
			@Override
			void tell(TransferObserver o) {
				if (status == Status.finished)
					o.updateTransferFinished(info);
				else if (status == Status.stopped)
					o.updateStopTransfer(info);
				else
					o.updateEnqueue(info);
			}
		});
	}

	private void notifyObservers(Notification call) {
		SwingUtilities.invokeLater(call);
	}

	/**
	 * One call to every observer, made on the Swing thread.
	 */
	private abstract class Notification implements Runnable {
		abstract void tell(TransferObserver o);

		@Override
		public void run() {
			for (TransferObserver o : obs)
				tell(o);
		}
	}

	private List<TransferThread> transfers() {
		return new ArrayList<TransferThread>(transfers.values());
	}

	private void pollSpeed() {
		long total = 0;
		for (TransferThread t : scheduler.running()) {
			t.engine.updateCurrentBytes();
			total += t.transferInfo.currentBytes - t.transferInfo.prevBytes;
			for (TransferObserver o : obs)
				o.updateSpeed(t.transferInfo);
		}
		for (TransferObserver o : obs)
			o.updateTotalSpeed(this, total);
	}

	private void ended(TransferThread t, int triesBefore) {
		TransferInfo info = t.transferInfo;
		scheduler.done(t);
		if (info.getStatus() == Status.finished) {
			transfers.remove(t.id);
		} else if (!t.stop && info.getTries() > triesBefore) {
			info.reset();
			setTransferStatus(info, t.engine, Status.queued);
			scheduler.add(t);
		} else if (!t.stop && info.getError() != null) {
			setTransferStatus(info, t.engine, Status.stopped);
		}
		if (!scheduler.isRunning()) {
			stopTimer();
			if (!t.stop)
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						allDone();
					}
				});
		}
	}

	/**
	 * One transfer as the scheduler runs it.
	 */
	protected abstract class TransferThread extends SchedulerRunnable2 {
		protected TransferInfo transferInfo;
		protected TransferEngine engine;
		protected int id;
		protected volatile boolean stop;

		public TransferThread(TransferEngine engine) {
			this.engine = engine;
			transferInfo = engine.getTransferInfo();
			id = transferInfo.getId();
		}

		@Override
		public void run() {
			int tries = transferInfo.getTries();
			try {
				runAction();
			} finally {
				ended(this, tries);
			}
		}
	}

	/**
	 * The transfers waiting and running; at most maxThreads run at once. A transfer stopped while
	 * running starts again only once its stopped run has ended.
	 */
	protected class Scheduler {
		private int maxThreads;
		private final Deque<TransferThread> waiting = new ArrayDeque<TransferThread>();
		private final Map<Integer, TransferThread> running = new LinkedHashMap<Integer, TransferThread>();
		private final Set<Integer> stopping = new HashSet<Integer>();

		synchronized void add(TransferThread t) {
			waiting.add(t);
			fill();
		}

		/**
		 * Takes the transfer out of the waiting or running ones.
		 * 
		 * @return whether it was running
		 */
		public synchronized boolean stop(int id) {
			for (Iterator<TransferThread> it = waiting.iterator(); it.hasNext();)
				if (it.next().id == id)
					it.remove();
			boolean wasRunning = running.remove(id) != null;
			if (wasRunning)
				stopping.add(id);
			fill();
			return wasRunning;
		}

		/**
		 * @return whether a transfer runs or waits
		 */
		public synchronized boolean isRunning() {
			return !running.isEmpty() || !waiting.isEmpty();
		}

		synchronized boolean contains(int id) {
			for (TransferThread t : waiting)
				if (t.id == id)
					return true;
			return running.containsKey(id);
		}

		synchronized List<TransferThread> running() {
			return new ArrayList<TransferThread>(running.values());
		}

		synchronized void setMaxThreads(int maxThreads) {
			this.maxThreads = maxThreads;
			fill();
		}

		synchronized void done(TransferThread t) {
			if (!running.remove(t.id, t))
				stopping.remove(t.id);
			fill();
		}

		private void fill() {
			for (Iterator<TransferThread> it = waiting.iterator(); it.hasNext() && running.size() < maxThreads;) {
				TransferThread t = it.next();
				if (!stopping.contains(t.id)) {
					it.remove();
					running.put(t.id, t);
					new Thread(t, "transfer " + t.id).start();
				}
			}
		}
	}
}
