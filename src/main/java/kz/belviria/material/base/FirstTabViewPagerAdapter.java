/*
 * Feeds a ViewPager with one banner page per entry of the first-tab title array. The adapter reads
 * that array once to fix the page count and the page titles. For each position it creates a
 * BannerPage that carries only its index. The page reads the title, subtitle and icon arrays
 * itself when its view is built, so the three arrays are matched by index.
 */
package kz.belviria.material.base;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import kz.belviria.R;
import kz.belviria.utils.AppContext;

/**
 * Banner pager of the tracking tab: one page per post service of the first tab
 * (R.array.firstTabItemsTitle / SubTitle / Icons).
 */
public class FirstTabViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The only source of the page count and the page titles; getPageTitle indexes it directly and
     * relies on the pager asking only for positions below getCount.
     */
    private final String[] titles;

    public FirstTabViewPagerAdapter(FragmentManager fm) {
        // With this behaviour only the page on screen is resumed; the other pages stop at the
        // started state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        titles = AppContext.getAppContext().getResources().getStringArray(R.array.firstTabItemsTitle);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return BannerPage.newInstance(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    /**
     * One banner: the service's icon, title and subtitle.
     */
    public static class BannerPage extends Fragment {

        private static final String ARG_POSITION = "position";

        /**
         * The index travels in the arguments bundle, which the fragment framework keeps when it
         * recreates the page, so a restored page rebuilds the same banner.
         */
        static BannerPage newInstance(int position) {
            Bundle args = new Bundle();
            args.putInt(ARG_POSITION, position);
            BannerPage page = new BannerPage();
            page.setArguments(args);
            return page;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Falls back to position 0 when no arguments were set.
            int position = getArguments() != null ? getArguments().getInt(ARG_POSITION) : 0;
            String[] titles = getResources().getStringArray(R.array.firstTabItemsTitle);
            String[] subTitles = getResources().getStringArray(R.array.firstTabItemsSubTitle);
            TypedArray icons = getResources().obtainTypedArray(R.array.firstTabItemsIcons);

            LinearLayout page = new LinearLayout(getActivity());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER);

            ImageView icon = new ImageView(getActivity());
            // A resource id of 0 means the array holds no drawable at this index, and the image is
            // left empty.
            int iconRes = icons.getResourceId(position, 0);
            if (iconRes != 0)
                icon.setImageResource(iconRes);
            // Recycled right after the one read the page needs; the TypedArray must not be touched
            // after this.
            icons.recycle();
            page.addView(icon);

            TextView title = new TextView(getActivity());
            title.setGravity(Gravity.CENTER);
            // An index past the end of a text array gives an empty line instead of an exception;
            // for example, position 5 with only four subtitles shows no subtitle.
            title.setText(position < titles.length ? titles[position] : "");
            page.addView(title);

            TextView subTitle = new TextView(getActivity());
            subTitle.setGravity(Gravity.CENTER);
            subTitle.setText(position < subTitles.length ? subTitles[position] : "");
            page.addView(subTitle);
            return page;
        }
    }
}
