/*
 * Lists projects for selection, optionally headed by a row that offers to create a project from a
 * typed name. When newProjectName is set, row 0 shows that name marked (new) and every real
 * project moves down one row, and onBindViewHolder, getItemCount and getProject all apply the same
 * offset. A tap is resolved through getProject, which builds an unsaved Project for row 0, and is
 * passed to the ClickListener.
 */
package com.ixvofen.hourbuddy.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvofen.hourbuddy.entities.Project;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.R;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ProjectViewHolder> {


    /**
     * Starts empty so that getItemCount works before any list is set.
     */
    List<Project> projects = new ArrayList<>();
    String newProjectName = null;
    /**
     * Cleared by disableNew; while it is false, the two-argument setProjects never adds the new
     * row.
     */
    boolean includeNew = true;
    private ProjectAdapter.ClickListener clickListener;

    public ProjectAdapter(ProjectAdapter.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the list but leaves newProjectName unchanged, so a new row offered earlier stays.
     */
    public void setProjects(List<Project> projects) {
        this.projects = projects;
        this.notifyDataSetChanged();
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(com.ixvofen.hourbuddy.R.layout.row_project, parent, false);
        return new ProjectViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ProjectViewHolder holder, int position) {
        if (newProjectName != null) {
            if (position == 0) {
                holder.title.setText(newProjectName + " (new)");
                return;
            }
            // Skips past the new-name row, so position 1 binds projects[0].
            position -= 1;
        }
        holder.title.setText(projects.get(position).name);
    }

    @Override
    public int getItemCount() {
        if (newProjectName != null) {
            return projects.size() + 1;
        }
        return projects.size();
    }

    public void setProjects(List<Project> projects, String newProjectName) {
        this.projects = projects;
        // An exact, case-sensitive match with an existing name removes the new row, so the same
        // project is never offered twice; for example, typing A while A is listed shows only the
        // list.
        for (int i = 0; i < projects.size(); i++) {
            if (projects.get(i).name.equals(newProjectName)) {
                //if project name already in the list
                //disable new project
                this.newProjectName = null;
                this.notifyDataSetChanged();
                return;
            }
        }

        // An empty name also gives no new row. For example, projects A and B with the name C give
        // three rows: C (new), A and B.
        if (newProjectName.length() == 0) {
            this.newProjectName = null;
        } else {
            if (includeNew) {
                this.newProjectName = newProjectName;
            } else {
                this.newProjectName = null;
            }
        }
        this.notifyDataSetChanged();
    }

    public Project getProject(int pos) {
        if (newProjectName != null) {
            if (pos == 0) {
                Project newProject = new Project();
                newProject.name = newProjectName;
                return newProject;
            }

            return projects.get(pos - 1);
        } else {
            return projects.get(pos);
        }
    }

    public void disableNew() {
        includeNew = false;
    }

    public interface ClickListener {
        void onItemClick(Project project, int position, View v);
    }

    // Provide a reference to the views for each data item
    class ProjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;

        private ProjectViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap during a layout change can have no adapter position; it is ignored rather than
            // passed to getProject.
            if (this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            clickListener.onItemClick(getProject(this.getAdapterPosition()), this.getAdapterPosition(), v);
        }

    }
}
