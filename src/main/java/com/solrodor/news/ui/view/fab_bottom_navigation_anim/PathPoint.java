/*
 * One vertex of an animation path: an end point x, y and a type, plus, for curves, the two control
 * points of the cubic Bezier segment that ends here.
 */
package com.solrodor.news.ui.view.fab_bottom_navigation_anim;

public class PathPoint {

	public static final int MOVE = 0;
	public static final int LINE = 1;
	public static final int CURVE = 2;

	public float x;
	public float y;
	float control1X;
	float control1Y;
	float control2X;
	float control2Y;
	int type;

	/**
	 * Used only by moveTo, so the factories here never create LINE points.
	 */
	private PathPoint(int type, float x, float y) {
		this.type = type;
		this.x = x;
		this.y = y;
	}

	private PathPoint(float control1X, float control1Y, float control2X, float control2Y, float x, float y) {
		this.control1X = control1X;
		this.control1Y = control1Y;
		this.control2X = control2X;
		this.control2Y = control2Y;
		this.x = x;
		this.y = y;
		this.type = CURVE;
	}

	public static PathPoint cubicTo(float control1X, float control1Y, float control2X, float control2Y, float x, float y) {
		return new PathPoint(control1X, control1Y, control2X, control2Y, x, y);
	}

	public static PathPoint moveTo(float x, float y) {
		return new PathPoint(MOVE, x, y);
	}
}
