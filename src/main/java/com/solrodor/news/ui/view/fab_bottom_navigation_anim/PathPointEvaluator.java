/*
 * TypeEvaluator that interpolates between consecutive path points, shaping each segment by the
 * type of its end point, and returns a fresh MOVE point.
 */
package com.solrodor.news.ui.view.fab_bottom_navigation_anim;

import android.animation.TypeEvaluator;

public class PathPointEvaluator implements TypeEvaluator<PathPoint> {

	@Override
	public PathPoint evaluate(float t, PathPoint p0, PathPoint p1) {

		float x, y;

        // Cubic Bezier from p0 to p1 using p1's control points; for example, t=0.5, p0.x=0,
        // control1X=0, control2X=10 and p1.x=10 give 0.375*10 + 0.125*10 = 5.
        if (p1.type == PathPoint.CURVE) {
			float oneMinusT = 1f - t;
			float oneMinusTSquared = oneMinusT * oneMinusT;
			x =
                oneMinusTSquared * oneMinusT * p0.x +
		                3 * oneMinusTSquared * t * p1.control1X +
		                3 * oneMinusT * t * t * p1.control2X +
		                t * t * t * p1.x;

			y =
                oneMinusTSquared * oneMinusT * p0.y +
                        3 * oneMinusTSquared * t * p1.control1Y +
                        3 * oneMinusT * t * t * p1.control2Y +
                        t * t * t * p1.y;
        } else if (p1.type == PathPoint.LINE) {
			x = p0.x + (p1.x - p0.x) * t;
			y = p0.y + (p1.y - p0.y) * t;
		} else {
			x = p1.x;
			y = p1.y;
		}
        return PathPoint.moveTo(x, y);
	}

}
