/*
 * Builds a full-screen, cancelable dialog that lets the user pick one of the app's colors from a
 * three-column grid. The constructor wires the close button and the adapter and marks the selected
 * index passed in; show and dismiss just forward to the dialog. Tapping a swatch reports its
 * position through Callback.onDone and then closes the dialog.
 */
package com.ixvofen.hourbuddy.ui.colorPicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.Functions;

import me.zhanghai.android.materialprogressbar.R;

public class ColorDialog {
    Typeface norwester;
    RecyclerView colorList;
    ColorAdapter colorAdapter;
    ImageView close;
    TextView title;
    Dialog dialog;

    /**
     * Index passed in by the caller; refresh marks this position in the adapter.
     */
    int colorIndex;

    public ColorDialog(final Context context, final ColorDialog.Callback callback, int selectedIndex) {
        // With a null context nothing is built and every field stays unset.
        if (context == null) {
            return;
        }
        this.colorIndex = selectedIndex;

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(com.ixvofen.hourbuddy.R.layout.dialog_color);
        // A transparent background hides the default dialog frame, so only the layout's own
        // background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // MATCH_PARENT in both directions makes the dialog fill the screen.
        dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);

        close = dialog.findViewById(com.ixvofen.hourbuddy.R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        colorList = dialog.findViewById(com.ixvofen.hourbuddy.R.id.color_list);

        // Three swatches per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        colorList.setLayoutManager(mLayoutManager);
        colorAdapter = new ColorAdapter(context, new ColorAdapter.ClickListener() {
            @Override
            public void onItemClick(int color, int position, View v) {
                // Order matters: the adapter selection is refreshed, then the caller receives the
                // tapped position (not the color value), then the dialog closes.
                refresh();
                callback.onDone(position);
                dismiss();
            }
        });
        // Adapter positions index this array, so the index passed to onDone refers to an entry of
        // Functions.getAllColors.
        colorAdapter.setColors(Functions.getAllColors(context));
        colorList.setAdapter(colorAdapter);

        title = dialog.findViewById(R.id.title);
        title.setTypeface(norwester);

        // Marks the initial selection; setSelected triggers a full rebind.
        refresh();

    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }


    private void refresh() {
        colorAdapter.setSelected(colorIndex);
    }


    /*
    Callback that streams the selected value back
     */
    public interface Callback {
        /**
         * Receives the adapter position of the picked swatch.
         */
        void onDone(int index);
    }
}
