/*
 * PagerAdapter that shows one page per URL. instantiateItem inflates an ImageView, starts a
 * Picasso load into it, adds it to the pager container and returns the view itself as the page
 * key. Because the key is the view, isViewFromObject is a plain identity check, and destroyItem
 * can cast the key back to a View to remove it.
 */
package com.qualator.nyumbalinkclients;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pages of the image pager under the indicator: one ImageView a URL, loaded by Picasso.
 */
public class SlidingImage_Adapter extends PagerAdapter {

    private Context context;
    private List<String> urls;

    public SlidingImage_Adapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The cast requires the root of slidingimages_layout to be an ImageView; any other root
        // throws ClassCastException.
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.slidingimages_layout, container, false);
        // Picasso loads asynchronously and fills the view later, so a page can appear empty until
        // its image arrives.
        Picasso.get().load(urls.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
