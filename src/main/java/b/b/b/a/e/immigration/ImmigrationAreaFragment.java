/*
 * Looks up the emission standard for moving a car into a chosen city. cityCode is taken from
 * LocationManager when the view is built and later from the city picker. onViewCreated builds a
 * one-row table; tapping it opens SelectCityStartupActivity. The result updates the code and row
 * subtitle and restarts the loading view. On status 1, onLoadingStatusChange either sends
 * ImmigrationAreaTask or shows the empty state. The task reads cityCode when it runs and fills the
 * result views on success.
 */
package b.b.b.a.e.immigration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.car.main.api.ImmigrationAreaApi;
import app.activity.BaseFragment;
import app.ui.base.ViewApiCallback;
import app.favorite.sync.LocationManager;
import app.core.util.ToastUtils;
import app.base.core.city.CityManager;
import app.core.httpclient.api.ApiExecutor;
import app.adapter.BaseListAdapter;
import app.base.core.ui.widget.table.TableCell;

import cn.callalin.android.optimus.lib.R;
import cn.callalin.android.optimus.lib.views.LoadingView;
import cn.callalin.android.optimus.lib.views.TableView;
import cn.callalin.android.selectcity.SelectCityStartupActivity;
import cn.callalin.drunkremind.android.model.ImmigrationAreaMessage;

import java.util.ArrayList;
import java.util.List;

public class ImmigrationAreaFragment extends BaseFragment implements TableView.OnTableCellClickedListener, LoadingView.OnLoadingStatusChangeListener {
    public String cityCode = "110000";
    public TableView tableView;
    public TextView officeNameView;
    public TextView standardNameView;
    public TextView detailsView;
    public TextView emptyInfoView;
    public View resultsView;
    public LoadingView loadingView;
    /**
     * The single table row. onActivityResult changes its subtitle to the picked city name.
     */
    public AreaItem areaItem;

    /**
     * Inner class: adapters must be created through an instance, as in areaItem.new
     * AreaItemAdapter.
     */
    public class AreaItem {
        public String title;
        public String subtitle;
        public int leftIconRes;
        public int indicatorIconRes;
        public int subtitleColor;

        public class AreaItemAdapter extends BaseListAdapter<AreaItem> {
            public AreaItemAdapter(Context context, List<AreaItem> list) {
                super(context, list);
                this.context = context;
            }

            @Override
            public View createItemView(AreaItem item, int position, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = LayoutInflater.from(this.context).inflate(R.layout.optimus__table_line_item, viewGroup, false);
                }
                TextView titleView = (TextView) view.findViewById(R.id.title);
                TextView subtitleView = (TextView) view.findViewById(R.id.subtitle);
                ImageView leftIconView = (ImageView) view.findViewById(R.id.left_icon);
                ImageView indicatorView = (ImageView) view.findViewById(R.id.indicator_icon);
                titleView.setText(item.title);
                subtitleView.setText(item.subtitle);
                if (item.subtitleColor != 0) {
                    subtitleView.setTextColor(item.subtitleColor);
                }
                if (item.leftIconRes != 0) {
                    leftIconView.setImageResource(item.leftIconRes);
                }
                if (item.indicatorIconRes != 0) {
                    indicatorView.setImageResource(item.indicatorIconRes);
                }
                // leftIconRes is never assigned in this class, so the left icon always ends up
                // hidden here.
                leftIconView.setVisibility(item.leftIconRes != 0 ? 0 : 8);
                indicatorView.setVisibility(item.indicatorIconRes != 0 ? 0 : 8);
                return view;
            }
        }

        public AreaItem(String title) {
            this.title = title;
        }

        public AreaItem setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public AreaItem setSubtitleColor(int color) {
            this.subtitleColor = color;
            return this;
        }

        public AreaItem setIndicatorIconRes(int res) {
            this.indicatorIconRes = res;
            return this;
        }
    }

    @Override
    public void onTableCellClicked(ViewGroup viewGroup, View view, int position, TableCell tableCell) {
        if (viewGroup == this.tableView) {
            Intent intent = new Intent(getActivity(), SelectCityStartupActivity.class);
            intent.putExtra("EXTRA_SHOW_WHOLE_COUNTRY", true);
            intent.putExtra("EXTRA_SHOW_LOCATION_DIALOG", false);
            intent.putExtra("EXTRA_SHOW_WHOLE_PROVINCE", true);
            intent.putExtra("EXTRA_ONLY_SHOW_CITY", false);
            startActivityForResult(intent, 153);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK; cancelled or other requests leave the city unchanged.
        if (resultCode == -1 && requestCode == 153) {
            this.cityCode = intent.getStringExtra("RESULT_CITY_CODE");
            this.areaItem.setSubtitle(intent.getStringExtra("RESULT_CITY_NAME"));
            ((BaseListAdapter) this.tableView.getAdapter()).notifyDataSetChanged();
            // Restarting the loading view leads to a new query for the new cityCode.
            this.loadingView.startLoading();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // cityCode is overwritten with the located city here, replacing the field's initial value.
        View inflate = layoutInflater.inflate(R.layout.optimus__area_immigration_search, null);
        this.tableView = (TableView) inflate.findViewById(R.id.table1);
        this.officeNameView = (TextView) inflate.findViewById(R.id.office_name);
        this.standardNameView = (TextView) inflate.findViewById(R.id.standard_name);
        this.detailsView = (TextView) inflate.findViewById(R.id.details_content);
        this.emptyInfoView = (TextView) inflate.findViewById(R.id.empty_info);
        this.resultsView = inflate.findViewById(R.id.search_results);
        this.cityCode = LocationManager.getInstance().getCity();
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ArrayList arrayList = new ArrayList();
        this.areaItem = new AreaItem("迁入城市：");
        this.areaItem.setIndicatorIconRes(R.drawable.optimus__line_item_arrow_right);
        CityManager cityManager = CityManager.getInstance();
        String city = LocationManager.getInstance().getCity();
        // A province code shows a prompt to pick a city; otherwise the located district name is
        // shown.
        this.areaItem.setSubtitle(cityManager.isProvinceCode(city) ? "请选择" : LocationManager.getInstance().getDistrict());
        this.areaItem.setSubtitleColor(Color.parseColor("#de6843"));
        arrayList.add(this.areaItem);
        this.tableView.setAdapter(this.areaItem.new AreaItemAdapter(getActivity(), arrayList));
        this.tableView.setOnTableCellClickedListener(this);
        // The loading view is looked up here rather than in onCreateView, so it is ready before
        // startLoading.
        this.loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        this.loadingView.setOnLoadingStatusChangeListener(this);
        this.loadingView.startLoading();
    }

    @Override
    public void onLoadingStatusChange(LoadingView loadingView, int status) {
        if (status == 1) {
            // For "000000" no request is sent and the view is hidden in its empty state. Any other
            // code makes the view visible and queries.
            if (!this.cityCode.equalsIgnoreCase("000000")) {
                this.loadingView.setVisibility(0);
                loadImmigrationInfo();
                return;
            }
            this.loadingView.setVisibility(8);
            this.loadingView.showEmpty();
        }
    }

    public static class ImmigrationAreaTask extends ViewApiCallback<ImmigrationAreaFragment, ImmigrationAreaMessage> {
        public ImmigrationAreaTask(ImmigrationAreaFragment immigrationAreaFragment, LoadingView loadingView) {
            super(immigrationAreaFragment, loadingView);
        }

        @Override
        public void onApiSuccess(ImmigrationAreaMessage immigrationAreaMessage) {
            super.onApiSuccess(immigrationAreaMessage);
            if (immigrationAreaMessage != null) {
                ((ImmigrationAreaFragment) getHost()).officeNameView.setText(immigrationAreaMessage.name);
                ((ImmigrationAreaFragment) getHost()).standardNameView.setText(immigrationAreaMessage.emmisionStandard);
                ((ImmigrationAreaFragment) getHost()).detailsView.setText(immigrationAreaMessage.standardDetail);
                ((ImmigrationAreaFragment) getHost()).resultsView.setVisibility(0);
                ((ImmigrationAreaFragment) getHost()).emptyInfoView.setVisibility(8);
            }
        }

        @Override
        public void onApiFailure(Exception exc) {
            super.onApiFailure(exc);
            ToastUtils.show("网络不给力");
        }

        @Override
        public ImmigrationAreaMessage request() throws Exception {
            return new ImmigrationAreaApi().fetch(((ImmigrationAreaFragment) getHost()).cityCode);
        }
    }

    public void loadImmigrationInfo() {
        ApiExecutor.execute(new ImmigrationAreaTask(this, this.loadingView));
    }

    @Override
    public String getStatName() {
        return "页面：我的－迁入标准查询－按迁入地区查询";
    }
}
