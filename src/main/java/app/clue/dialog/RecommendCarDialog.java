/*
 * Shows a full-width list of at most ten recommended cars followed by a "more" row. The factory
 * used picks the mode: cars around a given car's price, or cars within a price Range for a city.
 * onCreateView finds the views, defaults the range and sets the title. onActivityCreated then
 * wires the adapter, presenters and listeners, which need those views, before the first loadCars.
 * Both presenters feed updateCars and switch the StateLayout, and the query-price action submits a
 * clue for the tapped car.
 */
package app.clue.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.BaseArgsDialogFragment;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.buycar.detail.binder.RecommendDialogMoreAdapter;
import app.buycar.filter.BuyCarListCallback;
import app.car.remote.ClueSubmitSourceImpl;
import app.car.remote.FilterCarSourceImpl;
import app.car.remote.PagedCarSourceImpl;
import app.clue.dialog.callback.ClueSubmitCallback;
import app.clue.dialog.callback.RecommendCarListCallback;
import app.favorite.sync.LocationManager;
import app.format.UserCarLabelHelper;
import app.format.price.ActivityStateUtils;
import app.home.banner.CarListAdapter;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.widget.StateLayout;
import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.buycar.presenter.BuyCarListFilterPresenter;
import cn.callalin.drunkremind.android.lib.detail.presenter.ClueSubmitPresenter;
import cn.callalin.drunkremind.android.lib.detail.presenter.RecommendDialogCarListPresenter;
import cn.callalin.drunkremind.android.lib.model.entity.RecommendDialogMoreItem;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.ClueAddModel;
import cn.callalin.drunkremind.android.ui.DnaSettings;
import cn.callalin.drunkremind.android.utils.EntranceUtils;

import java.util.List;
import java.util.UUID;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class RecommendCarDialog extends BaseArgsDialogFragment {

    private Items items;
    private MultiTypeAdapter adapter;
    private CarInfo carInfo;
    private ClueAddModel clueModel;
    private StateLayout stateLayout;
    private RecyclerView recyclerView;
    private BuyCarListFilterPresenter filterPresenter;
    private RecommendDialogCarListPresenter carListPresenter;
    private ClueSubmitPresenter submitPresenter;
    private Range range;
    private String cityCode;
    private int fromType;

    /**
     * Car mode stores only the car and fromType, so range stays null until onCreateView defaults
     * it, and cityCode falls back to the located city.
     */
    public static RecommendCarDialog newInstance(CarInfo carInfo, int fromType) {
        RecommendCarDialog dialog = new RecommendCarDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("recommend_car_info", carInfo);
        bundle.putInt("recommend_from_type", fromType);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Range mode leaves an empty or null city code out of the bundle, which makes initArguments
     * fall back to the current location's city.
     */
    public static RecommendCarDialog newInstance(Range range, String cityCode, int fromType) {
        RecommendCarDialog dialog = new RecommendCarDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("recommend_from_type", fromType);
        if (StringUtils.isNotEmpty(cityCode)) {
            bundle.putString("recommend_city_code", cityCode);
        }
        bundle.putSerializable("recommend_range", range);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void initArguments(Bundle arguments) {
        cityCode = arguments.getString("recommend_city_code");
        if (StringUtils.isEmpty(cityCode)) {
            cityCode = LocationManager.getInstance().getCity();
        }
        // Which of carInfo and range is null here depends on which factory built the dialog.
        carInfo = arguments.getParcelable("recommend_car_info");
        range   = (Range) arguments.getSerializable("recommend_range");
        fromType = arguments.getInt("recommend_from_type");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams attr = getDialog().getWindow().getAttributes();
            // Width is the full screen width in pixels and height wraps the content. If there is
            // no dialog or window yet, only this styling is skipped, and the list setup below
            // still runs.
            attr.width = getResources().getDisplayMetrics().widthPixels;
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attr.gravity = Gravity.CENTER;
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().getWindow().setAttributes(attr);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        CarListAdapter carListAdapter = new CarListAdapter(getActivity(), "猜你喜欢", true, true, getFragmentManager());
        carListAdapter.setCarClickListener(new CarListAdapter.OnCarClickListener() {
            @Override
            public void onCarClick(Context context, CarInfo carInfo) {
                // In this list a car tap only closes the dialog; the listener ignores the tapped
                // car and the context.
                dismiss();
            }
        });
        carListAdapter.setSelectMode(true);
        carListAdapter.setShowFavorite(false);
        // Only fromType 1 and 2 set the query-price button; any other value leaves the adapter's
        // own default.
        if(fromType == 2){
            carListAdapter.setShowQueryPrice(true);
        }else if (fromType == 1){
            carListAdapter.setShowQueryPrice(false);
        }
        carListAdapter.setQueryPriceListener(new CarListAdapter.OnQueryPriceListener() {

            @Override
            public void onQueryPrice(CarInfo carInfo) {
                // The car passed here is the tapped list item, not the dialog's own carInfo.
                submitClue(carInfo);
            }

        });
        adapter.register(CarInfo.class, carListAdapter);
        // For any fromType other than 1 or 2, a tap on the "more" row does nothing.
        adapter.register(RecommendDialogMoreItem.class, new RecommendDialogMoreAdapter(new RecommendDialogMoreAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick() {
                FilterParam filterParam = new FilterParam();
                if (fromType == 2){
                    // price window of +/- 2 (in units of 10,000) around the current car's price
                    if (carInfo != null && carInfo.price != null) {
                        // Worked example: a price of 123456 gives round(12.3456) = 12, so the
                        // filter is 10 to 14. A price of 15000 gives round(1.5) = 2, so min is 0,
                        // which becomes Integer.MIN_VALUE while max stays 4. With no price the
                        // filter is left untouched.
                        int center = (int) Math.round(carInfo.price / 10000.0);
                        int min = center - 2;
                        filterParam.setMinPrice(min <= 0 ? Integer.MIN_VALUE : min);
                        filterParam.setMaxPrice(center + 2);
                    }
                    ActivityStateUtils.openCarList(getActivity(), filterParam, -1);
                }else if (fromType == 1){
                    // After onCreateView has run, range is no longer null, and this 3 to 5
                    // fallback matches the default set there.
                    if (range != null) {
                        filterParam.setMinPrice(range.from);
                        filterParam.setMaxPrice(range.to);
                    } else {
                        filterParam.setMinPrice(3);
                        filterParam.setMaxPrice(5);
                    }
                    ActivityStateUtils.openCarList(getActivity(), filterParam, -1);
                }
            }
        }));
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        stateLayout.setOnRefreshListener(new StateLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh shows the refreshing state first, then repeats the same load the dialog
                // started with.
                stateLayout.showRefreshing();
                loadCars();
            }
        });
        // Each mode has its own presenter and loadCars picks one. Both callbacks funnel results
        // into updateCars, so the list looks the same either way.
        filterPresenter = new BuyCarListFilterPresenter(new FilterCarSourceImpl());
        carListPresenter = new RecommendDialogCarListPresenter(new PagedCarSourceImpl());
        filterPresenter.setCallback(new BuyCarListCallback() {

            @Override
            public void onLoading(String msg) {
                stateLayout.showLoading();
            }

            @Override
            public void onSuccess(int resultCount, List<CarInfo> list) {
                updateCars(list);
                stateLayout.showContent();
            }

            @Override
            public void onError(int errorCode, String msg) {
                stateLayout.showError();

            }

        });
        carListPresenter.setCallback(new RecommendCarListCallback() {

            @Override
            public void onLoading(String msg) {
                stateLayout.showLoading();
            }

            @Override
            public void onFinish(boolean hasMore) {
            }

            @Override
            public void onSuccess(List<CarInfo> list) {
                updateCars(list);
                stateLayout.showContent();
            }

            @Override
            public void onError(int errorCode, String msg) {
                stateLayout.showError();

            }

        });
        submitPresenter = new ClueSubmitPresenter(new ClueSubmitSourceImpl());
        submitPresenter.setShowProgress(true);
        submitPresenter.setCallback(new ClueSubmitCallback() {

            @Override
            public void onNetworkError(String errorMessage) {
                ToastUtils.showToast("询价失败,请检查网络!");
            }

            @Override
            public void onSuccess(Boolean ret) {
                // A null or false result shows no toast; only an explicit true shows the success
                // message.
                if (ret != null && ret) {
                    ToastUtils.showToast("询价成功！");
                }

            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtils.showToast("询价失败");
            }

        });
        // The first load starts only after all callbacks are attached, so its loading state
        // reaches the StateLayout.
        loadCars();
    }

    /**
     * Car mode takes precedence. With a car set, the recommend presenter is asked for 10 cars in a
     * window around the car's price. Otherwise the range drives the filter presenter.
     */
    private void loadCars() {
        if (carInfo != null) {
            int maxPrice = 0 ;
            int minPrice = 0;
            if(carInfo.price!=null){
                // Example: a price of 100000 gives max 120000 and min 80000. A price of 15000
                // gives max 35000, and 35000 - 40000 = -5000 is not positive, so min becomes
                // Integer.MIN_VALUE. With no price, both bounds stay 0.
                maxPrice = carInfo.price.intValue() + 20000;
                minPrice = (maxPrice - 40000) <= 0 ? Integer.MIN_VALUE : (maxPrice - 40000);
            }
            carListPresenter.loadRecommendCars(cityCode, 10, minPrice, maxPrice);
        } else if (range != null) {
            FilterParam filterParam = new FilterParam();
            filterParam.setMinPrice(range.from);
            filterParam.setMaxPrice(range.to);
            filterPresenter.loadFilteredCars(filterParam, cityCode);
        }
    }

    private void updateCars(List<CarInfo> carList) {
        // The list is replaced rather than appended to. Only the first 10 cars are kept, and the
        // "more" row is added even when the list is null or empty.
        items.clear();
        if (CollectionUtils.isNotEmpty(carList)) {
            if (carList.size() > 10) {
                items.addAll(carList.subList(0, 10));
            } else {
                items.addAll(carList);
            }
        }
        items.add(new RecommendDialogMoreItem());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.optimus__dialog_fragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.optimus__recommend_car_list_dialog_fragment,
                container,
                false);
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        stateLayout = rootView.findViewById(R.id.load_car_list);
        recyclerView = rootView.findViewById(R.id.rv_car_list);

        ImageView ivClose = rootView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Defaulting here, before the title is set and before any load, gives both modes a range
        // from this point on.
        if (range == null) {
            range = new Range(3, 5);
        }
        // fromType 2, or a range with no display text, gets the generic title; fromType 1 with
        // text puts the range text in front. Any other case keeps the layout's own title.
        if(fromType == 2 || StringUtils.isEmpty(DnaSettings.getInstance(CallalinConfig.getContext()).getRangeText(range))){
            tvTitle.setText("更多推荐二手车");
        }else if(fromType == 1){
            tvTitle.setText(String.format("%1$s 精品二手车",
                    DnaSettings.getInstance(CallalinConfig.getContext()).getRangeText(range)));
        }
        return rootView;
    }

    /**
     * The parameter shadows the carInfo field, so the clue describes the tapped car. A missing
     * series or model becomes -1, a missing price stays null, and the car's city code is set only
     * when present. Each call draws a new random orderId, so two taps on one car give two
     * different ids.
     */
    private ClueAddModel buildClueModel(CarInfo carInfo) {
        ClueAddModel model = new ClueAddModel();
        // An empty stored user name falls back to a string resource, while the phone number is
        // copied as it is.
        if (StringUtils.isEmpty(UserCarLabelHelper.getUserName(getContext()))) {
            model.userName = getResources().getString(R.string.optimus__car_consumer);
        } else {
            model.userName = UserCarLabelHelper.getUserName(getContext());
        }
        model.userPhone = UserCarLabelHelper.getUserPhone(getContext());
        model.orderId = UUID.randomUUID().toString();
        model.seriesId = carInfo.series == null ? -1L : carInfo.series.longValue();
        model.modelId = carInfo.model == null ? -1L : carInfo.model.longValue();
        model.productId = carInfo.id;
        model.productNumber = carInfo.carNo;
        model.productSource = carInfo.dataSource;
        model.productPrice = carInfo.price == null ? null : carInfo.price.intValue();
        model.userSelectedCity = LocationManager.getInstance().getCity();
        if (carInfo.city != null) {
            model.carCityCode = String.valueOf(carInfo.city);
        }
        model.clueType = 1;
        model.submitPoint = 108;
        model.entrancePageId = EntranceUtils.getEntrancePageId();
        model.entrancePageName = EntranceUtils.getEntrancePageName();
        model.clientCreateTime = System.currentTimeMillis();
        return model;
    }

    private void submitClue(CarInfo carInfo) {
        // clueModel holds only the most recently built model; each submit overwrites it.
        clueModel = buildClueModel(carInfo);
        submitPresenter.submitClue(clueModel, carInfo);
    }
}
