package cn.callalin.drunkremind.android.lib.compare.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lib.car.main.feature.compare.CompositeCompareAdapter;

import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.List;

/**
 * The comprehensive comparison: the compared cars in a row on top, and below it the comparison
 * of each pair of neighbouring cars.
 */
public class CompositeCompareLayout extends LinearLayout {
    public final CompositeCompareAdapter carAdapter = new CompositeCompareAdapter();
    public final LinearLayout pairContainer;

    public CompositeCompareLayout(Context context) {
        this(context, null);
    }

    public CompositeCompareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        RecyclerView carList = new RecyclerView(context);
        carList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        carList.setAdapter(carAdapter);
        addView(carList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ScrollView scrollView = new ScrollView(context);
        pairContainer = new LinearLayout(context);
        pairContainer.setOrientation(VERTICAL);
        scrollView.addView(pairContainer, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setOnCarListener(CompositeCompareAdapter.OnCarListener listener) {
        carAdapter.setOnCarListener(listener);
    }

    public void setCars(List<CarInfo> cars) {
        carAdapter.setCars(cars);
    }

    public void buildPairs(List<Pair<CarInfo, CarInfo>> pairs) {
        pairContainer.removeAllViews();
        for (Pair<CarInfo, CarInfo> pair : pairs) {
            CompositeCompareContentLayout content = new CompositeCompareContentLayout(getContext());
            pairContainer.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            content.setData(pair);
        }
    }
}
