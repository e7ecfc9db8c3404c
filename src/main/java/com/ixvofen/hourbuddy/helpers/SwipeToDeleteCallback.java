/*
 * ItemTouchHelper callback that allows only a left swipe and no drag. It paints the swipe's
 * background and icon itself, then hands the row's movement to the parent class. The colour and
 * icon are read from resources once, in the constructor.
 */
package com.ixvofen.hourbuddy.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe a row left; the given colour and icon are drawn behind it. Subclasses decide in onSwiped.
 */
public abstract class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {
    private final ColorDrawable background;
    private final Drawable icon;

    public SwipeToDeleteCallback(Context context, int backgroundColorRes, int iconRes) {
        // No drag directions, and left as the only swipe direction.
        super(0, ItemTouchHelper.LEFT);
        background = new ColorDrawable(ContextCompat.getColor(context, backgroundColorRes));
        icon = ContextCompat.getDrawable(context, iconRes);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning false refuses every move, so rows cannot be reordered.
        return false;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View item = viewHolder.itemView;
        // dX is negative on a left swipe, so the background spans from the right edge plus dX to
        // the right edge; a 300-pixel swipe fills the last 300 pixels.
        background.setBounds(item.getRight() + (int) dX, item.getTop(), item.getRight(), item.getBottom());
        background.draw(c);
        // One margin both centres the icon vertically and insets it from the right edge: a
        // 120-pixel row with a 48-pixel icon gives 36.
        int margin = (item.getHeight() - icon.getIntrinsicHeight()) / 2;
        int top = item.getTop() + margin;
        icon.setBounds(item.getRight() - margin - icon.getIntrinsicWidth(), top, item.getRight() - margin, top + icon.getIntrinsicHeight());
        // The icon is drawn only once the row has moved left; at rest the background has zero
        // width.
        if (dX < 0) {
            icon.draw(c);
        }
        // The parent call moves the row itself by dX, after the background has been drawn beneath
        // it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
