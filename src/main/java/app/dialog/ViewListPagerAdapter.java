/*
 * Serves a fixed list of views to a ViewPager, using each view itself as its page key.
 */
package app.dialog;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class ViewListPagerAdapter<T extends View> extends PagerAdapter {

    public final ArrayList<T> views;

    public ViewListPagerAdapter(ArrayList<T> listViews) {
        this.views = listViews;
    }

    @Override
    public int getCount() {
        if (views != null)
            return views.size();
        else
            return 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return (arg0 == arg1);
    }

    @Override
    public int getItemPosition(Object object) {
        // The default answer is POSITION_UNCHANGED, so notifyDataSetChanged does not rebuild pages
        // that are already shown.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(views.get(arg1));
    }

    /**
     * Adds the page at index 0 of the pager's children and returns the same view, which
     * isViewFromObject matches by identity.
     */
    @Override
    public Object instantiateItem(View arg0, int arg1) {
        ((ViewPager) arg0).addView(views.get(arg1), 0);
        return views.get(arg1);

    }
}
