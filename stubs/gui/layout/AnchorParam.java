package gui.layout;

import gui.layout.percent2.APConstraint;

import java.util.function.Consumer;

/**
 * Stand-in for the framework's anchor of AnchorLayout: one distance or size in pixels.
 */
public class AnchorParam {
	private final Consumer<APConstraint> anchor;

	private AnchorParam(Consumer<APConstraint> anchor) {
		this.anchor = anchor;
	}

	void applyTo(APConstraint c) {
		anchor.accept(c);
	}

	public static AnchorParam left(int px) {
		return new AnchorParam(c -> c.left(px));
	}

	public static AnchorParam right(int px) {
		return new AnchorParam(c -> c.right(px));
	}

	public static AnchorParam top(int px) {
		return new AnchorParam(c -> c.top(px));
	}

	public static AnchorParam height(int px) {
		return new AnchorParam(c -> c.height(px));
	}
}
