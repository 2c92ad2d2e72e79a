/*
 * Pages a ViewPager through a caller-supplied list of ImageViews. Each ImageView is both the page
 * shown and the key object returned to the pager.
 */
package com.ixlario.business.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {
    List<ImageView> images;

    public ImageViewPagerAdapter(List<ImageView> images) {
        this.images=images;
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView(images.get(position));
    }
    @Override
    public int getCount() {
        return images.size();
    }

    /**
     * Adds the view at child index 0 and returns that same view, which isViewFromObject then
     * matches by identity. A view can have only one parent, so destroyItem must remove a page
     * before it is added again.
     */
    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView(images.get(position),0);
        return images.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view==o;
    }

}
