/*
 * Builds the "More" menu screen, where each row either opens another screen or runs a helper
 * action when tapped. All click listeners are wired once in onCreateView. The premium row works in
 * two steps: at click time it checks the current premium flag, and onResume refreshes that row's
 * labels each time the fragment returns to the foreground.
 */
package com.ixvofen.hourbuddy.ui.moreMenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.ixvofen.hourbuddy.Analytics;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.TaskViewModel;
import com.ixvofen.hourbuddy.dao.PrefDao;
import com.ixvofen.hourbuddy.helpers.PhUtils;
import com.ixvofen.hourbuddy.ui.clients.ClientsActivity;
import com.ixvofen.hourbuddy.ui.export.ExportActivity;
import com.ixvofen.hourbuddy.ui.projects.ProjectsActivity;
import com.ixvofen.hourbuddy.ui.settings.SettingsActivity;

public class MoreFragment extends Fragment {
    TaskViewModel taskViewModel;
    Analytics analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        taskViewModel = ViewModelProviders.of(this).get(TaskViewModel.class);
        analytics = new Analytics(getContext());


        // PROJECTS
        LinearLayout projects = view.findViewById(R.id.projects);
        projects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ProjectsActivity.class);
                startActivity(intent);
            }
        });

        // CLIENTS
        LinearLayout clients = view.findViewById(R.id.clients);
        clients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ClientsActivity.class);
                startActivity(intent);
            }
        });

        // The feedback row builds no intent here; the whole email action is left to
        // PhUtils.sendEmail, which gets the host activity.
        LinearLayout feedback = view.findViewById(R.id.feedback);
        feedback.setOnClickListener(v -> {
            PhUtils.sendEmail(getActivity());
        });

        LinearLayout settings = view.findViewById(R.id.settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout export = view.findViewById(R.id.export_layout);
        export.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The export screen is started through ExportActivity's own open helper with the
                // fragment's context, unlike the other rows, which build their intents inline.
                ExportActivity.open(getContext());
            }
        });

        LinearLayout upgrade = view.findViewById(R.id.premium_wrapper);
        upgrade.setOnClickListener(v -> {
            // Premium status is read again at each click rather than cached. A user who has
            // already upgraded only sees a toast. Everyone else gets the premium offering, tagged
            // with the "more" source string.
            if (PrefDao.isPremium(getContext())) {
                Toast.makeText(getContext(), R.string.premium_user, Toast.LENGTH_SHORT).show();
            } else {
                PhUtils.showPremiumOffering(getActivity(), "more");
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView() is null if the fragment has no view at this point, so the labels are only
        // touched when the inflated layout exists.
        if (getView() != null) {
            TextView title = getView().findViewById(R.id.premium_title);
            TextView subtitle = getView().findViewById(R.id.subtitle_premium);
            // Because this runs on every resume, coming back from the premium offering after
            // buying updates the labels at once. The free branch sets only the subtitle and leaves
            // the title text as it is.
            if (PrefDao.isPremium(getContext())) {
                title.setText(R.string.premium_user);
                subtitle.setText(R.string.premium_info);
            } else {
                subtitle.setText(R.string.free_user_info);
            }
        }
    }
}
