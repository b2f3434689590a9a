/*
 * Reserves a gap around each cell in getItemOffsets and paints the divider drawable into that gap
 * in onDraw. Each gap is the drawable's intrinsic size, clamped at zero. A cell's column comes
 * from its adapter position modulo the span count. Cells in the last column get no right gap.
 */
package pl.wm.coreguide.misc;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider below each row and, with more than one column, right of each cell.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mSpanCount;

    public GridDividerDecoration(Drawable divider, int spanCount) {
        mDivider = divider;
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example: with 3 columns, positions 2, 5 and 8 are in the last column, because 2 % 3 ==
        // 2. With spanCount 1, every position counts as the last column. The span count must be at
        // least 1, because the modulo throws on zero.
        boolean lastColumn = (position % mSpanCount) == mSpanCount - 1;
        outRect.set(0, 0, lastColumn ? 0 : width(), height());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Below each child, a strip of the divider's height is drawn. The right-hand strip
            // ends at the same bottom, so it also fills the corner where the two strips meet.
            int bottom = child.getBottom() + height();
            mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), bottom);
            mDivider.draw(c);
            if (mSpanCount > 1) {
                mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + width(), bottom);
                mDivider.draw(c);
            }
        }
    }

    // A shape without a size has no intrinsic size (-1).
    private int width() {
        return Math.max(0, mDivider.getIntrinsicWidth());
    }

    private int height() {
        return Math.max(0, mDivider.getIntrinsicHeight());
    }
}
