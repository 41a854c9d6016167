package gui.layout;

import gui.layout.percent2.APConstraint;
import gui.layout.percent2.AnchorPercentLayout;

/**
 * Stand-in for the framework's layout by position and size, each in percent of the parent or,
 * where its flag says absolute, in pixels.
 */
public class PercentageLayout extends AnchorPercentLayout {
	public static APConstraint constraints(int x, int y, int width, int height, boolean absX, boolean absY,
			boolean absWidth, boolean absHeight) {
		APConstraint c = APConstraint.constraint();
		if (absX)
			c.left(x);
		else
			c.leftPercent(x);
		if (absY)
			c.top(y);
		else
			c.topPercent(y);
		if (absWidth)
			c.width(width);
		else
			c.widthPercent(width);
		if (absHeight)
			c.height(height);
		else
			c.heightPercent(height);
		return c;
	}
}
