package gui.layout.percent2;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Stand-in for the framework's constraint of AnchorPercentLayout: distances to the parent's edges
 * and sizes, each in pixels or in percent of the parent. A side with neither distance nor size
 * takes the component's preferred size.
 */
public class APConstraint {
	private static final int LEFT = 0, RIGHT = 1, WIDTH = 2, TOP = 3, BOTTOM = 4, HEIGHT = 5;

	private final Integer[] values = new Integer[6];
	private final boolean[] percent = new boolean[6];

	public static APConstraint constraint() {
		return new APConstraint();
	}

	/**
	 * @return the full width, from topPercent down for heightPercent of the parent
	 */
	public static APConstraint linearV(int heightPercent, int topPercent) {
		return constraint().left(0).right(0).topPercent(topPercent).heightPercent(heightPercent);
	}

	private APConstraint set(int i, int value, boolean isPercent) {
		values[i] = value;
		percent[i] = isPercent;
		return this;
	}

	public APConstraint left(int px) {
		return set(LEFT, px, false);
	}

	public APConstraint leftPercent(int p) {
		return set(LEFT, p, true);
	}

	public APConstraint right(int px) {
		return set(RIGHT, px, false);
	}

	public APConstraint rightPercent(int p) {
		return set(RIGHT, p, true);
	}

	public APConstraint width(int px) {
		return set(WIDTH, px, false);
	}

	public APConstraint widthPercent(int p) {
		return set(WIDTH, p, true);
	}

	public APConstraint top(int px) {
		return set(TOP, px, false);
	}

	public APConstraint topPercent(int p) {
		return set(TOP, p, true);
	}

	public APConstraint bottom(int px) {
		return set(BOTTOM, px, false);
	}

	public APConstraint height(int px) {
		return set(HEIGHT, px, false);
	}

	public APConstraint heightPercent(int p) {
		return set(HEIGHT, p, true);
	}

	private Integer get(int i, int total) {
		if (values[i] == null)
			return null;
		return percent[i] ? total * values[i] / 100 : values[i];
	}

	Rectangle bounds(Component c, int width, int height) {
		Dimension pref = c.getPreferredSize();
		int[] h = axis(LEFT, width, pref.width);
		int[] v = axis(TOP, height, pref.height);
		return new Rectangle(h[0], v[0], h[1], v[1]);
	}

	/**
	 * @return position and size along one axis; first is the index of its start edge
	 */
	private int[] axis(int first, int total, int pref) {
		Integer start = get(first, total), end = get(first + 1, total), size = get(first + 2, total);
		if (start != null && end != null)
			return new int[] { start, total - start - end };
		int s = size != null ? size : pref;
		if (start != null)
			return new int[] { start, s };
		if (end != null)
			return new int[] { total - end - s, s };
		return new int[] { 0, s };
	}
}
