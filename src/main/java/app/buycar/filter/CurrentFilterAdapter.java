/*
 * Shows the active car filter as a row of removable tags with a subscribe button, as a multitype
 * item binder. onBindViewHolder takes the item's FilterParam and has a FilterTagBuilder rebuild
 * the tag row from it. It then hides the row when no tags were added and reports the tag count to
 * FilterCountListener. Each tag's delete callback changes that same FilterParam in place and then
 * calls onFiltersCleared, so re-querying and rebinding are left to the listener. The subscribe
 * button state comes from comparing the filter with the entry for the item's city code in each
 * saved subscription map.
 */
package app.buycar.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;

import cn.callalin.android.optimus.lib.views.DeletableView;
import cn.callalin.android.optimus.lib.views.RowLayout;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.buycar.CurrentFilterItem;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;

import me.drakeet.multitype.ItemViewBinder;

import java.util.List;
import java.util.Map;

/**
 * 筛选参数列表
 */
public class CurrentFilterAdapter extends ItemViewBinder<CurrentFilterItem, CurrentFilterAdapter.FilterViewHolder> {
    /**
     * The context is used only to resolve the subscribe button's text colors. Any of the three
     * listeners may be null, and every call site checks for that.
     */
    public Context context;
    public FilterCountListener filterListener;
    public AddSerialListener addSerialListener;
    public SubscribeListener subscribeListener;

    public CurrentFilterAdapter(Context context,
                                FilterCountListener filterListener,
                                AddSerialListener addSerialListener,
                                SubscribeListener subscribeListener) {
        this.context = context;
        this.filterListener = filterListener;
        this.addSerialListener = addSerialListener;
        this.subscribeListener = subscribeListener;
    }

    /**
     * Order matters here: the tags must be rendered before the child count is read, because both
     * the row's visibility and the reported count come from the children that renderTags added.
     * For example, a brand with no series plus a price range gives a brand tag, the add-series
     * view and a price tag, so a count of 3 is reported.
     */
    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, @NonNull CurrentFilterItem model) {
        FilterParam filterParam = model.filterParam;
        // A null filter hides the whole row and returns before any listener is called. No count is
        // reported for such an item, and the subscribe button keeps whatever click listener an
        // earlier bind gave it.
        if (filterParam == null) {
            holder.container.setVisibility(View.GONE);
            return;
        }
        final List<Map<String, FilterParam>> subscribeList = model.subscribeList;
        // A new builder is made on every bind through the short constructor, so delete mode and
        // delete-on-click are both on for every tag.
        FilterTagBuilder filterTagBuilder = new FilterTagBuilder(holder.filterRow, filterParam, new FilterTagBuilder.ClearListener() {
                    @Override
                    public void onClearRequested() {
                        if (filterListener != null) {
                            filterListener.onFiltersCleared();
                        }
                    }
                }, addSerialListener);
        filterTagBuilder.renderTags();
        if (holder.filterRow.getChildCount() <= 0) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
        }
        // The count is reported even when it is zero, and only after the visibility has been set.
        if (filterListener != null) {
            filterListener.onCountChanged(holder.filterRow.getChildCount());
        }
        boolean isSubscribe = false;
        // Each map in the subscription list is looked up by the item's city code. The filter
        // counts as subscribed when any map's value for that code equals it. A map without the
        // code yields null, which does not match. An empty or null list leaves the button
        // unsubscribed.
        if (CollectionUtils.isNotEmpty(subscribeList)) {
            FilterParam param = null;
            for (Map<String, FilterParam> temp : subscribeList) {
                param = temp.get(model.cityCode);
                if (filterParam != null
                        && filterParam.equals(param)) {
                    isSubscribe = true;
                    break;
                }
            }
        }

        // The button's selected state stores the subscription result, and the click handler reads
        // it back.
        if (!isSubscribe) {
            holder.subscribeButton.setText("+ 订阅");
            holder.subscribeButton.setTextColor(context.getResources().getColor(R.color.optimus__orange_red_color));
            holder.subscribeButton.setSelected(false);
            Logger.log("optimus", "订阅按钮状态：未订阅");
        } else {
            holder.subscribeButton.setText("已订阅");
            holder.subscribeButton.setTextColor(context.getResources().getColor(R.color.optimus__black_40));
            holder.subscribeButton.setSelected(true);

            Logger.log("optimus", "订阅按钮状态：已订阅");
        }

        // The listener is set again on every bind because holders are recycled. It checks the
        // button's selected state at click time, so clicks on an already subscribed filter do
        // nothing.
        holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.subscribeButton.isSelected()) {
                    return;
                }
                if (subscribeListener != null) {
                    subscribeListener.onSubscribe();
                }
            }
        });
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The view is inflated with attachToRoot false, so the RecyclerView attaches it later.
        return new FilterViewHolder(inflater
                .inflate(R.layout.optimus__buy_car_list_current_filter, parent, false));
    }

    /**
     * onCountChanged receives the number of children in the tag row after each bind of a non-null
     * filter. onFiltersCleared follows any tag deletion that changed the filter.
     */
    public interface FilterCountListener {
        void onCountChanged(int count);

        void onFiltersCleared();
    }

    public interface AddSerialListener {
        void onAddSerial();
    }

    public interface SubscribeListener {
        void onSubscribe();
    }

    /**
     * The holder looks up the container, the tag row and the subscribe button once, when it is
     * created.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public RowLayout filterRow;
        public TextView subscribeButton;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_filter_container);
            filterRow = itemView.findViewById(R.id.current_filter);
            subscribeButton = itemView.findViewById(R.id.tv_filter_subscribe);
        }
    }

    /**
     * Builds tags for one FilterParam into a RowLayout. The builder holds the filter itself, and
     * its delete callbacks change it directly. deleteMode is applied to each tag after it is
     * added. deletable is combined with each tag's own flag to decide whether a click deletes.
     */
    public static class FilterTagBuilder {
        public final FilterParam filter;
        public final RowLayout container;
        public final ClearListener clearListener;
        public final boolean deleteMode;
        public final boolean deletable;
        public AddSerialListener addSerialListener;

        public FilterTagBuilder(RowLayout container,
                                FilterParam filter,
                                FilterTagBuilder.ClearListener clearListener,
                                AddSerialListener addSerialListener) {
            // The short form turns on both deleteMode and deletable.
            this(container, filter, clearListener, addSerialListener, true, true);
        }

        public FilterTagBuilder(RowLayout container,
                                FilterParam filter,
                                FilterTagBuilder.ClearListener clearListener,
                                AddSerialListener addSerialListener,
                                boolean deleteMode,
                                boolean deletable) {
            this.container = container;
            this.filter = filter;
            this.clearListener = clearListener;
            this.addSerialListener = addSerialListener;
            this.deleteMode = deleteMode;
            this.deletable = deletable;
        }

        /**
         * The container is emptied first, so calling this again does not duplicate tags. The order
         * of the checks below fixes the order of the tags. Unset numeric ranges use
         * Integer.MIN_VALUE and Integer.MAX_VALUE as their bounds, and a range tag appears when
         * either bound differs from these.
         */
        public void renderTags() {
            container.removeAllViews();
            // This stays true and becomes the series tag's per-tag deletable flag.
            boolean seriesClickEnable = true;
            if (filter.getBrandId() > 0) {
                // Deleting the brand also resets the series name and id, so a series tag cannot
                // remain without its brand.
                addTag(filter.getBrandName(), true, new DeletableView.OnItemDeleteListener() {
                    @Override
                    public void onItemDelete() {
                        filter.setBrandName(null);
                        filter.setBrandId(0);
                        filter.setSeriesName(null);
                        filter.setSeriesId(0);
                        fireClear();
                    }
                });
            }
            //车系名
            if (filter.getSeriesId() > 0) {
                String name = filter.getSeriesName();
                // A null or empty series name is shown as empty text rather than skipping the tag.
                if (TextUtils.isEmpty(filter.getSeriesName())) {
                    name = "";
                }
                addTag(name, seriesClickEnable, new DeletableView.OnItemDeleteListener() {
                    @Override
                    public void onItemDelete() {
                        filter.setSeriesName(null);
                        filter.setSeriesId(0);
                        fireClear();
                    }
                });
            } else if (filter.getBrandId() > 0) {
                // When a brand is set but no series, a plain add-series view (not a DeletableView)
                // takes the series tag's place. It still counts as a child of the row.
                View addView = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.optimus__car_filter_add_car_serial, container, false);
                addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addSerialListener != null) {
                            addSerialListener.onAddSerial();
                        }
                    }
                });
                container.addView(addView);
            }
            //价格
            if (filter.getMinPrice() != Integer.MIN_VALUE || filter.getMaxPrice() != Integer.MAX_VALUE) {
                String price = filter.getDisplayedPriceRange();
                addTag(price, true, new DeletableView.OnItemDeleteListener() {
                    @Override
                    public void onItemDelete() {
                        filter.setMinPrice(Integer.MIN_VALUE);
                        filter.setMaxPrice(Integer.MAX_VALUE);
                        fireClear();
                    }
                });
            }
            //标签
            if (CollectionUtils.isNotEmpty(filter.getLabel())) {
                // All selected labels are joined into one tag through ConstantsHolder.joinNames,
                // so deleting it removes every label by setting the list to null. Level, gear box
                // and emission standard follow the same pattern.
                addTag(ConstantsHolder.joinNames(ConstantsHolder.label, filter.getLabel()), true, new DeletableView.OnItemDeleteListener() {
                    @Override
                    public void onItemDelete() {
                        filter.setLabel(null);
                        fireClear();
                    }
                });
            }
            //商家特卖数据源
            if (filter.getDataSource() == 17) {
                // The tag appears only when the data source equals 17, and deleting it sets the
                // data source to 0.
                addTag("商家特卖", true, new DeletableView.OnItemDeleteListener() {
                    @Override
                    public void onItemDelete() {
                        filter.setDataSource(0);
                        fireClear();
                    }
                });
            }
            //车级
            if (CollectionUtils.isNotEmpty(filter.getLevel())) {
                addTag(ConstantsHolder.joinNames(ConstantsHolder.level, filter.getLevel()), true, new DeletableView.OnItemDeleteListener() {
                    @Override
                    public void onItemDelete() {
                        filter.setLevel(null);
                        fireClear();
                    }
                });
            }
            //车龄
            if (filter.getMinAge() != Integer.MIN_VALUE || filter.getMaxAge() != Integer.MAX_VALUE) {
                // Age and mileage below use the same bound checks and reset as price.
                addTag(filter.getDisplayedAgeRange(), true, new DeletableView.OnItemDeleteListener() {
                    @Override
                    public void onItemDelete() {
                        filter.setMinAge(Integer.MIN_VALUE);
                        filter.setMaxAge(Integer.MAX_VALUE);
                        fireClear();
                    }
                });
            }
            //里程
            if (filter.getMinMileAge() != Integer.MIN_VALUE || filter.getMaxMileAge() != Integer.MAX_VALUE) {
                addTag(filter.getDisplayedMileAgeRange(), true, new DeletableView.OnItemDeleteListener() {
                    @Override
                    public void onItemDelete() {
                        filter.setMinMileAge(Integer.MIN_VALUE);
                        filter.setMaxMileAge(Integer.MAX_VALUE);
                        fireClear();
                    }
                });
            }
            //变速箱
            if (CollectionUtils.isNotEmpty(filter.getGearBox())) {
                addTag(ConstantsHolder.joinNames(ConstantsHolder.gearBox, filter.getGearBox()), true, new DeletableView.OnItemDeleteListener() {
                    @Override
                    public void onItemDelete() {
                        filter.setGearBox(null);
                        fireClear();
                    }
                });
            }
            //排量
            if (filter.getDisplacement() != null) {
                // The displacement string is shown as it is whenever it is non-null, even if it is
                // empty.
                addTag(filter.getDisplacement(), true, new DeletableView.OnItemDeleteListener() {
                    @Override
                    public void onItemDelete() {
                        filter.setDisplacement(null);
                        fireClear();
                    }
                });
            }
            //国别
            if (CollectionUtils.isNotEmpty(filter.getCountry())) {
                // Unlike the joined tags, each country id gets its own tag. Its delete callback
                // removes just that id from the list that getCountry returns. The final local lets
                // the anonymous listener capture the current id.
                for (String countryId : filter.getCountry()) {
                    final String country = countryId;
                    addTag(ConstantsHolder.nameOf(ConstantsHolder.country, country), true, new DeletableView.OnItemDeleteListener() {
                        @Override
                        public void onItemDelete() {
                            filter.getCountry().remove(country);
                            fireClear();
                        }
                    });
                }
            }
            //厂商类型
            if (CollectionUtils.isNotEmpty(filter.getFactoryType())) {
                for (String factoryTypeId : filter.getFactoryType()) {
                    final String factoryType = factoryTypeId;
                    addTag(ConstantsHolder.nameOf(ConstantsHolder.factoryType, factoryType), true, new DeletableView.OnItemDeleteListener() {
                        @Override
                        public void onItemDelete() {
                            filter.getFactoryType().remove(factoryType);
                            fireClear();
                        }
                    });
                }
            }
            //颜色
            final List colorList = filter.getColor();
            if (CollectionUtils.isNotEmpty(colorList)) {
                for (String colorId : (List<String>) colorList) {
                    final String color = colorId;
                    addTag(ConstantsHolder.nameOf(ConstantsHolder.color, color), true,
                            new DeletableView.OnItemDeleteListener() {
                                @Override
                                public void onItemDelete() {
                                    colorList.remove(color);
                                    fireClear();
                                }
                            });
                }
            }
            //座位数
            final List seatNumbers = filter.getSeatNumbers();
            if (CollectionUtils.isNotEmpty(seatNumbers)) {
                // Seat numbers follow the same per-id pattern as colors, removing from the
                // captured list.
                for (String seatId : (List<String>) seatNumbers) {
                    final String seatNumber = seatId;
                    addTag(ConstantsHolder.nameOf(ConstantsHolder.seatNumbers, seatNumber), true, new DeletableView.OnItemDeleteListener() {
                        @Override
                        public void onItemDelete() {
                            seatNumbers.remove(seatNumber);
                            fireClear();
                        }
                    });
                }
            }
            //排放标准
            if (CollectionUtils.isNotEmpty(filter.getEmmisionStandard())) {
                addTag(ConstantsHolder.joinNames(ConstantsHolder.emmisionStandard, filter.getEmmisionStandard()), true, new DeletableView.OnItemDeleteListener() {
                    @Override
                    public void onItemDelete() {
                        filter.setEmmisionStandard(null);
                        fireClear();
                    }
                });
            }

            //卖家类型
            String sellerType = filter.getSellerType();
            // The seller type string itself is the tag text.
            if (StringUtils.isNotEmpty(sellerType)) {
                addTag(filter.getSellerType(), true, new DeletableView.OnItemDeleteListener() {
                    @Override
                    public void onItemDelete() {
                        filter.setSellerType(null);
                        fireClear();
                    }
                });
            }
        }

        /**
         * Every delete callback calls this after changing the filter. Nothing happens when no
         * clear listener was given.
         */
        public final void fireClear() {
            if (clearListener != null) {
                clearListener.onClearRequested();
            }
        }

        public final void addTag(String text,
                                 boolean deletable,
                                 final DeletableView.OnItemDeleteListener listener) {
            // Each tag is a new DeletableView wrapping an inflated TextView. A click deletes only
            // when both the per-call flag and the builder's deletable flag are true. Delete mode
            // is set after the view has been added to the container.
            DeletableView deletableView = new DeletableView(container.getContext());
            TextView textView = (TextView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.optimus__car_list_filter_text_layout, deletableView, false);
            textView.setText(text);
            deletableView.setContentView(textView);
            deletableView.setOnItemDeleteListener(listener);
            deletableView.setDeleteModeOnClick(deletable && this.deletable);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(deletableView, params);
            deletableView.setDeleteMode(deleteMode);
        }

        /**
         * Called once for each tag deletion, after the filter has been changed.
         */
        public interface ClearListener {
            void onClearRequested();
        }
    }
}
