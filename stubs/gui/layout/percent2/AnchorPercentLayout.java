package gui.layout.percent2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the framework's layout that places each component by its APConstraint within the
 * size the parent is given.
 */
public class AnchorPercentLayout implements LayoutManager2 {
	private final Map<Component, APConstraint> constraints = new HashMap<Component, APConstraint>();

	@Override
	public void addLayoutComponent(Component comp, Object constraint) {
		constraints.put(comp, constraint != null ? (APConstraint) constraint : APConstraint.constraint());
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		addLayoutComponent(comp, null);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int width = parent.getWidth() - in.left - in.right;
		int height = parent.getHeight() - in.top - in.bottom;
		for (Component c : parent.getComponents()) {
			Rectangle r = constraints.get(c).bounds(c, width, height);
			r.translate(in.left, in.top);
			c.setBounds(r);
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return parent.getSize();
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension();
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout(Container target) {
		// nothing is cached
	}
}
