/*
 * Shows the vehicle management offices for one city and lets the user switch city. onCreate takes
 * a starting city from LocationManager and loads it at once, unless that code is a province code.
 * Picking a city through SelectCityStartupActivity brings the flow back to onActivityResult, which
 * reloads the list. Each load runs an OfficeListTask through ApiExecutor. The task reads the
 * activity's cityCode field and moves the shared views between the loading, error, empty and list
 * states.
 */
package cn.callalin.drunkremind.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import lib.shared.app.base.adapter.OfficeAdapter;
import lib.shared.app.base.api.OfficeApi;
import app.ui.base.WeakRefViewCallback;
import app.favorite.sync.LocationManager;
import app.core.util.ToastUtils;
import app.core.httpclient.api.ApiExecutor;
import app.city.CityManager2;
import app.core.statistics.StatisticsManager;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.optimus.lib.R;
import cn.callalin.android.optimus.lib.views.TitleBar;
import cn.callalin.android.selectcity.SelectCityStartupActivity;
import com.handmark.pulltorefresh.saturn.PullToRefreshBase;
import com.handmark.pulltorefresh.saturn.PullToRefreshListView;
import cn.callalin.drunkremind.android.model.CarManagerOfficeInfo;

import java.util.ArrayList;
import java.util.List;

public class SeekCarManagerOfficeActivity extends CallalinActivity implements View.OnClickListener {
    public TextView cityView;
    public PullToRefreshListView listView;
    /**
     * Display name for the label. A null value shows the grey "请选择城市" placeholder; any other value
     * is shown in red.
     */
    public String   cityName = null;
    /**
     * The city the offices are fetched for. OfficeListTask.request reads this field when the
     * request runs, so it must be set before a load starts.
     */
    public String cityCode = null;
    public View emptyView;
    public View loadingView;
    public View errorView;
    public OfficeAdapter adapter;
    public List<CarManagerOfficeInfo> officeList = new ArrayList<>();
    public Integer page;

    public static int cityRequestCode = 1; //请求选择城市Code

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result replaces the city. On cancel the previous values stay, and the label
        // update and reload below still run with them.
        if (resultCode == RESULT_OK) {
            cityName = data.getExtras().getString("RESULT_CITY_NAME");
            cityCode = data.getExtras().getString("RESULT_CITY_CODE");
        }
        cityView.setText(cityName == null ? "请选择城市" : cityName);
        cityView.setTextColor(cityName == null ?
                getResources().getColorStateList(R.color.optimus__text_color_grey) :
                getResources().getColorStateList(R.color.optimus__text_color_red)
        );
        // A reload starts whenever a code is known, including after a cancelled pick with an
        // earlier code still set.
        if (cityCode != null) {
            StatisticsManager.recordEvent(this, "optimus", "我的-车管所查询－选择城市");
            this.loadOffices(1, cityCode);
        }
    }


    @Override
    public String getStatName() {
        return "页面：我的－车管所查询";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cityLocation) {
            Intent intent = new Intent(this, SelectCityStartupActivity.class);
            intent.putExtra("EXTRA_SHOW_WHOLE_COUNTRY", true);
            intent.putExtra("EXTRA_SHOW_LOCATION_DIALOG", false);
            intent.putExtra("EXTRA_SHOW_WHOLE_PROVINCE", true);
            intent.putExtra("EXTRA_ONLY_SHOW_CITY", false);
            this.startActivityForResult(intent, cityRequestCode);
        } else if (id == R.id.llMsgNetError) {
            // Retry hides the error view and reloads from the first page for the current cityCode.
            errorView.setVisibility(View.GONE);
            loadOffices(1, cityCode);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.optimus__car_manager_office_avtivity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.topbar);

        cityView = (TextView) findViewById(R.id.cityLocation);
        cityView.setOnClickListener(this);
        listView = (PullToRefreshListView) this.findViewById(R.id.car_manager_office_list);
        adapter  = new OfficeAdapter(this,this.officeList);
        // The list stays hidden until the first successful load. The bottom pull gesture is set to
        // DISABLED by onApiSuccess, and this class never turns it back on.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull never starts a request while no city code is known.
                if(!TextUtils.isEmpty(cityCode)){
                    loadOffices(page + 1, cityCode);
                }
            }
        });

        emptyView = findViewById(R.id.empty_view);
        loadingView = findViewById(R.id.loading);
        errorView = findViewById(R.id.llMsgNetError);
        errorView.setOnClickListener(this);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        //定位城市

        cityName = LocationManager.getInstance().getDistrict();
        // The label text comes from the district while the request code comes from the city, so
        // these two values can name different areas.
        cityCode = LocationManager.getInstance().getCity();

        // 省级代码时让用户自行选择城市
        if(CityManager2.getInstance().isProvinceCode(LocationManager.getInstance().getCity())){
            // For a province-level code no load starts. The user has to pick a city, which reloads
            // through onActivityResult.
            cityView.setText("请选择");
        }else{
            cityView.setText(cityName);
            this.loadOffices(1,cityCode);
        }
        // The colour depends only on cityName. For example, the province branch with a non-null
        // district shows "请选择" in red.
        cityView.setTextColor(cityName == null ?
                getResources().getColorStateList(R.color.optimus__text_color_grey) :
                getResources().getColorStateList(R.color.optimus__text_color_red)
        );
    }

    /**
     * Declared static, so it holds no implicit outer instance. It reaches the activity and its
     * views only through getItems().
     */
    public static class OfficeListTask extends WeakRefViewCallback<SeekCarManagerOfficeActivity, List<CarManagerOfficeInfo>> {

        public OfficeListTask(SeekCarManagerOfficeActivity items, View loadingView) {
            super(items, loadingView);
        }

        @Override
        public List<CarManagerOfficeInfo> request() throws Exception {
            return new OfficeApi().fetchOffices(getItems().cityCode);
        }

        @Override
        public void onApiSuccess(List<CarManagerOfficeInfo> offices) {
            getItems().loadingView.setVisibility(View.GONE);
            getItems().errorView.setVisibility(View.GONE);
            // A null result leaves the list untouched. updateEmptyState then shows the empty view
            // if the adapter holds no items.
            if(offices!=null){
                getItems().listView.setVisibility(View.VISIBLE);
                getItems().officeList.addAll(offices);
                getItems().adapter.notifyDataSetChanged();
                getItems().listView.onRefreshComplete();
            }
            getItems().listView.setMode(PullToRefreshBase.Mode.DISABLED);
            getItems().updateEmptyState();
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
            getItems().loadingView.setVisibility(View.VISIBLE);
            getItems().errorView.setVisibility(View.GONE);
            getItems().adapter.getData().clear();
            getItems().adapter.notifyDataSetChanged();
        }

        @Override
        public void onApiFinished() {
            super.onApiFinished();
            getItems().loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            getItems().errorView.setVisibility(View.VISIBLE);
            getItems().listView.setVisibility(View.GONE);
            getItems().emptyView.setVisibility(View.GONE);
            ToastUtils.show("网络不给力");
        }


    }

    /**
     * A new task is built for every call, because the callback is tied to this activity instance
     * and its loadingView.
     */
    public void loadOffices(int pageIndex,String cityCode){
        OfficeListTask task = new OfficeListTask(this, loadingView);
        ApiExecutor.execute(task);
    }

    public void updateEmptyState(){
        // For example, 0 items show the empty view and hide the list, while 3 items do the
        // reverse.
        emptyView.setVisibility(adapter.getCount()==0?View.VISIBLE:View.GONE);
        listView.setVisibility(adapter.getCount()==0?View.GONE:View.VISIBLE);
    }



}
