/*
 * Hosts the video manager as a two-tab pager: an album tab and a downloading tab that uses
 * VideoDownloadListFragment with the downloading list type. On page changes it shows the host
 * activity's edit button only on the downloading tab when that list has items, and hides it on the
 * other tab. The host is cast to VManagerActivity.
 */
package video.download.ui;

import android.os.Bundle;

import app.ui.card.fragment.tab.BaseTabFragment;
import app.ui.card.fragment.tab.TabItem;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.video.activity.VManagerActivity;
import cn.callalin.android.ui.framework.widget.tab.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class VideoManagerFragment extends BaseTabFragment {

    public String title;

    @Override
    public int getLayoutId() {
        return R.layout.toutiao__fragment_video_manager;
    }

    @Override
    public List<TabItem> createPageItems() {
        List<TabItem> tabs = new ArrayList<>();
        // 视频专辑
        tabs.add(new TabItem(new PagerSlidingTabStrip.g_2("专辑", "专辑"), VideoAlbumFragment.class, null));
        tabs.add(new TabItem(new PagerSlidingTabStrip.g_2("下载中", "下载中"), VideoDownloadListFragment.class, buildListArguments(VideoDownloadListFragment.TYPE_DOWNLOADING)));
        return tabs;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    @Override
    public String getTitle() {
        return title;
    }

    private Bundle buildListArguments(int type) {
        Bundle args = new Bundle();
        // The key must match the private key literal in VideoDownloadListFragment.
        args.putInt("__extra_list_type__", type);
        return args;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Index 1 is the downloading tab because of the order in createPageItems.
        if (position == 1) {
            VideoDownloadListFragment fragment = (VideoDownloadListFragment) getFragment(1);
            if (!fragment.isListEmpty()) {
                ((VManagerActivity) getActivity()).showEditButton();
            }
        } else {
            ((VManagerActivity) getActivity()).hideEditButton();
        }
    }

    @Override
    public String getStatName() {
        return "下载管理";
    }
}
