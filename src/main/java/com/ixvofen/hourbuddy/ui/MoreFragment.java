/*
 * Builds the More menu, where each row opens another screen and the premium and trial labels
 * reflect the billing and trial state read when the view is created. Projects, clients, settings
 * and export open their activities, and feedback opens an email chooser. The premium row sends
 * premium users to SubscriptionActivity and sends everyone else to PremiumActivity after an
 * analytics event.
 */
package com.ixvofen.hourbuddy.ui;

import android.content.ActivityNotFoundException;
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
import com.ixvofen.hourbuddy.helpers.BillingHelper;
import com.ixvofen.hourbuddy.ui.export.ExportActivity;
import com.ixvofen.hourbuddy.ui.settings.SettingsActivity;

public class MoreFragment extends Fragment {

    /**
     * Created in onCreateView and used only by the premium row, to report that the premium screen
     * was opened from this menu.
     */
    Analytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_more, container, false);

        TaskViewModel taskViewModel = ViewModelProviders.of(this).get(TaskViewModel.class);
        analytics = new Analytics(getContext());


        LinearLayout projectsBtn = view.findViewById(R.id.projects);
        projectsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProjectsActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout clientsBtn = view.findViewById(R.id.clients);
        clientsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ClientsActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout feedbackBtn = view.findViewById(R.id.feedback);
        feedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });

        LinearLayout settingsBtn = view.findViewById(R.id.settings);
        settingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        TextView premiumTitle, trialTitle;
        premiumTitle = view.findViewById(R.id.premiumTitle);
        trialTitle = view.findViewById(R.id.trialTitle);
        // Labels are set once per view creation. Premium users see the premium title and no trial
        // line, non-premium users who already took part in a trial lose only the trial line, and
        // everyone else keeps the layout defaults.
        if (BillingHelper.isPremium(getContext())) {
            premiumTitle.setText(R.string.premium);
            trialTitle.setVisibility(View.GONE);
        } else if (PrefDao.hasParticipatedInTrial(getContext())) {
            trialTitle.setVisibility(View.GONE);
        }


        LinearLayout exportBtn = view.findViewById(R.id.export);
        exportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExportActivity.open(getContext());
            }
        });

        LinearLayout premiumBtn = view.findViewById(R.id.premium);
        premiumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Premium state is checked again on each tap rather than reusing the value from
                // view creation, so a purchase made since then leads to SubscriptionActivity.
                if (BillingHelper.isPremium(getContext())) {
                    intent = new Intent(getActivity(), SubscriptionActivity.class);
                } else {
                    // The event is logged only for non-premium users, tagged with the source
                    // more_menu.
                    analytics.premiumOpened("more_menu");
                    intent = new Intent(getActivity(), PremiumActivity.class);
                }
                startActivity(intent);
            }
        });
        return view;
    }

    public void sendFeedback() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages; recipient
        // and subject come from string resources.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.feedback_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback_email_title));
        // When no app can handle the intent, startActivity throws ActivityNotFoundException, which
        // is caught and shown as a short toast instead of ending the app.
        try {
            startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.send_feedback)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), getResources().getString(R.string.feedback_not_supported), Toast.LENGTH_SHORT).show();
        }

    }
}
