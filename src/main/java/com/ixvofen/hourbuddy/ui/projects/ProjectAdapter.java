/*
 * Shows a list of projects in a RecyclerView and reports taps through a ClickListener. When a
 * search name is supplied and no project matches it exactly, a synthetic row at position 0 offers
 * that name as a new project, and every real project shifts down one position. getItemCount,
 * getProject and onBindViewHolder all apply the same offset. disableNew turns the synthetic row
 * off for later searches.
 */
package com.ixvofen.hourbuddy.ui.projects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.Project;

import java.util.ArrayList;
import java.util.List;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ProjectViewHolder> {
    /**
     * The list starts out empty so the adapter can report zero items before any data arrives.
     */
    List<Project> projects = new ArrayList<>();
    private ClickListener clickListener;
    /**
     * When this is non-null, the extra row for a new project occupies position 0.
     */
    String newProjectName = null;
    boolean includeNew = true;

    /**
     * Interface to receive callbacks for clicks on items
     */
    public interface ClickListener {
        public void onItemClick(Project project, int position, View v);
    }

    /**
     * Constructor
     */
    public ProjectAdapter(ClickListener clickListener) {
        this.clickListener = clickListener;

    }

    /**
     * This overload leaves newProjectName untouched, so a pending new-name row from an earlier
     * search stays visible.
     */
    public void setProjects(List<Project> projects) {
        this.projects = projects;
        notifyDataSetChanged();
    }

    /**
     * With projects Alpha and Beta: the name "Gamma" gives 3 rows, with "Gamma (new)" first.
     * "Beta" gives 2 rows, because the match is an exact, case-sensitive equals. "beta" would
     * still add a row.
     */
    public void setProjects(List<Project> projects, String name) {
        this.projects = projects;
        for (int i = 0; i < projects.size(); i++) {
            if (projects.get(i).name.equals(name)) {//if new name already exist in the list
                newProjectName = null;
                notifyDataSetChanged();
                return;
            }
        }
        // An empty search never adds a row, and the extra row also stays off once disableNew has
        // been called.
        if (name.length() == 0)
            newProjectName = null;
        else if (includeNew)
            newProjectName = name;
        else
            newProjectName = null;

        notifyDataSetChanged();
    }

    /**
     * The synthetic entry is a freshly built Project with only its name set. It is created again
     * on every call, so callers can't use object identity to recognise it.
     */
    public Project getProject(int position) {
        if (newProjectName != null) {//if including new project name
            if (position == 0) {//the first item
                Project project = new Project();
                project.name = newProjectName;
                return project;
            } else
                return projects.get(position - 1);
        } else
            return projects.get(position);
    }

    /**
     * This only affects later setProjects(list, name) calls; a new-name row that is already
     * showing stays until the next such call.
     */
    public void disableNew() {
        includeNew = false;
    }

    @Override
    public int getItemCount() {
        if (newProjectName != null)
            return projects.size() + 1;
        else
            return projects.size();
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project, parent, false);
        return new ProjectViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder viewHolder, int position) {
        // Same offset rule as getProject: row 0 is the new-name entry, and later rows are read one
        // index back in the list.
        if (newProjectName != null) {
            if (position == 0) {//the new project entry
                viewHolder.title.setText(newProjectName + " (new)");
                return;
            } else
                position -= 1;
        }
        viewHolder.title.setText(projects.get(position).name);
    }

    class ProjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title;

        private ProjectViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the item is being removed or laid out again, so
            // those taps are dropped and the list is never read with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            clickListener.onItemClick(getProject(getAdapterPosition()), getAdapterPosition(), v);
        }


    }

}
