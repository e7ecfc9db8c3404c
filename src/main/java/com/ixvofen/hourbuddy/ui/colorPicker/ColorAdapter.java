/*
 * Shows a list of color swatches, one for each entry of the colors array, and marks at most one of
 * them with a check image. setColors supplies the array and setSelected sets the marked position,
 * and both rebind every row. A tap on a swatch is passed to the ClickListener with the color value
 * and position, both read from the same array.
 */
package com.ixvofen.hourbuddy.ui.colorPicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.R;

import at.markushi.ui.CircleButton;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    /**
     * Position of the checked swatch. It stays null until setSelected is called, and while it is
     * null no row shows the check.
     */
    Integer selectedIndex = null;

    public ColorAdapter(Context context, ClickListener onClickInterface) {
        this.clickListener = onClickInterface;
    }

    //Colors
    int[] colors;
    /**
     * Receives swatch taps. It is set once in the constructor and shared by every view holder.
     */
    private ClickListener clickListener;

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new ColorViewHolder(layoutInflater.inflate(R.layout.list_item_color, parent, false));
    }

    /**
     Runs on every list item to bind data to viewholder
     */
    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {

        holder.btn.setColor(colors[position]);
        // Rows are recycled, so the check must be hidden for every unselected row. Otherwise a
        // reused row would keep a check from an earlier position.
        if(selectedIndex!=null && selectedIndex==position){
            holder.check.setVisibility(View.VISIBLE);
        }else {
            holder.check.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null array, as before setColors is called, counts as an empty list.
        return colors == null ? 0 : colors.length;
    }
  /*
    Binds Colors
     */
    public void setColors(int[] colors){
        this.colors=colors;
        // Rebinds every row, because the whole array may have changed.
        notifyDataSetChanged();
    }

    public void setSelected(int selectedIndex){
        this.selectedIndex=selectedIndex;
        // A full refresh rebinds both the old and the new selected rows. For example, moving from
        // 2 to 5 hides one check and shows another.
        notifyDataSetChanged();
    }


    /**
     Color item ViewHolder
     */

    class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        CircleButton btn;
        ImageView check;

        private ColorViewHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.check);
            btn = itemView.findViewById(R.id.color_btn);
            btn.setOnClickListener(this);


        }

        /**
         Reports the clicked color and its position
         */
        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the item is being removed or a layout update is
            // pending. Using it (-1) as an index into colors would throw.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            clickListener.onItemClick(colors[getAdapterPosition()], getAdapterPosition(), v);
        }


    }

    /**
     * The color argument is the color value from the colors array.
     */
    public interface ClickListener {
        void onItemClick(int color, int position, View v);
    }
}
