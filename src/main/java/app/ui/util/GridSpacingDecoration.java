/*
 * Adds an item decoration to a RecyclerView that reserves gaps around items and paints those gaps
 * as outlined rectangles in one color. In a grid, each item gets half the spacing above and the
 * rest below. Horizontal spacing is split by column, so every item gives up the same width. In a
 * linear list, each item gets one spacing after it along the scroll axis, and the last item gets
 * none when includeEdge is set. attachTo builds the inner decoration from the outer fields and
 * registers it.
 */
package app.ui.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration {

  /**
   * An inner class that keeps its own copies of the settings and does not read the outer fields.
   */
  public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint = new Paint();
    public final int spacing;
    public final boolean includeEdge;

    /**
     * These shrink the painted strip inward at its start and end for linear items; they do not
     * change the reserved gap.
     */
    public int endOffset;
    public int startOffset;

    public SpacingItemDecoration(int color, int spacing, boolean includeEdge) {
      // STROKE style makes onDraw outline the gap rectangles instead of filling them.
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setColor(color);
      this.spacing = spacing;
      // When true, the last adapter item in a linear list gets no gap; grids ignore this flag.
      this.includeEdge = includeEdge;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
      int itemPosition = parent.getChildAdapterPosition(view);
      int itemCount = parent.getAdapter().getItemCount();
      if (layoutManager instanceof GridLayoutManager) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        // Column is the adapter position modulo the span count; for example, position 7 with 3
        // spans is column 1.
        int column = parent.getChildAdapterPosition(view) % gridLayoutManager.getSpanCount();

        // With an odd spacing the extra pixel goes below: spacing 9 gives top 4 and bottom 5.
        int v = spacing / 2;
        int v2 = spacing - v;
        outRect.top = v;
        outRect.bottom = v2;
        // With spacing 12 and span 3, columns 0, 1 and 2 get left/right insets of 0/8, 4/4 and
        // 8/0. Each item gives up 8 px, so columns stay equal in width, neighbours sit 12 apart,
        // and the outer edges get no inset.
        outRect.left = column * spacing / gridLayoutManager.getSpanCount();
        outRect.right = spacing - (column + 1) * spacing / gridLayoutManager.getSpanCount();

      } else if (layoutManager instanceof LinearLayoutManager) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        // The early return leaves the zero rect set by super, as do layout managers that are
        // neither grid nor linear.
        if (includeEdge && itemPosition == itemCount - 1) {
          // 如果是最后一个item，末尾不留间距
          return;
        }
        // The gap always trails the item, so the first item has nothing before it.
        if (linearLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
          outRect.set(0, 0, 0, spacing);
        } else {
          outRect.set(0, 0, spacing, 0);
        }
      }
    }

    /**
     * Paints under the items, recomputing the same gap rectangles as getItemOffsets from each
     * child's current bounds.
     */
    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
      super.onDraw(c, parent, state);
      RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
      int childCount = parent.getChildCount();
      if (layoutManager instanceof GridLayoutManager) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        // Only attached children are visited, so only laid-out items get outlines.
        for (int index = 0; index < childCount; index++) {
          final View child = parent.getChildAt(index);
          int left = child.getLeft();
          int right = child.getRight();
          int top = child.getTop();
          int bottom = child.getBottom();
          int column = parent.getChildAdapterPosition(child) % gridLayoutManager.getSpanCount();

          int v = spacing / 2;
          int v2 = spacing - v;
          Rect outRect = new Rect();
          outRect.top = v;
          outRect.bottom = v2;
          outRect.left = column * spacing / gridLayoutManager.getSpanCount();
          outRect.right = spacing - (column + 1) * spacing / gridLayoutManager.getSpanCount();

          // The outline covers the child plus its insets: outRect.left to the left, outRect.right
          // to the right, v above and v2 below.
          c.drawRect(left - outRect.left, top - v, right + outRect.right, bottom + v2, paint);
        }

      } else if (layoutManager instanceof LinearLayoutManager) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        for (int index = 0; index < childCount; index++) {
          // Like getItemOffsets, this skips only the last adapter item, which has no gap.
          if (includeEdge && parent.getChildAdapterPosition(parent.getChildAt(index)) == parent.getAdapter().getItemCount() - 1) {
            continue;
          }
          final View child = parent.getChildAt(index);
          int left = child.getLeft();
          int top = child.getTop();
          int right = child.getRight();
          int bottom = child.getBottom();
          float startX, startY, stopX, stopY;
          if (linearLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
            // 竖直方向
            startX = left + startOffset;
            // The strip runs from the child's bottom to bottom plus spacing, narrowed by the
            // offsets; a child spanning x 0 to 300 with offsets 16 and 16 gives x from 16 to 284.
            startY = bottom;
            stopX = right - endOffset;
            stopY = bottom + spacing;
          } else {
            // 水平方向
            startX = right;
            // Mirrors the vertical case: the strip runs from the child's right edge to right edge
            // plus spacing, narrowed top and bottom by the offsets.
            startY = top + startOffset;
            stopX = right + spacing;
            stopY = bottom - endOffset;
          }
          // 确定矩形的范围
          c.drawRect(startX, startY, stopX, stopY, paint);
        }
      }
    }
  }

  /**
   * Kept so that attachTo can build a new decoration from them on each call.
   */
  public final int color, spacing;
  public final boolean includeEdge;

  public GridSpacingDecoration(int color, int spacing, boolean includeEdge) {
    this.color = color;
    this.spacing = spacing;
    this.includeEdge = includeEdge;
  }

  public void attachTo(RecyclerView recyclerView) {
    SpacingItemDecoration decoration = new SpacingItemDecoration(color, spacing, includeEdge);
    // Both offsets are zero, so the painted linear strips span the full width or height of the
    // item.
    decoration.startOffset = 0;
    decoration.endOffset = 0;

    // Each call adds another decoration, and RecyclerView sums the offsets of all decorations, so
    // attaching twice to one list doubles the gaps.
    recyclerView.addItemDecoration(decoration);
  }
}
