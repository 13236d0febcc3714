/*
 * Collects an ordered list of move and cubic-curve points for animating along a path; getPoints
 * returns the live list, not a copy.
 */
package com.solrodor.news.ui.view.fab_bottom_navigation_anim;

import java.util.ArrayList;
import java.util.Collection;

public class PathBuilder {

	private ArrayList<PathPoint> points = new ArrayList<PathPoint>();

	public void cubicTo(float control1X, float control1Y, float control2X, float control2Y, float x, float y) {
        points.add(PathPoint.cubicTo(control1X, control1Y, control2X, control2Y, x, y));
	}

	public Collection<PathPoint> getPoints() {
		return points;
	}

	public void moveTo(float x, float y) {
        points.add(PathPoint.moveTo(x, y));
	}

}
