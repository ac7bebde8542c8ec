/*
 * Turns one finger stroke into a blue line on the surface and into the static
 * DrawLineActivity.path and distance. A down starts a fresh stroke and path, each move extends
 * both and adds that step's length, and after either the surface is repainted white with the whole
 * stroke.
 */
package com.sybevan.hellobot.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.sybevan.hellobot.AnimatorPath.AnimatorPath;
import com.sybevan.hellobot.DrawLineActivity;

/**
 * The drawing pad of DrawLineActivity: a finger's stroke is drawn here and becomes
 * DrawLineActivity.path, with its length in DrawLineActivity.distance.
 */
public class MySurfaceView extends SurfaceView {
    private final Path mStroke = new Path();
    private final Paint mPaint = new Paint();
    private float mLastX, mLastY;

    public MySurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLUE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8);
        mPaint.setAntiAlias(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke replaces the path object, so an earlier drawing is dropped, not
                // extended.
                mStroke.reset();
                mStroke.moveTo(x, y);
                DrawLineActivity.path = new AnimatorPath();
                DrawLineActivity.distance = 0;
                DrawLineActivity.path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mStroke.lineTo(x, y);
                DrawLineActivity.path.lineTo(x, y);
                // mLastX and mLastY are also set on the down, so the first move measures from
                // where the finger landed: down at (100,300), then moves to (100,200), (100,100),
                // (200,100), (300,100) add 100 each, 400 in all.
                DrawLineActivity.distance += Math.hypot(x - mLastX, y - mLastY);
                break;
            default:
                // Up and every other action are consumed without touching the path or repainting.
                return true;
        }
        mLastX = x;
        mLastY = y;
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(mStroke, mPaint);
            getHolder().unlockCanvasAndPost(canvas);
        }
        return true;
    }
}
