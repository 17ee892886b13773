/*
 * Pages through a fixed list of ready-made views, adding each one to the ViewPager when needed and
 * removing it when it is paged away.
 */
package logic.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class ViewPagerAdapter extends PagerAdapter {

    public final ArrayList<View> views;

    public ViewPagerAdapter(ArrayList<View> list) {
        views = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @NotNull
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        // Returning the view itself as the page key lets isViewFromObject match pages by identity.
        return views.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }
}
