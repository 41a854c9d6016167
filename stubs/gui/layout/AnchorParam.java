package gui.layout;

import gui.layout.percent2.APConstraint;

/**
 * Stand-in for the framework's anchor of AnchorLayout: one distance or size in pixels.
 */
public abstract class AnchorParam {
	abstract void applyTo(APConstraint c);

	public static AnchorParam left(final int px) {
		return new AnchorParam() {
			@Override
			void applyTo(APConstraint c) {
				c.left(px);
			}
		};
	}

	public static AnchorParam right(final int px) {
		return new AnchorParam() {
			@Override
			void applyTo(APConstraint c) {
				c.right(px);
			}
		};
	}

	public static AnchorParam top(final int px) {
		return new AnchorParam() {
			@Override
			void applyTo(APConstraint c) {
				c.top(px);
			}
		};
	}

	public static AnchorParam height(final int px) {
		return new AnchorParam() {
			@Override
			void applyTo(APConstraint c) {
				c.height(px);
			}
		};
	}
}
