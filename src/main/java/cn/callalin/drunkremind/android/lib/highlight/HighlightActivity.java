/*
 * Shows one highlight configuration for a car. The launch extras carry a car id and a highlight
 * id, a presenter fetches the entity for the current city, and the list shows that entity as a
 * header followed by its car items. parseArguments fills the two fields and isValidLaunch requires
 * both. initViews builds the presenter, the adapter and a local broadcast receiver, and startLoad
 * shows progress and then requests the data. Presenter callbacks switch the state layout to
 * content or to error. The receiver registered in initViews is unregistered in onDestroy.
 */
package cn.callalin.drunkremind.android.lib.highlight;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.StringUtils;
import homepage.highlight.HighlightAdapter;
import homepage.highlight.view.HighlightView;
import app.home.banner.CarListAdapter;
import app.favorite.sync.LocationManager;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.base.BaseActivity;
import cn.callalin.drunkremind.android.lib.highlight.presenter.HighlightPresenter;
import cn.callalin.drunkremind.android.lib.model.entity.HighlightEntity;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HighlightActivity extends BaseActivity implements HighlightView {


    /**
     * Extra keys that start writes and parseArguments reads back. Changing one without the other
     * makes isValidLaunch fail for every launch.
     */
    private static final String HIGHLIGHT_ID = "highlight_id";
    private static final String CAR_ID = "car_id";
    /**
     * Bundle.getInt returns 0 when the extra is absent, and isValidLaunch rejects 0.
     */
    public int highlightId;
    public String carId;
    public HighlightPresenter presenter;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;

    @Override
    public boolean usesStateLayout() {
        return true;
    }

    @Override
    public String getStatName() {
        return "亮点配置页";
    }

    @Override
    public int getLayoutId() {
        return R.layout.optimuss_highlight_activity;
    }

    @Override
    public void startLoad() {
        showProgress();
        initData();
    }

    @Override
    public void onRefreshRequested() {
        startLoad();
    }

    @Override
    public boolean isValidLaunch() {
        // These are the same conditions start checks before it launches, so a launch through start
        // passes. Any other launch with an empty car id or a non-positive id is rejected.
        return StringUtils.isNotEmpty(carId) && highlightId > 0;
    }

    @Override
    public void parseArguments(Bundle args) {
        carId = args.getString(CAR_ID);
        highlightId = args.getInt(HIGHLIGHT_ID);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle("亮点配置");
        presenter = new HighlightPresenter();
        // Attached here so that loadHighlight, called from initData, has a view to report back to.
        presenter.attachView(this);
        recyclerView = findViewById(R.id.rv_highlight);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter(new Items());
        // Two row types match what showHighlight puts in the list: the entity as the header, then
        // the CarInfo entries from its item list.
        adapter.register(HighlightEntity.class, new HighlightAdapter());
        adapter.register(CarInfo.class, new CarListAdapter(this, "亮点配置"));
        recyclerView.setAdapter(adapter);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("cn.callalin.android.favorite.ADD_SUCCESS");
        filter.addAction("cn.callalin.android.favorite.DELETE_SUCCESS");
        filter.addAction("cn.callalin.android.browsehistory.ADD_SUCCESS");
        filter.addAction("cn.callalin.android.browsehistory.DALETE_SUCCESS");
        // The same manager instance must unregister this same receiver in onDestroy, or it keeps a
        // reference to this activity.
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).registerReceiver(favoriteReceiver, filter);
    }

    @Override
    public void showTitle(String title) {
        // The title argument is ignored; this only clears the state overlay.
        hideState();
    }

    @Override
    public void initData() {
        // The city is read from LocationManager at each call, so a refresh after a city change
        // asks for that city's data.
        presenter.loadHighlight(carId, highlightId, LocationManager.getInstance().getCity());
    }


    /**
     * Does nothing when carId is empty or configId is not positive. A context that is not an
     * Activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity from
     * outside an activity task.
     */
    public static void start(Context context, String carId, int configId) {
        if (StringUtils.isEmpty(carId) || configId <= 0) {
            return;
        }
        Intent intent = new Intent(context, HighlightActivity.class);
        intent.putExtra(CAR_ID, carId);
        intent.putExtra(HIGHLIGHT_ID, configId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no broadcast reaches a destroyed activity.
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).unregisterReceiver(favoriteReceiver);
        super.onDestroy();
    }

    /**
     * Reloads nothing: it only asks the adapter to rebind the rows it already holds. It ignores
     * broadcasts with no action, and any that arrive while the adapter is still null.
     */
    public BroadcastReceiver favoriteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (adapter == null) {
                return;
            }
            // Case-insensitive match against the same four actions added to the filter in
            // initViews.
            if (action.equalsIgnoreCase("cn.callalin.android.favorite.ADD_SUCCESS")
                    || action.equalsIgnoreCase("cn.callalin.android.favorite.DELETE_SUCCESS")
                    || action.equalsIgnoreCase("cn.callalin.android.browsehistory.ADD_SUCCESS")
                    || action.equalsIgnoreCase("cn.callalin.android.browsehistory.DALETE_SUCCESS")) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void showMessage(int errorCode, String message) {
        // Both the code and the message are ignored. Any failure, including HTTP failures reported
        // with code -1, shows the error state.
        showError();
    }

    @Override
    public void showHighlight(HighlightEntity highlightEntity) {
        showContent();
        // The header comes first and its items follow, so an empty item list shows only the
        // header. The whole list is replaced on each load, so a refresh never duplicates rows.
        ArrayList<Object> items = new Items();
        items.add(highlightEntity);
        items.addAll(highlightEntity.getItemList());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }
}
