/*
 * Supplies the browse-history data source for RecordListFragment. Records are loaded and removed
 * through BrowseHistorySync's singleton, and rows are rendered by BrowseHistoryAdapter. The
 * empty-state text, icon and stat name are fixed values. newInstance packs its four options with
 * createArguments so the base class can read them from the fragment arguments.
 */
package b.b.b.a.e.history;

import android.widget.BaseAdapter;

import app.base.car.main.adapter.BrowseHistoryAdapter;
import app.favorite.sync.BrowseHistorySync;

import cn.callalin.android.optimus.lib.R;
import cn.callalin.drunkremind.android.model.CarBrowseHistoryEntity;

import java.util.List;

public class BrowseHistoryFragment extends RecordListFragment<CarBrowseHistoryEntity> {
    public static BrowseHistoryFragment newInstance(boolean showDeleteHint, boolean showGuessOnEmpty, int minPrice, int maxPrice) {
        BrowseHistoryFragment browseHistoryFragment = new BrowseHistoryFragment();
        browseHistoryFragment.setArguments(RecordListFragment.createArguments(showDeleteHint, showGuessOnEmpty, minPrice, maxPrice));
        return browseHistoryFragment;
    }

    @Override
    public String getEmptyText() {
        return "您还没有浏览记录哦";
    }

    @Override
    public int getEmptyIconRes() {
        return R.drawable.optimuslib__loadingview_browse_empty_icon;
    }

    @Override
    public List<CarBrowseHistoryEntity> loadLocalRecords() {
        return BrowseHistorySync.getInstance().loadBrowseHistory();
    }

    @Override
    public boolean removeRecord(CarBrowseHistoryEntity carBrowseHistoryEntity) {
        // The boolean is not used by clearRecords or removeRecordAndReload, which both rebuild the
        // list from loadLocalRecords afterwards.
        return BrowseHistorySync.getInstance().removeBrowseHistory(carBrowseHistoryEntity);
    }

    @Override
    public BaseAdapter createAdapter(List<CarBrowseHistoryEntity> list) {
        return new BrowseHistoryAdapter(getActivity(), list, true);
    }

    @Override
    public String getStatName() {
        return "浏览记录";
    }
}
