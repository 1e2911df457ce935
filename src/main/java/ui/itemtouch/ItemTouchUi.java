package ui.itemtouch;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows, moves and resets the item view of a RecyclerView row while the user touches it.
 */
public interface ItemTouchUi {
  /**
   * Called when the view gets selected.
   *
   * @param view The selected item view
   */
  void onSelected(@NonNull View view);

  /**
   * Called when the view gets back its normal state.
   *
   * @param view The released item view
   */
  void clearView(@NonNull View view);

  /**
   * Handles the movement (dX, dY) of the given view while RecyclerView draws its children.
   *
   * @param c                 The canvas which RecyclerView is drawing its children
   * @param recyclerView      The RecyclerView holding the view
   * @param view              The moved item view
   * @param dX                The horizontal displacement
   * @param dY                The vertical displacement
   * @param actionState       The type of interaction on the view
   * @param isCurrentlyActive True if this view is currently being controlled by the user
   * @see #onDrawOver(Canvas, RecyclerView, View, float, float, int, boolean)
   */
  void onDraw(Canvas c, RecyclerView recyclerView, View view,
              float dX, float dY, int actionState, boolean isCurrentlyActive);

  /**
   * Handles the movement (dX, dY) of the given view after RecyclerView has drawn its children.
   *
   * @param c                 The canvas which RecyclerView is drawing its children
   * @param recyclerView      The RecyclerView holding the view
   * @param view              The moved item view
   * @param dX                The horizontal displacement
   * @param dY                The vertical displacement
   * @param actionState       The type of interaction on the view
   * @param isCurrentlyActive True if this view is currently being controlled by the user
   * @see #onDraw(Canvas, RecyclerView, View, float, float, int, boolean)
   */
  void onDrawOver(Canvas c, RecyclerView recyclerView, View view,
                  float dX, float dY, int actionState, boolean isCurrentlyActive);
}
