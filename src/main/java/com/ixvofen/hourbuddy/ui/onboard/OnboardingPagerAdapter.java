/*
 * Supplies the onboarding pages to a ViewPager. Each page is inflated from one item layout and
 * filled from three parallel resource arrays using the page position. The same View object serves
 * as both the page and its key, which is how instantiateItem, isViewFromObject and destroyItem
 * work together.
 */
package com.ixvofen.hourbuddy.ui.onboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ixvofen.hourbuddy.R;

public class OnboardingPagerAdapter extends PagerAdapter {
    /**
     * The titles, subtitles and icons arrays are matched by index. The page count comes only from
     * the titles array, so the other two must have at least as many entries, or instantiateItem
     * throws an ArrayIndexOutOfBoundsException.
     */
    public final static int[] ONBOARDING_TITLES = {R.string.onboarding_title_1, R.string.onboarding_title_2,
            R.string.onboarding_title_3, R.string.onboarding_title_4};
    public final static int[] ONBOARDING_SUBTITLES = {R.string.onboarding_subtitle_1, R.string.onboarding_subtitle_2,
            R.string.onboarding_subtitle_3, R.string.onboarding_subtitle_4};
    public final static int[] ONBOARDING_ICONS = new int[]{R.drawable.img_onboarding_1,
            R.drawable.img_onboarding_2, R.drawable.img_onboarding_3, R.drawable.img_onboarding_4};
    // PRIVATE
    private final Context context;

    public OnboardingPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return ONBOARDING_TITLES.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated view itself as the key, so a plain identity check
        // is enough to match them.
        return object == view;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is inflated without a parent (hence the lint suppression) and added to the
        // container by hand below, so any layout params on the item's root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_onboarding, null);

        ImageView image = view.findViewById(R.id.imageView);

        // Glide loads the drawable into the image view asynchronously, scaled to fit within its
        // bounds.
        Glide.with(context)
                .load(ONBOARDING_ICONS[position])
                .fitCenter()
                .into(image);

        TextView title = view.findViewById(R.id.title);
        title.setText(context.getString(ONBOARDING_TITLES[position]));

        TextView subtitle = view.findViewById(R.id.subtitle);
        // Unlike the title, the subtitle passes the string resource id straight to setText, which
        // resolves it to the same text.
        subtitle.setText(ONBOARDING_SUBTITLES[position]);


        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // This undoes the addView in instantiateItem. The cast is valid because the key object is
        // always the page view.
        container.removeView((View) object);
    }
}
