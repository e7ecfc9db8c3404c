/*
 * Switches between the list and its empty view whenever the adapter's row count may have changed.
 * A data observer on the current adapter calls checkIfEmpty on changes, inserts and removals, and
 * setAdapter moves that observer from the old adapter to the new one. checkIfEmpty does nothing
 * until setEmptyView has been called.
 */
package com.ixvofen.hourbuddy.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows its empty view in place of the list while the adapter has no rows.
 */
public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;
    private boolean checkOnSetAdapter = true;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void checkIfEmpty() {
        // With no empty view or no adapter, visibility is left as it is.
        if (emptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            // Exactly one of the two views is visible: zero rows shows the empty view, and one or
            // more shows the list.
            setVisibility(empty ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Unregister from the old adapter first, so its later changes stop toggling this view.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        if (checkOnSetAdapter) {
            checkIfEmpty();
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * For an adapter whose rows arrive later (a paged list): setAdapter leaves the views as they are.
     */
    public void dontCheckOnSetAdapter() {
        checkOnSetAdapter = false;
    }
}
