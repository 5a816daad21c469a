/*
 * Draws the theme's list divider between RecyclerView items as an item decoration, tinted with the
 * separator color. getItemOffsets reserves room after each item and onDraw paints the divider into
 * that room. The constructor fixes orientation at 1, so the vertical-list branches are the ones
 * that run, with the start inset moving each divider's left edge.
 */
package com.mibefen.bkbdev.listpad.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mibefen.bkbdev.listpad.R;

public final class ListDivider extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private int startInset;
    private Drawable divider;
    private int orientation;
    private int endInset;

    public ListDivider(Context paramContext, int leftPadding) {
        TypedArray styledAttributes = paramContext.obtainStyledAttributes(ATTRS);
        startInset = leftPadding;
        endInset = 0;
        this.divider = styledAttributes.getDrawable(0);

        // SRC mode replaces the drawable's pixels with the filter color, so the divider shows
        // solid in the separator color.
        this.divider.setColorFilter(BoolUtils.getColor(paramContext, R.color.colorSeparator), PorterDuff.Mode.SRC);
        styledAttributes.recycle();
        this.orientation = 1;
    }

    public final void getItemOffsets(Rect paramRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.orientation == 1) {
            // Adds the divider's intrinsic height below every item, the gap onDraw fills.
            paramRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
        } else {
            paramRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * The support library's three-argument onDraw calls this two-argument overload by default.
     */
    public final void onDraw(Canvas paramCanvas, RecyclerView paramRecyclerView) {
        if (this.orientation == 1) {
            int i = paramRecyclerView.getPaddingLeft() + this.startInset;
            int j = paramRecyclerView.getWidth() - paramRecyclerView.getPaddingRight() - this.endInset;
            int k = paramRecyclerView.getChildCount();
            // Stops before the last visible child, so none follows it; each top edge adds the
            // bottom margin and rounded translationY to track animating items, e.g. bottom 200,
            // margin 0, translation 0 and a 2-pixel divider give bounds 200 to 202.
            for (int m = 0; m < k - 1; m++) {
                View localView2 = paramRecyclerView.getChildAt(m);
                RecyclerView.LayoutParams localParams2 = (RecyclerView.LayoutParams) localView2.getLayoutParams();
                int n = localView2.getBottom() + localParams2.bottomMargin + Math.round(ViewCompat.getTranslationY(localView2));
                int i1 = n + this.divider.getIntrinsicHeight();
                this.divider.setBounds(i, n, j, i1);
                this.divider.draw(paramCanvas);
            }
        } else {
            int i = paramRecyclerView.getPaddingTop();
            int j = paramRecyclerView.getHeight() - paramRecyclerView.getPaddingBottom();
            int k = paramRecyclerView.getChildCount();
            // This branch draws after every child, including the last.
            for (int m = 0; m < k; m++) {
                View localView1 = paramRecyclerView.getChildAt(m);
                RecyclerView.LayoutParams localParams1 = (RecyclerView.LayoutParams) localView1.getLayoutParams();
                int n = localView1.getRight() + localParams1.rightMargin + Math.round(ViewCompat.getTranslationX(localView1));
                int i1 = n + this.divider.getIntrinsicHeight();
                this.divider.setBounds(n, i, i1, j);
                this.divider.draw(paramCanvas);
            }
        }
    }
}
