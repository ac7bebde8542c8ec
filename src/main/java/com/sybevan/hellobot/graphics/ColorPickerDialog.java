/*
 * Shows a ColorWheelView as the dialog content, a hue ring drawn with a sweep gradient around a
 * disc filled with the current colour. A touch outside the disc turns its angle from the centre
 * into a hue at full saturation and value, repaints the disc and hands the colour to the listener;
 * lifting the finger inside the disc dismisses the dialog.
 */
package com.sybevan.hellobot.graphics;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour picker for a light: a ring of hues around a centre that shows the colour picked. Each
 * touch on the ring picks the hue under the finger and reports it; a tap on the centre closes
 * the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    private final OnColorChangedListener mListener;
    private final int mInitialColor;
    private final String mTitle;

    public ColorPickerDialog(Context context, int initialColor, String title, OnColorChangedListener listener) {
        super(context);
        mInitialColor = initialColor;
        mTitle = title;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(mTitle);
        setContentView(new ColorWheelView(getContext()));
    }

    private class ColorWheelView extends View {
        private final float mRadius;
        private final float mCenterRadius;
        private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ColorWheelView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            mRadius = 100 * density;
            mCenterRadius = 32 * density;
            // Seven stops at 0, 60 and so on to 300, then 360 % 360 = 0, so the gradient ends on
            // the red it starts with and the ring shows no seam.
            int[] hues = new int[7];
            for (int i = 0; i < hues.length; i++) {
                hues[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1, 1});
            }
            mRingPaint.setShader(new SweepGradient(0, 0, hues, null));
            mRingPaint.setStyle(Paint.Style.STROKE);
            // The circle is drawn at radius (mRadius + mCenterRadius) / 2, so this width fills
            // exactly from the disc's edge out to mRadius: with 100 and 32 dp, 66 dp plus or minus
            // 34.
            mRingPaint.setStrokeWidth(mRadius - mCenterRadius);
            mCenterPaint.setColor(mInitialColor);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Always a square of 2 * mRadius whatever the parent offers; onDraw and onTouchEvent
            // both treat (mRadius, mRadius) as the centre.
            setMeasuredDimension((int) (2 * mRadius), (int) (2 * mRadius));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.translate(mRadius, mRadius);
            canvas.drawCircle(0, 0, (mRadius + mCenterRadius) / 2, mRingPaint);
            canvas.drawCircle(0, 0, mCenterRadius, mCenterPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX() - mRadius;
            float y = event.getY() - mRadius;
            // Inside the disc only the lift acts; down and move are consumed and pick nothing.
            if (Math.hypot(x, y) <= mCenterRadius) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
            // The sweep runs clockwise from the positive x axis, as screen angles do.
            float hue = (float) Math.toDegrees(Math.atan2(y, x));
            // atan2 gives -180 to 180 degrees, so negative angles get 360 added. A touch at (2r,
            // r) gives x = r, y = 0, angle 0 and pure red 0xFFFF0000; at (r, 2r) the angle is 90.
            // Points beyond the ring are not bounded and also pick the hue of their angle.
            int color = Color.HSVToColor(new float[]{hue < 0 ? hue + 360 : hue, 1, 1});
            mCenterPaint.setColor(color);
            invalidate();
            // Called on every down, move and up outside the disc, so a drag reports a stream of
            // colours.
            mListener.colorChanged(color);
            return true;
        }
    }
}
