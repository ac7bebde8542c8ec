package com.sybevan.hellobot.AnimatorPath;

/**
 * One point of an AnimatorPath: where the animated view goes and how it gets there.
 */
public class PathPoint {
    public static final int MOVE = 0;
    public static final int LINE = 1;

    public int mOperation;
    public float mX, mY;

    public PathPoint(int operation, float x, float y) {
        mOperation = operation;
        mX = x;
        mY = y;
    }
}
