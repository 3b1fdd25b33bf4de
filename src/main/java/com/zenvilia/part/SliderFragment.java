/*
 * Shows slides as swipeable ViewPager pages, each with the slide's name and an image loaded from
 * AppCon.PATH_IMAGE plus the slide's image name. Tapping a page opens the slide's link with an
 * ACTION_VIEW intent. As in RelatedFragment, the list arrives as a Serializable in the arguments.
 * It is read in onCreateView into mSliderList, which the inner SliderAdapter then uses for both
 * its page count and its pages.
 */
package com.zenvilia.part;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavo.zenvilia.R;
import com.squareup.picasso.Picasso;
import com.zenvilia.Cotil.AppCon;
import com.zenvilia.piece.SliderItem;

import java.util.ArrayList;

public class SliderFragment extends Fragment {

    private static final String ARG_SLIDES = "slides";
    /**
     * Set in onCreateView before the adapter is attached; getCount reads its size, so it must not
     * be null by then.
     */
    ArrayList<SliderItem> mSliderList;

    public static SliderFragment newInstance(ArrayList<SliderItem> sliderList) {
        SliderFragment fragment = new SliderFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SLIDES, sliderList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_slider, container, false);
        // The cast is unchecked, hence the suppression; newInstance is the only writer of this
        // key.
        mSliderList = (ArrayList<SliderItem>) getArguments().getSerializable(ARG_SLIDES);
        ViewPager viewPager = rootView.findViewById(R.id.viewPager);
        viewPager.setAdapter(new SliderAdapter());
        return rootView;
    }

    private class SliderAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mSliderList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final SliderItem slide = mSliderList.get(position);
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_slider, container, false);
            ImageView image = page.findViewById(R.id.image);
            TextView text = page.findViewById(R.id.text_title);
            text.setText(slide.getName());
            // Loaded with the activity as context, which is available because pages are built only
            // while the fragment's view exists.
            Picasso.with(getActivity()).load(AppCon.PATH_IMAGE + slide.getImage()).into(image);
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW with the link's Uri lets the system choose which app or browser
                    // opens it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(slide.getLink())));
                }
            });
            // A PagerAdapter has to add the page to the container itself; the ViewPager only
            // positions it.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added when the pager drops a page far from the
            // current one.
            container.removeView((View) object);
        }
    }
}
