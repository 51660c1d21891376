/*
 * RecyclerView decoration that gives every item the same fixed offsets, in pixels, on its left,
 * right and bottom, with no top offset, whatever its position.
 */
package com.zenbevo.login.pages;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
  private int left;
  private int right;
  private int bottom;
  private int top;

  public SpacingItemDecoration(int spaceLeft, int spaceRight, int spaceBottom) {
    this.left = spaceLeft;
    this.right = spaceRight;
    this.bottom = spaceBottom;
    // With a top of zero the gap between two stacked items equals spaceBottom, and the first item
    // has no space above it.
    this.top = 0;
  }

  @Override
  public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    outRect.left = left;
    outRect.right = right;
    outRect.bottom = bottom;
    outRect.top = top;
  }
}
