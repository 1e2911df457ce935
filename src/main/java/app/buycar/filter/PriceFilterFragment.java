/*
 * Lets the user pick a price range either from a list of preset ranges or with a range slider
 * confirmed by a finish button. loadData builds the preset list, wires the item clicks, slider
 * moves and finish button, and then restores the slider from selectedRange. A stored preference
 * records which input was used last: 1 after a preset click, 2 after the finish button. That value
 * decides whether a preset is highlighted when bound or whether the slider is restored. Choices
 * reach the host through PriceSelectListener.
 */
package app.buycar.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.core.base.LazyStateFragment;
import app.format.price.CarDetailPrefs;

import c.g.a.a.a_2;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.android.optimus.lib.views.HorizontalElementView;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.widget.OptimusSeekRangeBar;
import cn.callalin.drunkremind.android.ui.DnaSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格筛选
 */
public class PriceFilterFragment extends LazyStateFragment {
    /**
     * selectedRange starts from the arguments. It is replaced by preset clicks and by every slider
     * move through updatePriceText, and the finish button sends whatever it holds.
     */
    public Range selectedRange;
    public HorizontalElementView priceList;
    public OptimusSeekRangeBar priceBar;
    public TextView priceText;
    public Button finishBtn;
    public PriceSelectListener listener;
    public List<Range> ranges;

    // 价格滑动条的最大值（万）
    public int priceLimit = 51;

    /**
     * The range is stored under the key that initArguments reads back, and it may be null.
     */
    public static PriceFilterFragment newInstance(Range selectedRange) {
        PriceFilterFragment priceFilterFragment = new PriceFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selected_price_range", selectedRange);
        priceFilterFragment.setArguments(bundle);
        return priceFilterFragment;
    }

    @Override
    public void initArguments(Bundle savedInstanceState) {
        selectedRange = (Range) savedInstanceState.getSerializable("selected_price_range");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.optimus__buy_car_price_select_fragment, container, false);
        this.priceList = contentView.findViewById(R.id.buy_car_filter_fragment_price);
        this.priceBar = contentView.findViewById(R.id.buy_car_filter_fragment_price_bar);
        this.priceText = contentView.findViewById(R.id.buy_car_filter_fragment_price_text);
        this.finishBtn = contentView.findViewById(R.id.finish_btn);
        setUserVisibleHint(true);
        return contentView;
    }

    @Override
    public void loadData() {
        this.ranges = new ArrayList();
        // The unlimited range is always the first preset, followed by the ranges from the resource
        // array.
        this.ranges.add(new Range(Integer.MIN_VALUE, Integer.MAX_VALUE));
        this.ranges.addAll(Range.fromPlatResource(CallalinConfig.getContext(),
                R.array.optimus__car_price_ranges));

        this.priceList.setAdapter(new HorizontalElementView.ElementAdapter<Range>() {
            @Override
            public void bindView(View itemView, Range item, int position) {
                if (item == null) {
                    return;
                }
                TextView priceName = itemView.findViewById(R.id.buy_car_filter_item_name);
                // The unlimited preset is recognised by comparing it with a new
                // MIN_VALUE..MAX_VALUE Range, not by its position. A preset is highlighted only
                // when it equals selectedRange and the stored mode is 1, so after a slider finish
                // no preset is highlighted.
                if (item.equals(new Range(Integer.MIN_VALUE, Integer.MAX_VALUE))) {
                    priceName.setText("不限价格");
                } else {
                    priceName.setText(DnaSettings.getInstance(PriceFilterFragment.this.getActivity()).formatPriceRange(item));
                }

                if (item.equals(selectedRange)
                        && CarDetailPrefs.getInt("key_selected_price_filter_mode", 0) == 1) {
                    itemView.setSelected(true);
                } else {
                    itemView.setSelected(false);
                }
            }
        });

        this.priceList.setOnItemClickListener(new HorizontalElementView.OnItemClickListener<Range>() {
            @Override
            public void onItemClick(View view, List allItems, Range item, int position) {
                // Every highlighted child is cleared before the clicked one is selected. Mode 1 is
                // stored before the listener is told.
                selectedRange = item;
                for(int i = 0; i < priceList.getChildCount(); i++){
                    View temp = priceList.getChildAt(i);
                    if(temp.isSelected()){
                        temp.setSelected(false);
                    }
                }

                if(priceList.getChildCount() >= position) {
                    priceList.getChildAt(position).setSelected(true);
                }

                CarDetailPrefs.putInt("key_selected_price_filter_mode", 1);

                if (listener != null) {
                    listener.onPriceSelected(item);
                }
            }
        });
        this.priceList.setData(this.ranges);

        // Each slider move rewrites selectedRange and the text, but nothing is sent to the
        // listener until finish is pressed.
        priceBar.setOnRangeSeekbarChangeListener(new a_2() {
            @Override
            public void a(Number min, Number max) {
                updatePriceText(min.intValue(), max.intValue());
            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarDetailPrefs.putInt("key_selected_price_filter_mode", 2);

                if (listener != null) {
                    listener.onPriceSelected(selectedRange);
                }
            }
        });

        int tempMinPrice = 0;
        int tempMaxPrice = 0;

        // The slider is restored only when mode 2 was stored. For example, from 10 to MAX_VALUE
        // sets min 10 and clamps max to 51, which gives "10万以上" and Range(10, MAX_VALUE). If from
        // is above 51, the slider minimum is not set and the text uses 0.
        if (selectedRange != null
                && CarDetailPrefs.getInt("key_selected_price_filter_mode", 0) == 2) {
            if(selectedRange.from <= 0){ //最小值不大于0
                tempMinPrice = 0;
                priceBar.setSelectedMinValue(0.0F);
            } else if (selectedRange.from <= priceLimit) {
                priceBar.setSelectedMinValue(selectedRange.from);
                tempMinPrice = selectedRange.from;
            }

            if(selectedRange.to >= priceLimit){ //最大值是不限
                tempMaxPrice = priceLimit;
                priceBar.setSelectedMaxValue(priceLimit);
            }else if(selectedRange.to >= 0 && selectedRange.to < priceLimit){ //最大值在有效的价格范围内
                priceBar.setSelectedMaxValue(selectedRange.to);
                tempMaxPrice = selectedRange.to;
            }

            updatePriceText(tempMinPrice, tempMaxPrice);
        }
    }

    @Override
    public String getStatName() {
        return "选择价格";
    }

    public void setListener(PriceSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Slider values 0 and priceLimit are treated as open ends and mapped back to the
     * MIN_VALUE/MAX_VALUE bounds. For example, (0, 20) gives "20万以内" and Range(MIN_VALUE, 20),
     * while (5, 20) gives "5-20万". A minimum above the maximum leaves both the text and
     * selectedRange unchanged.
     */
    public final void updatePriceText(int tempMinPrice,int tempMaxPrice){
        if(tempMinPrice > tempMaxPrice){
            return;
        }

        if(tempMinPrice <= 0 && tempMaxPrice >= priceLimit){
            priceText.setText("不限价格");
            // Every branch assigns a new Range. The current object is never changed in place.
            selectedRange = new Range(Integer.MIN_VALUE, Integer.MAX_VALUE);
        }else if(tempMinPrice > 0 && tempMaxPrice >= priceLimit){
            priceText.setText(String.format("%1$s万以上", tempMinPrice));
            selectedRange = new Range(tempMinPrice, Integer.MAX_VALUE);
        }else if(tempMinPrice <= 0 && tempMaxPrice < priceLimit){
            priceText.setText(String.format("%1$s万以内", tempMaxPrice));
            selectedRange = new Range(Integer.MIN_VALUE, tempMaxPrice);
        }else{
            priceText.setText(String.format("%1$s-%2$s万", tempMinPrice, tempMaxPrice));
            selectedRange = new Range(tempMinPrice, tempMaxPrice);
        }
    }

    /**
     * This receives a preset on click, or the slider's range when finish is pressed.
     */
    public interface PriceSelectListener {
        void onPriceSelected(Range priceRange);
    }
}
