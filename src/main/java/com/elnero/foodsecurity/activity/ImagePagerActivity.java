/*
 * Shows a list of photo addresses full screen in a ViewPager, starting at a given position, with
 * dot indicators and an "n/total" counter. startImagePagerActivity packs the list, the start
 * position and the tapped size into the intent, and onCreate reads the list and position back.
 * Each page loads its image with Glide and shows the error picture while loading and when loading
 * fails.
 */
package com.elnero.foodsecurity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.TitleBarHome;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * A day's class photos full screen, from the tapped one: full addresses as they are, and paths
 * such as "{id}/{name}" under the full-size image service.
 */
public class ImagePagerActivity extends AppCompatActivity {

    /**
     * These extra keys are shared by startImagePagerActivity and onCreate, so changing one means
     * changing the other.
     */
    public static final String INTENT_IMGURLS = "imgurls";
    public static final String INTENT_POSITION = "position";
    public static final String INTENT_IMAGESIZE = "imagesize";

    /** The tapped photo's size on the grid. */
    public static class ImageSize extends NmImagePagerActivity.ImageSize {
        public ImageSize(int width, int height) {
            super(width, height);
        }
    }

    public static void startImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // The list is copied into an ArrayList because putStringArrayListExtra takes only that
        // type.
        intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
        intent.putExtra(INTENT_POSITION, position);
        intent.putExtra(INTENT_IMAGESIZE, imageSize);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this);
        setContentView(R.layout.activity_image_pager);
        TitleBarHome titleBar = (TitleBarHome) findViewById(R.id.title_bar_pager);
        titleBar.setTitle(R.string.class_photo);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter and the page listener below both capture this same list.
        final List<String> urls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
        final TextView count = (TextView) findViewById(R.id.tv_count);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per address; an empty list leaves the pager with no pages.
                return urls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(ImagePagerActivity.this).inflate(R.layout.item_pager_image, container, false);
                String url = urls.get(position);
                // Addresses that start with http load as given. Anything else, such as "12/a.jpg",
                // is appended to PHOTOFULLDETAIL.
                Glide.with(ImagePagerActivity.this).load(url.startsWith("http") ? url : AppConfig.PHOTOFULLDETAIL + url)
                        .placeholder(R.drawable.class_photo_error).error(R.drawable.class_photo_error)
                        .into((ImageView) page.findViewById(R.id.image));
                // The page must be added to the container and also returned, because
                // isViewFromObject compares the two by identity.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are removed, so only the pages near the current one stay
                // inflated.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        ((CircleIndicator) findViewById(R.id.indicator)).setViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions count from 0, so the third page of five shows "3/5".
                count.setText(position + 1 + "/" + urls.size());
            }
        });
        // The counter is set by hand for the start page, because setCurrentItem on page 0, which
        // is already current, does not call onPageSelected.
        int start = getIntent().getIntExtra(INTENT_POSITION, 0);
        count.setText(start + 1 + "/" + urls.size());
        // Called after the adapter and listener are attached, so the pager opens at the tapped
        // photo and the counter stays in step.
        pager.setCurrentItem(start);
    }
}
