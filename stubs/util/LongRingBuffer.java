package util;

import java.util.Arrays;

/**
 * Stand-in for the framework's ring buffer: keeps the last values put, up to its capacity.
 */
public class LongRingBuffer {
	private final long[] values;
	private int next, count;

	public LongRingBuffer(int capacity) {
		values = new long[capacity];
	}

	public void put(long value) {
		values[next] = value;
		next = (next + 1) % values.length;
		count = Math.min(count + 1, values.length);
	}

	/**
	 * @return only the values stored so far
	 */
	public long[] getArr() {
		return Arrays.copyOf(values, count);
	}
}
