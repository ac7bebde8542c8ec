package com.sybevan.hellobot.AnimatorPath;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The points of a drawn path, in order, for an ObjectAnimator with PathEvaluator.
 */
public class AnimatorPath {
    private final ArrayList<PathPoint> mPoints = new ArrayList<PathPoint>();

    public void moveTo(float x, float y) {
        mPoints.add(new PathPoint(PathPoint.MOVE, x, y));
    }

    public void lineTo(float x, float y) {
        mPoints.add(new PathPoint(PathPoint.LINE, x, y));
    }

    public Collection<PathPoint> getPoints() {
        return mPoints;
    }
}
