/*
 * Lays out up to five children side by side at horizontal offsets worked out from its own width,
 * each child sized from the layout's bounds minus fixed margins. On every layout pass it rebuilds
 * the offset table, measures each child with exact specs equal to the layout's size, then places
 * child i at offset i.
 */
package com.sybevan.hellobot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BlackLayout extends ViewGroup {

    /**
     * Left offsets indexed by child position. addPosition rebuilds it on each layout with exactly
     * five entries, so a child index must be below five.
     */
    private List<Integer> mLeftPositions = new ArrayList<>();

    public BlackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int childCount = getChildCount();

        //根据父容器的宽度获取到每个子布局的位置
        if (getChildCount() >= 1) {
            addPosition(getWidth(), 220);
        }

        //获取子View的宽度和高度
		int cw,ch;
		final int widthSpec = MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY);
		final int heightSpec = MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY);
		for(int i = 0;i < getChildCount();i++)
        {
            final View child = getChildAt(i);
            measureChild(child, widthSpec, heightSpec);
        }
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);
            measureChild(child, widthSpec, heightSpec);

            //设置每个子布局的边距
            cw = child.getMeasuredWidth() - 30;
            // The child then spans from its position + 23 to position + measured width - 30, and
            // from this layout's top edge (0) to measured height - 100.
            ch = child.getMeasuredHeight() - 300;

            //设置子布局显示的位置
            child.layout(mLeftPositions.get(i)+23,0,mLeftPositions.get(i) + cw, ch+200);
		}
	}

    /**
     * 根据屏幕的宽度和子视图宽度，获取到每个子布局的位置
     */
    private void addPosition(int pScreenWidth, int pChildWidth) {
        // Worked example at width 1600: the unit is 200 and the offsets are 54, 270, 654, 870 and
        // 1077. Integer division applies, so 220 * 2 / 3 is 146.
        final int pScreenUnit = pScreenWidth / 8;

        mLeftPositions.clear();

        mLeftPositions.add(pScreenUnit - pChildWidth * 2 / 3);
         mLeftPositions.add(pScreenUnit * 2 - pChildWidth / 2 - 20);
        mLeftPositions.add(pScreenUnit * 4 - pChildWidth * 2 / 3);
         mLeftPositions.add(pScreenUnit * 5 - pChildWidth / 2 - 20);
        mLeftPositions.add(pScreenUnit * 6 - pChildWidth / 2 - 13);
    }
}
