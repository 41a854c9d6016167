package gui.layout;

import gui.layout.percent2.APConstraint;
import gui.layout.percent2.AnchorPercentLayout;

/**
 * Stand-in for the framework's layout of components anchored in pixels to the parent's edges.
 */
public class AnchorLayout extends AnchorPercentLayout {
	public static APConstraint getConstraints(AnchorParam... params) {
		APConstraint c = APConstraint.constraint();
		for (AnchorParam p : params)
			p.applyTo(c);
		return c;
	}

	/**
	 * @return the space left within these distances to the parent's edges
	 */
	public static APConstraint getConstraintsByBorder(int left, int right, int top, int bottom) {
		return APConstraint.constraint().left(left).right(right).top(top).bottom(bottom);
	}
}
