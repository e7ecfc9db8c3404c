/*
 * Lists tags in a RecyclerView and can put one extra row at the top for a typed name that matches
 * no existing tag. setTags stores the list and decides whether that extra row exists. While
 * newTagName is non-null, getItemCount, onBindViewHolder and getTag all shift positions by one, so
 * row 0 is the new name and row n is tags.get(n-1). A click resolves its row through getTag and
 * passes the tag to the ClickListener.
 */
package com.ixvofen.hourbuddy.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.entities.Tag;

import java.util.List;

import me.zhanghai.android.materialprogressbar.R;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
    List<Tag> tags;
    private ClickListener clickListener;
    /**
     * Non-null only while the extra "new" row is shown; every position calculation in the adapter
     * depends on it.
     */
    String newTagName = null;

    public TagAdapter(List<Tag> tags, ClickListener clickListener) {
        this.tags = tags;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(com.ixvofen.hourbuddy.R.layout.item_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        if (newTagName != null) {
            if (position == 0) {
                holder.title.setText(newTagName + " (new)");
                return;
            }
            // Example: with newTagName set, row 3 shows tags.get(2).
            position--;
        }
        holder.title.setText(tags.get(position).name);
    }

    @Override
    public int getItemCount() {
        if (newTagName != null) return tags.size() + 1;
        return tags.size();
    }

    public void setTags(List<Tag> tags, String newTagName) {
        this.tags = tags;

        //Check if tag exists
        boolean tagExists = false;
        // Names are compared exactly and case-sensitively; any match hides the extra row.
        for (int x = 0; x < tags.size(); x++) {
            if (tags.get(x).name.equals(newTagName)) {
                this.newTagName = null;
                tagExists = true;
                break;
            }
        }

        // An empty search also shows no extra row, so only the stored tags appear.
        if (!tagExists && newTagName.length() != 0) this.newTagName = newTagName;
        else this.newTagName = null;

        notifyDataSetChanged();
    }

    public Tag getTag(int index) {
        if (newTagName != null) {
            if (index == 0) {
                // Built on demand for the extra row and never added to tags; only its name is set
                // here.
                Tag newTag = new Tag();
                newTag.name = newTagName;
                return newTag;
            }
            index--;
        }
        return tags.get(index);
    }

    class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;

        private TagViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            clickListener.onItemClick(getTag(getAdapterPosition()), getAdapterPosition(), v);
        }
    }

    public interface ClickListener {
        void onItemClick(Tag tag, int position, View v);
    }
}
