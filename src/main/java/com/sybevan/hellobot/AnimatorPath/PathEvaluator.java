package com.sybevan.hellobot.AnimatorPath;

import android.animation.TypeEvaluator;

/**
 * Moves in a straight line towards a LINE point, and jumps to a MOVE point.
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {
    @Override
    public PathPoint evaluate(float t, PathPoint startValue, PathPoint endValue) {
        if (endValue.mOperation == PathPoint.MOVE) {
            return endValue;
        }
        return new PathPoint(PathPoint.LINE, startValue.mX + t * (endValue.mX - startValue.mX),
                startValue.mY + t * (endValue.mY - startValue.mY));
    }
}
