/*
 * Lists tags and can add one extra first row offering to create a tag from the current search
 * text. The search text becomes that row when it is non-empty and no existing tag name equals it.
 * The row is shown as "<text> (new)". Because of it, positions are shifted by one in
 * onBindViewHolder, getItemCount and getTag. A tap passes the Tag at that position to the
 * ClickListener. For the extra row this is an unsaved Tag that holds only its name.
 */
package com.ixvofen.hourbuddy.ui.tags;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.Tag;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
    List<Tag> tags;
    /**
     * When non-null, position 0 is the synthetic "new tag" row, and real tags start at position 1.
     */
    String newTagName=null;
    private ClickListener clickListener;

    public TagAdapter(List<Tag> tags, ClickListener clickListener) {
        this.tags = tags;
        this.clickListener = clickListener;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558524, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int i) {
        // Maps the adapter position onto the tags list. With newTagName "gym" and 3 tags there are
        // 4 rows: position 0 shows "gym (new)" and position 2 shows tags.get(1).
        if(newTagName!=null){
            i--;
            if(i==-1){
                holder.title.setText(newTagName+" (new)");
                return;
            }}
        holder.title.setText(tags.get(i).name);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        if(newTagName!=null) return tags.size()+1;
        return tags.size();
    }

    public void setTags(List<Tag> tags, String search){
        this.tags = tags;

        // The match is an exact, case-sensitive equals. A search of "Gym" still offers a new row
        // when only "gym" exists.
        for(int i=0;i<tags.size();i++){
            if(tags.get(i).name.equals(search)){
                newTagName=null;
                notifyDataSetChanged();
                return;
            }
        }
        // An empty search never offers an empty-named new tag.
        if(search.length()==0) {
            newTagName = null;
            notifyDataSetChanged();
            return;
        }
        newTagName=search;

        notifyDataSetChanged();
    }
    public Tag getTag(int i){
        if(newTagName!=null) {
            if (i == 0) {
                // Only the name is set. The activity treats id 0 as a tag that must still be
                // created.
                Tag t = new Tag();
                t.name = newTagName;
                return t;
            }
            return tags.get(i-1);
        }
        else {
            return tags.get(i);
        }
    }
    // stores and recycles views as they are scrolled off screen
    class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        private TextView title;
        private TagViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The position is read at click time. getTag applies the same one-row shift as
            // binding, so the tag passed matches the row shown.
            clickListener.onItemClick(getTag(getAdapterPosition()), getAdapterPosition(), v);
        }

    }

    public interface ClickListener {
        void onItemClick(Tag tag, int position, View v);
    }

}
