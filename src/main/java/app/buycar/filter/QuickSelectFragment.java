package app.buycar.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import app.car.remote.RecommendBrandRepository;
import app.core.base.ApiObserver;
import app.core.utils.DensityUtils;
import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.buycar.FilterItem;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.model.CarBrandInfo;
import cn.callalin.drunkremind.android.ui.DnaSettings;

/**
 * The car list's quick choices, one row: the price ranges, the hot labels and the brands recommended for the
 * filter's price range; a click tells the listener the choice and its place in the row.
 */
public class QuickSelectFragment extends Fragment {

    public interface QuickSelectListener {
        void onQuickSelect(int position, Range range);

        void onQuickSelect(int position, FilterItem filterItem);

        void onQuickSelect(int position, CarBrandInfo carBrandInfo);
    }

    private QuickSelectListener listener;
    private FilterParam filterParam;
    private LinearLayout row;
    /** the brands asked for the row built last: an earlier row's answer adds none */
    private ApiObserver<List<CarBrandInfo>> brandsAsked;

    public void setListener(QuickSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The filter the brands are recommended for; the row is built again.
     */
    public void updateFilter(FilterParam filterParam) {
        this.filterParam = filterParam;
        if (row != null) {
            buildRow();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        HorizontalScrollView scrollView = new HorizontalScrollView(inflater.getContext());
        row = new LinearLayout(inflater.getContext());
        scrollView.addView(row);
        buildRow();
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        row = null;
        super.onDestroyView();
    }

    private void buildRow() {
        row.removeAllViews();
        DnaSettings settings = DnaSettings.getInstance(requireContext());
        for (final Range range : Range.fromPlatResource(requireContext(), R.array.optimus__car_price_ranges)) {
            final int position = row.getChildCount();
            addChoice(settings.getRangeName(range), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onQuickSelect(position, range);
                    }
                }
            });
        }
        for (final FilterItem label : ConstantsHolder.HOT_LABELS) {
            final int position = row.getChildCount();
            addChoice(label.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onQuickSelect(position, label);
                    }
                }
            });
        }
        Range priceRange = filterParam == null ? null : new Range(filterParam.getMinPrice(), filterParam.getMaxPrice());
        brandsAsked = new ApiObserver<List<CarBrandInfo>>() {
            @Override
            public void onSuccess(List<CarBrandInfo> brands) {
                if (row == null || brands == null || brandsAsked != this) {
                    return;
                }
                for (final CarBrandInfo brand : brands) {
                    final int position = row.getChildCount();
                    addChoice(brand.brandName, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onQuickSelect(position, brand);
                            }
                        }
                    });
                }
            }

            @Override
            public void onApiError(int code, String msg) {
            }

            @Override
            public void onHttpError(String msg) {
            }
        };
        new RecommendBrandRepository().loadRecommendedBrands(priceRange, filterParam == null ? -1 : filterParam.getBrandId()).subscribe(brandsAsked);
    }

    private void addChoice(String name, View.OnClickListener clickListener) {
        TextView choice = new TextView(row.getContext());
        int padding = DensityUtils.dip2px(8.0f);
        choice.setPadding(padding, padding, padding, padding);
        choice.setText(name);
        choice.setOnClickListener(clickListener);
        row.addView(choice);
    }
}
