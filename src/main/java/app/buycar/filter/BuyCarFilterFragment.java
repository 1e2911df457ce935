/*
 * Builds the used-car filter screen from nine tappable chip rows, an age range bar and a mileage
 * range bar, and gathers their state into the shared filterParam. A chip tap, a final slider value
 * or a reset ends in notifyFilterChanged. That call rewrites filterParam from the views, toggles
 * the reset button and, unless suppressSearch is set, schedules a debounced count request through
 * the presenter. Replies arrive in showResultCount, which drops any reply whose timestamp differs
 * from lastRequestTime. loadData binds adapters and data to the views found in createContentView,
 * restores selections from an incoming FilterParam, and only then requests the first count. The
 * action button hands filterParam to the registered OnFilterChangeListener.
 */
package app.buycar.filter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.core.utils.DensityUtils;
import app.core.utils.NumberUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.core.statistics.StatisticsManager;
import app.favorite.sync.LocationManager;
import app.core.base.LazyStateFragment;
import app.car.remote.FilterCountSourceImpl;
import app.lib.car.main.feature.buycar.view.BuyCarFilterView;

import c.g.a.a.a_2;
import c.g.a.a.b_2;

import cn.callalin.android.optimus.lib.views.HorizontalElementView;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.buycar.ColorFilterItem;
import cn.callalin.drunkremind.android.lib.buycar.FilterItem;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.buycar.ImageFilterItem;
import cn.callalin.drunkremind.android.lib.buycar.presenter.BuyCarFilterPresenter;
import cn.callalin.drunkremind.android.lib.widget.OptimusSeekRangeBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 条件筛选页面Fragment
 */
public class BuyCarFilterFragment extends LazyStateFragment implements BuyCarFilterView {
    /**
     * Called only from the action button click, with the filterParam just refreshed from the
     * views; while this is null that click does nothing at all.
     */
    public OnFilterChangeListener filterChangeListener;

    // 车标签
    public HorizontalElementView<FilterItem> labelView;
    // 车级别
    public HorizontalElementView<ImageFilterItem> levelView;
    // 变速箱
    public HorizontalElementView<FilterItem> gearboxView;
    // 排量
    public HorizontalElementView<FilterItem> displacementView;
    // 国别
    public HorizontalElementView<FilterItem> countryView;
    // 厂商
    public HorizontalElementView<FilterItem> factoryView;
    // 颜色
    public HorizontalElementView<ColorFilterItem> colorView;
    // 座位数
    public HorizontalElementView<FilterItem> seatView;
    // 排放标准
    public HorizontalElementView<FilterItem> dischargeView;
    /**
     * Age range in years; the code treats 0 and 10 as the open ends, so 0 means no lower bound and
     * 10 or more means no upper bound.
     */
    public OptimusSeekRangeBar ageBar;
    public TextView ageText;
    /**
     * Mileage range in the 万公里 unit shown by its label; 0 and 15 are treated as the open ends.
     */
    public OptimusSeekRangeBar mileageBar;
    public TextView mileageText;
    public View resetView;
    public View actionView;

    /**
     * Kept as fields so restoreViews and reset can call them directly to refresh the range labels
     * after moving the bars in code.
     */
    public a_2 mileageListener;
    public a_2 ageListener;

    // 选择器状态变更不执行搜索（一起reset或被外部修改，避免多次触发搜索）
    public boolean suppressSearch = false;
    /**
     * Shared state written by notifyFilterChanged and read by searchRunnable, hasActiveFilter and
     * the action button; initArguments replaces it when an outer param arrives.
     */
    public FilterParam filterParam = new FilterParam();
    public BuyCarFilterPresenter presenter;

    public View loadingView;
    public TextView resultText;
    /**
     * Works as a request token: showResultCount accepts only the reply that carries this exact
     * value.
     */
    public long lastRequestTime;//最后一次请求时间

    /**
     * Runs when the delay set by scheduleSearch expires. It stamps the time first so the same
     * value sent to the presenter can identify the reply, then shows the loading state until
     * showResultCount or showNoResult hides it.
     */
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            lastRequestTime = System.currentTimeMillis();
            loadingView.setVisibility(View.VISIBLE);
            resultText.setText("正在筛选");
            presenter.loadFilterCount(filterParam, LocationManager.getInstance().getCity(), lastRequestTime);
        }
    };

    /**
     * With a null param no arguments are set, so the fragment starts from its default FilterParam.
     */
    public static BuyCarFilterFragment newInstance(FilterParam filterParam) {
        BuyCarFilterFragment filterFragment = new BuyCarFilterFragment();
        if (filterParam != null) {
            Bundle arg = new Bundle();
            arg.putParcelable("outer_param", filterParam);
            filterFragment.setArguments(arg);
        }
        return filterFragment;
    }

    public void setFilterChangeListener(OnFilterChangeListener listener) {
        this.filterChangeListener = listener;
    }

    @Override
    public void initArguments(Bundle arguments) {
        FilterParam parcelable = arguments.getParcelable("outer_param");
        if (parcelable != null) {
            // Builds a new FilterParam from the parcelled one; when the key is absent the default
            // instance stays in place.
            filterParam = new FilterParam(parcelable);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.optimus__buy_car_filter_fragment, container, false);

        labelView = (HorizontalElementView<FilterItem>) view.findViewById(R.id.buy_car_filter_fragment_label);
        levelView = (HorizontalElementView<ImageFilterItem>) view.findViewById(R.id.buy_car_filter_fragment_level);
        gearboxView = (HorizontalElementView<FilterItem>) view.findViewById(R.id.buy_car_filter_fragment_gearbox);
        displacementView = (HorizontalElementView<FilterItem>) view.findViewById(R.id.buy_car_filter_fragment_displacement);
        countryView = (HorizontalElementView<FilterItem>) view.findViewById(R.id.buy_car_filter_fragment_country);
        factoryView = (HorizontalElementView<FilterItem>) view.findViewById(R.id.buy_car_filter_fragment_factory);
        colorView = (HorizontalElementView<ColorFilterItem>) view.findViewById(R.id.buy_car_filter_fragment_color);
        seatView = (HorizontalElementView<FilterItem>) view.findViewById(R.id.buy_car_filter_fragment_seat);
        dischargeView = (HorizontalElementView<FilterItem>) view.findViewById(R.id.buy_car_filter_fragment_discharge_standard);
        ageBar = (OptimusSeekRangeBar) view.findViewById(R.id.buy_car_filter_fragment_age_bar);
        ageText = (TextView) view.findViewById(R.id.buy_car_filter_fragment_age_text);
        mileageBar = (OptimusSeekRangeBar) view.findViewById(R.id.buy_car_filter_fragment_mileage_bar);
        mileageText = (TextView) view.findViewById(R.id.buy_car_filter_fragment_mileage_text);
        resetView = view.findViewById(R.id.buy_car_filter_fragment_reset);
        actionView = view.findViewById(R.id.buy_car_filter_fragment_action);

        loadingView = view.findViewById(R.id.buy_car_filter_fragment_loading);
        resultText = (TextView) view.findViewById(R.id.buy_car_filter_fragment_result);
        // Each chip row gets its own listener bound to that row, so the selection and clearing
        // rules act only within the tapped row.
        labelView.setOnItemClickListener(new OnItemSelectListener<FilterItem>(labelView));
        levelView.setOnItemClickListener(new OnItemSelectListener<ImageFilterItem>(levelView));
        gearboxView.setOnItemClickListener(new OnItemSelectListener<FilterItem>(gearboxView));
        displacementView.setOnItemClickListener(new OnItemSelectListener<FilterItem>(displacementView));
        countryView.setOnItemClickListener(new OnItemSelectListener<FilterItem>(countryView));
        factoryView.setOnItemClickListener(new OnItemSelectListener<FilterItem>(factoryView));
        colorView.setOnItemClickListener(new OnItemSelectListener<ColorFilterItem>(colorView));
        seatView.setOnItemClickListener(new OnItemSelectListener<FilterItem>(seatView));
        dischargeView.setOnItemClickListener(new OnItemSelectListener<FilterItem>(dischargeView));

        ageListener = new a_2() {
            @Override
            public void a(Number minValue, Number maxValue) {
                // Worked example: 0..10 shows 不限车龄, 3..10 shows 3年以上, 0..5 shows 5年以下 and 2..6
                // shows 2-6年. Each update also logs a statistics event with the same text but does
                // not touch filterParam.
                if (minValue.intValue() <= 0 && maxValue.intValue() >= 10) {
                    ageText.setText("不限车龄");
                    StatisticsManager.onEvent(getActivity(), "ershouche-6", "滑动 筛选-" + "不限车龄");
                } else if (minValue.intValue() > 0 && maxValue.intValue() >= 10) {
                    ageText.setText(String.format("%1$s年以上", minValue.intValue()));
                    StatisticsManager.onEvent(getActivity(), "ershouche-6", "滑动 筛选-" + String.format("%1$s年以上", minValue.intValue()));
                } else if (minValue.intValue() <= 0 && maxValue.intValue() < 10) {
                    ageText.setText(String.format("%1$s年以下", maxValue.intValue()));
                    StatisticsManager.onEvent(getActivity(), "ershouche-6", "滑动 筛选-" + String.format("%1$s年以下", maxValue.intValue()));
                } else {
                    ageText.setText(String.format("%1$s-%2$s年", minValue.intValue(), maxValue.intValue()));
                    StatisticsManager.onEvent(getActivity(), "ershouche-6", "滑动 筛选-" + String.format("%1$s-%2$s年", minValue.intValue(), maxValue.intValue()));
                }
            }
        };
        // The change listener only refreshes the label while the bar moves; the final value
        // listener below is what updates filterParam and schedules a search.
        ageBar.setOnRangeSeekbarChangeListener(ageListener);
        ageBar.setOnRangeSeekbarFinalValueListener(new b_2() {
            @Override
            public void a(Number minValue, Number maxValue) {
                notifyFilterChanged();
            }
        });

        mileageListener = new a_2() {
            @Override
            public void a(Number minValue, Number maxValue) {
                // Same four cases as the age label but with 15 as the open upper end, e.g. 0..15
                // gives 不限里程 and 4..15 gives 4万公里以上.
                if (minValue.intValue() <= 0 && maxValue.intValue() >= 15) {
                    mileageText.setText("不限里程");
                    StatisticsManager.onEvent(getActivity(), "ershouche-6", "滑动 筛选-" + "不限里程");
                } else if (minValue.intValue() > 0 && maxValue.intValue() >= 15) {
                    mileageText.setText(String.format("%1$s万公里以上", minValue.intValue()));
                    StatisticsManager.onEvent(getActivity(), "ershouche-6", "滑动 筛选-" + String.format("%1$s万公里以上", minValue.intValue()));
                } else if (minValue.intValue() <= 0 && maxValue.intValue() < 15) {
                    mileageText.setText(String.format("%1$s万公里以下", maxValue.intValue()));
                    StatisticsManager.onEvent(getActivity(), "ershouche-6", "滑动 筛选-" + String.format("%1$s万公里以下", maxValue.intValue()));
                } else {
                    mileageText.setText(String.format("%1$s-%2$s万公里", minValue.intValue(), maxValue.intValue()));
                    StatisticsManager.onEvent(getActivity(), "ershouche-6", "滑动 筛选-" + String.format("%1$s-%2$s万公里", minValue.intValue(), maxValue.intValue()));
                }

            }
        };
        mileageBar.setOnRangeSeekbarChangeListener(mileageListener);
        mileageBar.setOnRangeSeekbarFinalValueListener(new b_2() {
            @Override
            public void a(Number minValue, Number maxValue) {
                notifyFilterChanged();
            }
        });

        // searchRunnable calls the presenter, so it has to be attached before any search can be
        // scheduled.
        this.presenter = new BuyCarFilterPresenter(new FilterCountSourceImpl());
        this.presenter.attachView(this);

        setUserVisibleHint(true);

        return view;
    }

    @Override
    public void loadData() {
        // Adapters are set before data so every bound child carries its item as its tag.
        // collectSelected, restoreSelection and the click listener read selection and params only
        // through these tags.
        labelView.setAdapter(new FilterItemAdapter());
        levelView.setAdapter(new HorizontalElementView.ElementAdapter<ImageFilterItem>() {
            @Override
            public void bindView(View itemView, ImageFilterItem data, int position) {
                ImageView image = (ImageView) itemView.findViewById(R.id.buy_car_level_filter_image);
                TextView text = (TextView) itemView.findViewById(R.id.buy_car_level_filter_name);
                image.setImageResource(data.getImageRes());
                text.setText(data.getName());
                itemView.setTag(data);
            }
        });
        gearboxView.setAdapter(new FilterItemAdapter());
        displacementView.setAdapter(new FilterItemAdapter());
        countryView.setAdapter(new FilterItemAdapter());
        factoryView.setAdapter(new FilterItemAdapter());
        colorView.setAdapter(new HorizontalElementView.ElementAdapter<ColorFilterItem>() {
            @Override
            public void bindView(View itemView, ColorFilterItem data, int position) {
                TextView textView = (TextView) itemView.findViewById(R.id.buy_car_filter_color_item_name);
                String name = data.getName();
                if (textView != null) {
                    textView.setText(name);
                    // Icon priority is a supplied drawable, then a swatch made from the color int,
                    // otherwise no icon. A color value of 0 is treated as no color.
                    if (data.getImageDrawable() != null) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(data.getImageDrawable(), null, null, null);
                    } else if (data.getColor() != 0) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(createColorDrawable(data.getColor()), null, null, null);
                    } else {
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
                itemView.setTag(data);
            }

            /**
             * 创建颜色块
             */
            public final Drawable createColorDrawable(int color) {
                // Produces a filled shape whose width, height and corner radius all equal 12dp
                // converted to pixels, with bounds set to the same size. The zero-width stroke
                // draws no border.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(color);
                int radius = DensityUtils.dipToPx(12.0F);
                drawable.setCornerRadius(radius);
                drawable.setStroke(0, Color.WHITE);
                drawable.setSize(radius, radius);
                drawable.setBounds(0, 0, radius, radius);
                return drawable;
            }
        });
        seatView.setAdapter(new FilterItemAdapter());
        dischargeView.setAdapter(new FilterItemAdapter());

        // The order of these lists becomes the child order that collectSelected walks and that the
        // first-child defaults rely on.
        labelView.setData(ConstantsHolder.LABELS);
        levelView.setData(ConstantsHolder.LEVELS);
        gearboxView.setData(ConstantsHolder.GEARBOXES);
        displacementView.setData(ConstantsHolder.DISPLACEMENTS);
        countryView.setData(ConstantsHolder.COUNTRIES);
        factoryView.setData(ConstantsHolder.FACTORIES);
        colorView.setData(ConstantsHolder.COLORS);
        seatView.setData(ConstantsHolder.SEATS);
        dischargeView.setData(ConstantsHolder.EMISSION_STANDARDS);
        // Preselects the first color and seat chip so both rows start with a selection, matching
        // the fallback in notifyFilterChanged and reset.
        if (colorView.getChildAt(0) != null) {
            colorView.getChildAt(0).setSelected(true);
        }
        if (seatView.getChildAt(0) != null) {
            seatView.getChildAt(0).setSelected(true);
        }

        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // suppressSearch is raised only around the refresh, so filterParam matches the
                // views without scheduling another count request; the listener then receives that
                // param. With no listener set, the click does not even refresh.
                if (filterChangeListener != null) {
                    suppressSearch = true;
                    notifyFilterChanged();
                    suppressSearch = false;
                    filterChangeListener.onFilterChanged(filterParam);
                }
            }
        });
        // Restoring must come first: in the other order notifyFilterChanged would read the default
        // views and overwrite the incoming filterParam before it is shown.
        restoreViews();
        notifyFilterChanged();
    }


    /**
     * Drives whether the reset button is enabled.
     */
    public final boolean hasActiveFilter() {
        if (filterParam == null) {
            return false;
        }
        // Open slider ends are stored as Integer.MIN_VALUE and Integer.MAX_VALUE, so an age range
        // of 0..10 fails both age tests. A list group counts once it holds at least one param, and
        // a nonzero data source counts too.
        return CollectionUtils.isNotEmpty(filterParam.getLabel())
                || CollectionUtils.isNotEmpty(filterParam.getLevel())
                || filterParam.getMinAge() > 0 || filterParam.getMaxAge() < 10
                || filterParam.getMinMileAge() > 0 || filterParam.getMaxMileAge() < 15
                || CollectionUtils.isNotEmpty(filterParam.getGearBox())
                || filterParam.getMinDisplacement() > 0 || filterParam.getMaxDisplacement() > 0
                || CollectionUtils.isNotEmpty(filterParam.getCountry())
                || CollectionUtils.isNotEmpty(filterParam.getFactoryType())
                || CollectionUtils.isNotEmpty(filterParam.getColor())
                || CollectionUtils.isNotEmpty(filterParam.getSeatNumbers())
                || CollectionUtils.isNotEmpty(filterParam.getEmmisionStandard())
                || filterParam.getDataSource() > 0;
    }

    /**
     * Rewrites every field it handles on each call, so afterwards those fields match the current
     * views rather than accumulating. It then refreshes the reset button and, unless
     * suppressSearch is true, schedules a search.
     */
    public final void notifyFilterChanged() {
        int minAge = ageBar.getSelectedMinValue().intValue();
        int maxAge = ageBar.getSelectedMaxValue().intValue();
        // Open ends become sentinels: age 0..10 is stored as Integer.MIN_VALUE..Integer.MAX_VALUE,
        // while 3..7 is stored as is. restoreViews clamps these back into the bar range.
        filterParam.setMinAge(minAge <= 0 ? Integer.MIN_VALUE : minAge);
        filterParam.setMaxAge(maxAge >= 10 ? Integer.MAX_VALUE : maxAge);
        int minMile = mileageBar.getSelectedMinValue().intValue();
        int maxMile = mileageBar.getSelectedMaxValue().intValue();
        // Same mapping for mileage with 15 as the upper end, e.g. 2..15 becomes
        // 2..Integer.MAX_VALUE.
        filterParam.setMinMileAge(minMile > 0 ? minMile : Integer.MIN_VALUE);
        filterParam.setMaxMileAge(maxMile < 15 ? maxMile : Integer.MAX_VALUE);

        ArrayList<String> labels = new ArrayList<>();
        collectSelected(labels, labelView);
        filterParam.setLabel(labels);

        ArrayList<String> levels = new ArrayList<>();
        collectSelected(levels, levelView);
        filterParam.setLevel(levels);

        ArrayList<String> gears = new ArrayList<>();
        collectSelected(gears, gearboxView);
        filterParam.setGearBox(gears);

        List<String> displacement = new ArrayList<>();
        collectSelected(displacement, displacementView);
        // Only the first selected displacement param is passed on, as a single string, or null
        // when nothing is selected.
        String dis = displacement.size() > 0 ? displacement.get(0) : null;
        filterParam.setDisplacement(dis);

        ArrayList<String> countries = new ArrayList<>();
        collectSelected(countries, countryView);
        filterParam.setCountry(countries);

        ArrayList<String> factories = new ArrayList<>();
        collectSelected(factories, factoryView);
        filterParam.setFactoryType(factories);

        ArrayList<String> colors = new ArrayList<>();
        collectSelected(colors, colorView);
        filterParam.setColor(colors);

        ArrayList<String> seatNumbers = new ArrayList<>();
        collectSelected(seatNumbers, seatView);
        filterParam.setSeatNumbers(seatNumbers);

        ArrayList<String> dischargeEmmisionStandards = new ArrayList<>();
        collectSelected(dischargeEmmisionStandards, dischargeView);
        filterParam.setEmmisionStandard(dischargeEmmisionStandards);
        // 商家特卖
        filterParam.setDataSource(0);

        /** 选中商家特卖时按其参数设置数据来源 */
        for (int i = 0; i < labelView.getChildCount(); i++) {
            View childAt = labelView.getChildAt(i);
            if (childAt.isSelected() && childAt.getTag() instanceof FilterItem) {
                FilterItem tag = (FilterItem) childAt.getTag();
                if ("商家特卖".equals(tag.getName())) {
                    // The data source was first set back to 0, so deselecting this chip clears it.
                    // The selected 商家特卖 chip's param is parsed as an int with 0 as the fallback
                    // argument. Because collectSelected skips this chip, it reaches the query only
                    // as the data source, never as a label.
                    filterParam.setDataSource((NumberUtils.parseInt(tag.getParam(), 0)));
                }

            }
        }

        /** 默认颜色和座位数 */
        if (CollectionUtils.isEmpty(filterParam.getColor()) && colorView.getChildAt(0) != null) {
            // The first chip is reselected when nothing with a param was collected, so the row
            // never looks empty. This runs after collecting, so filterParam keeps an empty list
            // for this call.
            colorView.getChildAt(0).setSelected(true);
        }
        if (CollectionUtils.isEmpty(filterParam.getSeatNumbers()) && seatView.getChildAt(0) != null) {
            seatView.getChildAt(0).setSelected(true);
        }
        // Computed after all fields are written, so the button reflects this call's values.
        resetView.setEnabled(hasActiveFilter());
        if (!suppressSearch) {
            scheduleSearch();
        }
    }

    /**
     * Fills container with the params of selected children in child order. An exclusive item
     * clears what was gathered before it: selected children A, exclusive B and C yield the params
     * of B and C. Selected items with an empty param add nothing.
     */
    public final void collectSelected(List<String> container, HorizontalElementView view) {
        container.clear();
        for (int i = 0; i < view.getChildCount(); i++) {
            View childAt = view.getChildAt(i);
            if (childAt == null || !childAt.isSelected()) {
                continue;
            }
            if (childAt.getTag() instanceof FilterItem) {
                FilterItem item = (FilterItem) childAt.getTag();
                // 商家特卖不作为标签参数
                if (view == labelView && "商家特卖".equals(item.getName())) {
                    // The 商家特卖 chip is handled as a data source in notifyFilterChanged, so it is
                    // skipped only in the label row.
                    continue;
                }
                if (item.isExclusive()) {
                    container.clear();
                }
                String name = item.getParam();
                if (StringUtils.isNotEmpty(name)) {
                    container.add(name);
                }
            }
        }
    }


    /**
     * Pushes filterParam back into the views. The label row is restored before the 商家特卖 pass
     * because restoreSelection deselects every chip whose param is not listed, which would
     * otherwise undo that chip.
     */
    public final void restoreViews() {
        if (filterParam == null) {
            return;
        }

        restoreSelection(filterParam.getLabel(), labelView);
        /** 商家特卖 */
        if (filterParam.getDataSource() == 17) {
            // A stored data source of exactly 17 reselects the 商家特卖 chip by name; any other value
            // leaves it as restoreSelection set it.
            for (int i = 0; i < labelView.getChildCount(); i++) {
                View childAt = labelView.getChildAt(i);
                if (childAt.getTag() instanceof FilterItem &&
                        "商家特卖".equals(((FilterItem) childAt.getTag()).getName())) {
                    childAt.setSelected(true);
                }
            }
        }
        restoreSelection(filterParam.getLevel(), levelView);
        // Sentinels are clamped back into the bar range: Integer.MIN_VALUE becomes 0 and
        // Integer.MAX_VALUE becomes 10, or 15 for mileage, while in-range values such as 3 pass
        // through.
        ageBar.setSelectedMinValue(filterParam.getMinAge() < 0 ? 0.0F : filterParam.getMinAge());
        ageBar.setSelectedMaxValue(filterParam.getMaxAge() > 10 ? 10.0F : filterParam.getMaxAge());
        mileageBar.setSelectedMinValue(filterParam.getMinMileAge() < 0 ? 0.0F : filterParam.getMinMileAge());
        mileageBar.setSelectedMaxValue(filterParam.getMaxMileAge() > 15 ? 15.0F : filterParam.getMaxMileAge());
        // Moving the bars in code is followed by direct listener calls so the age and mileage
        // labels match the restored values.
        if (ageListener != null) {
            ageListener.a(ageBar.getSelectedMinValue(), ageBar.getSelectedMaxValue());
        }
        if (mileageListener != null) {
            mileageListener.a(mileageBar.getSelectedMinValue(), mileageBar.getSelectedMaxValue());
        }
        restoreSelection(filterParam.getGearBox(), gearboxView);
        // Rebuilds the displacement param string with a period separator and exactly one decimal,
        // e.g. min 1.6 and max 2 give "1.6-2.0". A non-positive end is written as "0", so 0 and
        // 1.5 give "0-1.5". A chip is selected only if its param equals this string.
        DecimalFormat decimalFormat = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        decimalFormat.setMinimumFractionDigits(1);
        decimalFormat.setMaximumFractionDigits(1);
        ArrayList<String> displacementList = new ArrayList<>();
        displacementList.add(
                (filterParam.getMinDisplacement() <= 0 ? "0" : decimalFormat.format(filterParam.getMinDisplacement())) +
                        "-" +
                        (filterParam.getMaxDisplacement() <= 0 ? "0" : decimalFormat.format(filterParam.getMaxDisplacement()))
        );
        restoreSelection(displacementList, displacementView);
        restoreSelection(filterParam.getCountry(), countryView);
        restoreSelection(filterParam.getFactoryType(), factoryView);
        restoreSelection(filterParam.getColor(), colorView);
        restoreSelection(filterParam.getSeatNumbers(), seatView);
        restoreSelection(filterParam.getEmmisionStandard(), dischargeView);
    }

    /**
     * An empty list leaves the row untouched, which keeps defaults such as the first color chip.
     * Otherwise each tagged child is selected exactly when its param is in the list, so earlier
     * selections are cleared.
     */
    public final void restoreSelection(List<String> restore, HorizontalElementView restoreTarget) {
        if (CollectionUtils.isEmpty(restore)) {
            return;
        }
        Set<String> set = new HashSet<>(restore);
        for (int i = 0; i < restoreTarget.getChildCount(); i++) {
            View target = restoreTarget.getChildAt(i);
            if (!(target.getTag() instanceof FilterItem)) {
                continue;
            }
            FilterItem filterItem = (FilterItem) target.getTag();
            target.setSelected(set.contains(filterItem.getParam()));
        }
    }


    /**
     * Deselects every child without refreshing filterParam; its callers follow up with
     * notifyFilterChanged themselves.
     */
    public final void clearSelection(HorizontalElementView view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).setSelected(false);
        }
    }

    @Override
    public void showResultCount(int count, long currentTime) {
        // Drops replies to any request but the latest. If requests were stamped 1000 and then
        // 1100, a late reply for 1000 is ignored and the loading view stays until the 1100 reply
        // arrives.
        if (lastRequestTime != currentTime) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        // A count of zero or less shows the same no-result text as showNoResult.
        if (count > 0) {
            resultText.setText(String.format(Locale.getDefault(), "已选条件共 %d 辆车", count));
        } else {
            resultText.setText("未找到符合条件的车");
        }
    }

    @Override
    public void showNoResult() {
        loadingView.setVisibility(View.GONE);
        resultText.setText("未找到符合条件的车");
    }

    @Override
    public String getStatName() {
        return "买车条件";
    }

    /**
     * Binds a text chip and stores the item as the view tag, which the selection code depends on;
     * the tag is set even when the name view is missing.
     */
    public class FilterItemAdapter implements HorizontalElementView.ElementAdapter<FilterItem> {
        @Override
        public void bindView(View convertView, FilterItem data, int position) {
            TextView textView = (TextView) convertView.findViewById(R.id.buy_car_filter_item_name);
            String name = data.getName();
            if (textView != null) {
                textView.setText(name);
            }

            convertView.setTag(data);
        }
    }

    /**
     * Applies the row's selection rules on each tap and then refreshes filterParam, even when the
     * tap changed nothing.
     */
    public class OnItemSelectListener<T extends FilterItem> implements HorizontalElementView.OnItemClickListener<T> {
        public HorizontalElementView<T> view;

        public OnItemSelectListener(HorizontalElementView<T> view) {
            this.view = view;
        }

        @Override
        public void onItemClick(View itemView, List<T> data, T item, int position) {
            // Tapping a selected chip deselects it only if the item allows self-unselecting;
            // otherwise it stays selected.
            if (itemView.isSelected()) {
                if (item.isSelfUnSelectable()) {
                    itemView.setSelected(false);
                }
            } else {
                // Selecting an exclusive item clears the whole row first. Selecting a normal item
                // deselects only the exclusive ones, so several normal items can be combined.
                if (item.isExclusive()) {
                    clearSelection(view);
                } else {
                    for (int i = 0; i < view.getChildCount(); i++) {
                        View child = view.getChildAt(i);
                        // 已选中的互斥选项取消选中
                        if (child.isSelected()
                                && child.getTag() instanceof FilterItem
                                && ((FilterItem) child.getTag()).isExclusive()) {
                            child.setSelected(false);
                        }
                    }
                }
                itemView.setSelected(true);
                // Statistics are logged only for newly selected items whose name is non-empty and
                // not 不限.
                if (item != null && StringUtils.isNotEmpty(item.getName()) && !item.getName().equals("不限")) {
                    StatisticsManager.onEvent(getActivity(), "ershouche-6", "点击 筛选" + item.getName());
                }
            }
            notifyFilterChanged();
        }
    }

    /**
     * Cancels any pending searchRunnable and posts it again after 100 ms, so changes within that
     * window send one count request. The request is built from filterParam as it stands when the
     * runnable runs.
     */
    public final void scheduleSearch() {
        ToastUtils.removeCallbacks(searchRunnable);
        // 防抖操作 去过度点击请求
        ToastUtils.postDelayed(searchRunnable, 100);
    }

    /**
     * 重置
     */
    public void reset() {
        // Before createContentView has found the views, labelView is null and reset does nothing.
        if (labelView == null) {
            return;
        }
        suppressSearch = true;
        clearSelection(labelView);
        clearSelection(levelView);
        clearSelection(gearboxView);
        clearSelection(displacementView);
        clearSelection(countryView);
        clearSelection(factoryView);
        clearSelection(colorView);
        clearSelection(seatView);
        clearSelection(dischargeView);

        // Restores the default first color and seat chips, as loadData does.
        if (colorView.getChildAt(0) != null) {
            colorView.getChildAt(0).setSelected(true);
        }
        if (seatView.getChildAt(0) != null) {
            seatView.getChildAt(0).setSelected(true);
        }

        // Bars go to their open ends, 0..10 and 0..15, which notifyFilterChanged stores as the
        // unbounded sentinels.
        ageBar.setSelectedMinValue(0.0F);
        ageBar.setSelectedMaxValue(10.0F);

        mileageBar.setSelectedMinValue(0.0F);
        mileageBar.setSelectedMaxValue(15.0F);
        if (ageListener != null) {
            ageListener.a(ageBar.getSelectedMinValue(), ageBar.getSelectedMaxValue());
        }
        if (mileageListener != null) {
            mileageListener.a(mileageBar.getSelectedMinValue(), mileageBar.getSelectedMaxValue());
        }
        // Search is re-enabled before the final refresh, so the whole reset schedules a single
        // count request.
        suppressSearch = false;
        notifyFilterChanged();
    }

    /**
     * Receives the fragment's own filterParam when the action button is clicked; later filter
     * changes keep writing into that same instance.
     */
    public interface OnFilterChangeListener {
        void onFilterChanged(FilterParam filterParam);
    }
}
