/*
 * Draws dividers between the cells of a RecyclerView laid out by a GridLayoutManager, in either
 * orientation. getItemOffsets reserves the gaps. In vertical layout every item gets a left and
 * bottom gap, first-row items also get a top gap, and items that end a row also get a right gap;
 * horizontal layout rotates these rules. onDraw then paints the shared mDivider only into gaps
 * between items, so outer gaps stay unpainted. Both methods read the same topBottom and leftRight
 * thicknesses, which the constructors set once.
 */
package com.ixdazo.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdazo.webshop.R;

/**
 * 给GridView添加divider
 */
public class DefaultRecyclerViewGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Drawable painted into every inner gap; when it is null, onDraw draws nothing but
     * getItemOffsets still reserves the gaps.
     */
    protected Drawable     mDivider;

    /**
     * Thickness of horizontal lines and of top and bottom gaps; it stays 1 unless the
     * three-argument constructor sets it.
     */
    protected int topBottom = 1;
    /**
     * Thickness of vertical lines and of left and right gaps; it stays 1 unless the three-argument
     * constructor sets it.
     */
    protected int leftRight = 1;

    /**
     * Holds the theme's list divider; the custom constructor loads the frame drawable directly.
     */
    private static final int[] ATTRS = new int[] { android.R.attr.listDivider};
    /**
     * Default divider will be used
     */
    public DefaultRecyclerViewGridItemDecoration(Context context) {
        // Takes the theme's listDivider drawable, then recycles the TypedArray, which has to be
        // handed back once it has been read.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    /**
     * Custom divider will be used
     */
    public DefaultRecyclerViewGridItemDecoration(Context context, int horizonDivider, int verticalDivider) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        // Uses the project's frame drawable rather than the theme attribute; the two int arguments
        // set only thicknesses, never the drawable.
        mDivider = ContextCompat.getDrawable(context, R.drawable.background_line_frame);
        // A horizontal divider's thickness is a height, so it drives topBottom; a vertical
        // divider's thickness is a width, so it drives leftRight.
        this.leftRight = verticalDivider;
        this.topBottom = horizonDivider;
        styledAttributes.recycle();
    }
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a GridLayoutManager; any other layout manager throws
        // ClassCastException here, before the null and empty checks.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = layoutManager.getSpanSizeLookup();
        if (mDivider == null || layoutManager.getChildCount() == 0){
            return;
        }
        int spanCount = layoutManager.getSpanCount();
        float centerLeft;
        float centerTop;
        //绘制纵向分割线
        int    childCount = parent.getChildCount();
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL){
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int position = parent.getChildAdapterPosition(child); // item position

                final int spanSize = lookup.getSpanSize(position);
                final int spanIndex = lookup.getSpanIndex(position,layoutManager.getSpanCount());

                // The integer division happens before the result is stored as a float. With
                // leftRight 1 and a left decoration width of 1, (1 + 1 - 1) / 2 = 0, so lines sit
                // flush against the child. Wider decorations from other ItemDecorations shift
                // lines by about half the extra width.
                centerLeft = (layoutManager.getLeftDecorationWidth(child) + 1 - leftRight) / 2;
                centerTop = (layoutManager.getBottomDecorationHeight(child) + 1 - topBottom) / 2;

                //绘制纵向
                boolean isFirstLine = position + spanSize <= layoutManager.getSpanCount(); //第一行
                // Only the first item of each row after the first draws that row's horizontal
                // line, so each line is drawn once across the full width instead of once per cell.
                if (!isFirstLine && spanIndex == 0){
                    int left = layoutManager.getLeftDecorationWidth(child);
                    int right = parent.getWidth() - layoutManager.getLeftDecorationWidth(child);
                    // The line fills the topBottom pixels just above the child, which is the
                    // previous row's bottom gap. For example, a child at top 200 with topBottom 1
                    // and centerTop 0 gives bounds from 199 to 200.
                    int top = (int)(child.getTop() - centerTop) - topBottom;
                    int bottom = top + topBottom;
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }

                // An item whose spans reach spanCount ends its row and draws no vertical line. For
                // example, spanCount 3, spanIndex 1 and spanSize 2 give 3.
                boolean isLast = spanIndex + spanSize == spanCount;
                if (!isLast){
                    // The vertical line fills the next item's left gap and is leftRight wide.
                    int left = (int)(child.getRight() + centerLeft);
                    int right = left + leftRight;
                    int top = child.getTop();
                    // Outside the first row the line is extended upward by centerTop toward the
                    // horizontal line above it.
                    if (position + spanSize - 1 >= spanCount){
                        top = (int)(top - centerTop);
                    }
                    int bottom = (int)(child.getBottom() + centerTop);
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        }else {
            //绘制横向
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int position = parent.getChildAdapterPosition(child); // item position

                final int spanSize = lookup.getSpanSize(position);
                final int spanIndex = lookup.getSpanIndex(position,layoutManager.getSpanCount());

                // Horizontal orientation mirrors the vertical case, with lines running along
                // columns, so the right and top decoration sizes give the offsets.
                centerLeft = (layoutManager.getRightDecorationWidth(child) + 1 - leftRight) / 2;
                centerTop = (layoutManager.getTopDecorationHeight(child) + 1 - topBottom) / 2;

                boolean isFirstLine = position + spanSize <= layoutManager.getSpanCount(); //第一行
                // The first item of each column after the first draws one full-height vertical
                // line just left of that column.
                if (!isFirstLine && spanIndex == 0){
                    int left = (int) (child.getLeft() - centerLeft) - leftRight;
                    int right = left + leftRight;
                    int top = layoutManager.getRightDecorationWidth(child);
                    int bottom = parent.getHeight() - layoutManager.getTopDecorationHeight(child);
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }

                // An item that does not end its column draws a horizontal line in the gap below
                // it. The line covers the child's width, extended by centerLeft on the right and,
                // outside the first column, on the left as well.
                boolean isLast = spanIndex + spanSize == spanCount;
                if (!isLast){
                    int left = child.getLeft();
                    if (position + spanSize - 1 >= spanCount){
                        left = (int)(left - centerLeft);
                    }
                    int right = (int)(child.getRight() + centerLeft);
                    int top = (int)(child.getBottom() + centerTop);
                    int bottom = top + topBottom;
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        }
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int childPosition = parent.getChildAdapterPosition(view);
        int spanCount = layoutManager.getSpanCount();
        if (layoutManager.getOrientation() == GridLayoutManager.VERTICAL){
            // An item counts as first-row when spanSize + position - 1 < spanCount. With spanCount
            // 3 and spanSize 1, position 2 gives 2 < 3 and gets a top gap, while position 3 gives
            // 3 and does not.
            if (lp.getSpanSize() + childPosition - 1 < spanCount)
                outRect.top = topBottom;
            // An item whose spans end exactly at spanCount closes its row, so it gets the
            // right-hand outer gap.
            if (lp.getSpanIndex() + lp.getSpanSize() == spanCount)
                outRect.right = leftRight;
            // Every item gets a bottom and a left gap, so each inner boundary has exactly one gap,
            // and onDraw paints into it.
            outRect.bottom = topBottom;
            outRect.left = leftRight;
        }else {
            // The same rules are rotated here: the first column gets a left gap, the item ending
            // each column gets a bottom gap, and every item gets a right and top gap.
            if (lp.getSpanSize() + childPosition - 1 < spanCount)
                outRect.left = leftRight;
            if (lp.getSpanIndex() + lp.getSpanSize() == spanCount)
                outRect.bottom = topBottom;
            outRect.right = leftRight;
            outRect.top = topBottom;
        }
    }
}
