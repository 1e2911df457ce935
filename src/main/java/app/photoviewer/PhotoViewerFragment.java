package app.photoviewer;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.activity.BaseFragment;
import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.photo.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo pager of a photo article (PhotoActivity's fragment): one page a picture, then the page
 * after the pictures (lastPageView) and the recommended albums (middleAdView) when a subclass sets
 * them. Over the pictures stand the author (icon, name, action) at the top and, at the bottom, the
 * current picture's caption above the bar a subclass fills (clearGroup). A tap on a picture hides
 * or shows both; enableInterception shows them again. The article id, comment count and picture
 * index come from PhotoActivity's extras.
 */
public abstract class PhotoViewerFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /** The article whose pictures are shown (its comments are the article's). */
    public long commentId;
    public int commentNumber;
    public int startIndex;

    public ViewPager viewPager;
    public PagerAdapter pagerAdapter;
    public List<ImageEntity> imageList = new ArrayList<>();
    public View middleAdView;
    public View lastPageView;

    public View topBar;
    public ImageView tordaRiaIcon;
    public TextView tordaRiaName;
    public TextView tordaRiaAction;
    public boolean hasTordaRia;

    public View bottomBar;
    public TextView captionView;
    public LinearLayout groupContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        commentId = args.getLong("__article_id", 0L);
        commentNumber = args.getInt("__comment_count", 0);
        startIndex = Math.max(0, args.getInt("__image_index", 1) - 1);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(0xFF000000);
        viewPager = new ViewPager(inflater.getContext());
        viewPager.setId(View.generateViewId());
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        root.addView(viewPager);

        LinearLayout top = new LinearLayout(inflater.getContext());
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(padding, padding, padding, padding);
        top.setBackgroundColor(0x88000000);
        TextView back = new TextView(inflater.getContext());
        back.setText("返回");
        back.setTextColor(0xFFFFFFFF);
        back.setPadding(0, 0, padding, 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        top.addView(back);
        tordaRiaIcon = new ImageView(inflater.getContext());
        int iconSize = padding * 3;
        top.addView(tordaRiaIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
        tordaRiaName = new TextView(inflater.getContext());
        tordaRiaName.setTextColor(0xFFFFFFFF);
        tordaRiaName.setPadding(padding, 0, padding, 0);
        top.addView(tordaRiaName, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tordaRiaAction = new TextView(inflater.getContext());
        tordaRiaAction.setTextColor(0xFFFFFFFF);
        tordaRiaAction.setPadding(padding, padding / 2, padding, padding / 2);
        top.addView(tordaRiaAction);
        topBar = top;
        root.addView(top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(inflater.getContext());
        bottom.setOrientation(LinearLayout.VERTICAL);
        captionView = new TextView(inflater.getContext());
        captionView.setTextColor(0xFFFFFFFF);
        captionView.setBackgroundColor(0x88000000);
        captionView.setPadding(padding, padding, padding, padding);
        bottom.addView(captionView);
        groupContainer = new LinearLayout(inflater.getContext());
        groupContainer.setOrientation(LinearLayout.VERTICAL);
        bottom.addView(groupContainer);
        bottomBar = bottom;
        root.addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        FrameLayout loading = new FrameLayout(inflater.getContext());
        loading.setId(R.id.libui__loading_container);
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        clearGroup(groupContainer);
    }

    /** Empties the bar under the caption; a subclass puts its own bar there. */
    public void clearGroup(ViewGroup containerView) {
        containerView.removeAllViews();
    }

    /** Shows the pictures, from the one the page was opened at. */
    public void bindImages(List<ImageEntity> images) {
        imageList = new ArrayList<>(images);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(Math.min(startIndex, imageList.size() - 1), false);
        onPageSelected(viewPager.getCurrentItem());
    }

    /** The address of the picture shown; null on the pages after the pictures. */
    public String getCurrentImageUrl() {
        int index = viewPager == null ? -1 : viewPager.getCurrentItem();
        return index >= 0 && index < imageList.size() ? imageList.get(index).src : null;
    }

    /** The user acts on the page (a button, the author): the bars show again. */
    public void enableInterception() {
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /** The caption of a picture page ("2/8 title"); none on the pages after the pictures. */
    @Override
    public void onPageSelected(int position) {
        if (position < imageList.size()) {
            String title = imageList.get(position).title;
            captionView.setText((position + 1) + "/" + imageList.size() + "  " + (title == null ? "" : title));
            captionView.setVisibility(View.VISIBLE);
        } else {
            captionView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** The pages after the pictures, in order. */
    public final List<View> extraPages() {
        List<View> pages = new ArrayList<>();
        if (lastPageView != null) {
            pages.add(lastPageView);
        }
        if (middleAdView != null) {
            pages.add(middleAdView);
        }
        return pages;
    }

    public class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageList.size() + extraPages().size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page;
            if (position < imageList.size()) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.display(imageList.get(position).src, image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int shown = topBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                        topBar.setVisibility(shown);
                        bottomBar.setVisibility(shown);
                    }
                });
                page = image;
            } else {
                page = extraPages().get(position - imageList.size());
                if (page.getParent() instanceof ViewGroup) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
