/*
 * Binds CarItemWrapper items to a compact car card in a multitype RecyclerView list, reading a
 * CarInfo directly or converting the wrapped entity. Tapping the card logs a statistics event
 * tagged with source and opens the detail screen. A long press goes to the optional
 * OnItemLongClickListener. The inquiry text fetches a QueryConfig and then shows a free-call
 * dialog through the held FragmentManager. Because view holders are recycled, each bind sets every
 * conditional view's visibility, text and image explicitly rather than relying on the last bound
 * item.
 */
package app.favorite.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.StringUtils;
import app.image.ImageLoader;
import app.core.statistics.StatisticsManager;

import app.clue.dialog.ClueFreeCallDialog;
import app.clue.dialog.QueryConfigFetcher;
import app.clue.dialog.ThrottledClickListener;
import app.format.DateFormatter;
import app.format.NumberFormatter;
import app.format.price.PriceFormatter;
import app.carlist.model.CarItemWrapper;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.detail.BuyCarDetailActivity;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.model.CarInfo;

import me.drakeet.multitype.ItemViewBinder;

public class CarListAdapter extends ItemViewBinder<CarItemWrapper, CarListAdapter.CarItemViewHolder> {


    /**
     * Context passed to the statistics call, the detail activity start and the long-press
     * callback.
     */
    public Context context;
    /**
     * Optional; when null, long presses are not consumed.
     */
    public OnItemLongClickListener longClickListener;
    /**
     * Tag appended to the click statistics label; an empty value suppresses that event.
     */
    public String source = "";
    /**
     * Host for the inquiry dialog; when null, the QueryConfig is still fetched but no dialog is
     * shown.
     */
    public FragmentManager fragmentManager;

    public CarListAdapter(Context context, String source, FragmentManager fragmentManager) {
        this.context = context;
        this.source = source;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Can be set after items are bound, because the long-press handler reads the field at press
     * time rather than capturing it.
     */
    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @NonNull
    @Override
    public CarListAdapter.CarItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        return new CarListAdapter.CarItemViewHolder(inflater.inflate(R.layout.optimus__car_item_view_small, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CarListAdapter.CarItemViewHolder holder, @NonNull final CarItemWrapper item) {
        // Prefers the ready CarInfo and falls back to converting the entity; car is null only when
        // the wrapper holds neither.
        final CarInfo car = item.getCarInfo() != null ? item.getCarInfo() : (item.getCarEntity() != null ? item.getCarEntity().toCarInfo() : null);

        // The handler captures car from this bind, so each bind replaces the listener and a
        // recycled holder opens its current car.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a non-empty source, the event label is a fixed prefix followed by source;
                // an empty source still opens the detail screen but logs nothing.
                if (StringUtils.isNotEmpty(source)) {
                    StatisticsManager.onEvent(context, "ershouche-6", "\u70b9\u51fb " + source);
                }
                BuyCarDetailActivity.start(context, car);
            }
        });
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(context, item);
                }
                // The long press is consumed when a listener handles it, so no click follows.
                return longClickListener != null;
            }
        });

        // With no small image, ImageLoader is not called and the view is cleared.
        if (car.image != null && car.image.small != null) {
            ImageLoader.displayImage(holder.carImage, car.image.small);
        } else {
            // Clearing matters because a recycled ImageView would otherwise keep the previous
            // car's picture.
            holder.carImage.setImageDrawable(null);
        }

        // status2 is a boxed Integer, checked for null first because switching on a null Integer
        // throws NullPointerException when it is unboxed.
        Integer status = car.status2;
        if (status != null) {
            // Code 2 shows one label, codes 3, 4 and 9 share a second label, and every other code
            // hides the badge.
            switch (status) {
                case 2:
                    holder.statusText.setText("\u5df2\u552e");
                    holder.statusText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                case 4:
                case 9:
                    holder.statusText.setText("\u5df2\u4e0b\u67b6");
                    holder.statusText.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.statusText.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.statusText.setVisibility(View.GONE);
        }
        // The dividers and the favor icon are set the same way for every item in this list.
        holder.wholeDivider.setVisibility(View.VISIBLE);
        holder.bottomDivider.setVisibility(View.GONE);
        holder.favorIcon.setVisibility(View.GONE);
        // Both decline views use the same test, so a null or non-positive decline, for example 0,
        // hides them together.
        holder.depreciateLayout.setVisibility(car.decline != null && car.decline > 0 ? View.VISIBLE : View.GONE);
        holder.inquiryDeclineLayout.setVisibility(car.decline != null && car.decline > 0 ? View.VISIBLE : View.GONE);
        // Texts are set only when the views are shown; hidden views may keep an earlier item's
        // text, which is never visible.
        if (car.decline != null && car.decline > 0) {
            String amountStr = "\u00a5" + car.decline;
            // Amounts of 10000 and above go through formatTenThousand with a unit suffix, while
            // smaller ones show the raw value; for example 8000 stays 8000, while 15000 is
            // rendered by formatTenThousand(15000).
            if (car.decline >= 10000) {
                amountStr = "\u00a5" + PriceFormatter.formatTenThousand(car.decline) + "\u4e07";
            }
            holder.depreciateMoney.setText(amountStr);
            // This line always uses the raw decline value, whichever form the badge above took.
            holder.declinePriceText.setText("\u964d\u4ef7" + car.decline + "\u5143");
        }
        // A null year leaves an empty middle segment, giving two spaces between the short name and
        // modelName.
        holder.modelNameText.setText(car.getDisplayShortName() + " " + (car.year != null ? (car.year + "\u6b3e") : "") + " " + car.modelName);
        holder.dateText.setText(DateFormatter.formatDate(car.boardTime));
        // Mileage is divided by 10000 in float arithmetic, so 35000 becomes 3.5, which is then
        // formatted with 2 as the precision argument.
        holder.milesText.setText(String.format("%s\u4e07\u516c\u91cc", NumberFormatter.format(car.mileage / (float) 10000, 2)));
        holder.locationText.setText(car.cityName);
        // The text from getOnSalePrice(2) has its unit character stripped, and replace removes
        // every occurrence of it.
        holder.priceText.setText(car.getOnSalePrice(2).replace("\u4e07", ""));
        holder.labelLayout.setVisibility(View.GONE);
        holder.favorIcon.setVisibility(View.GONE);
        holder.favoriteBottomDivider.setVisibility(View.VISIBLE);

        holder.inquiryText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                StatisticsManager.onEvent(v.getContext(), "ershouche-6", "\u70b9\u51fb\u6211\u7684\u6536\u85cf-\u7acb\u5373\u54a8\u8be2");
                // The fetch uses the car id and a fixed 16 argument; the dialog opens only from
                // onLoaded, so nothing appears until the config arrives.
                QueryConfigFetcher.fetch(car.getId(), 16, new QueryConfigFetcher.QueryConfigCallback() {
                    @Override
                    public void onLoaded(QueryConfig config) {
                        // fragmentManager is read when the callback fires, not when the tap
                        // happened.
                        if (fragmentManager != null) {
                            ClueFreeCallDialog.newInstance(car, config).show(fragmentManager, null);
                        }
                    }
                });
            }
        });

    }

    /**
     * Looks up each view once per inflation, so binding only assigns values and visibility.
     */
    public static class CarItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView carImage;
        public View wholeDivider;
        public View bottomDivider;
        public View rootView;
        public FrameLayout depreciateLayout;
        public TextView depreciateMoney;
        public TextView statusText;
        public TextView modelNameText;
        public TextView dateText;
        public TextView milesText;
        public TextView locationText;
        public TextView priceText;
        public LinearLayout labelLayout;
        public ImageView favorIcon;
        // 求降价
        public LinearLayout inquiryDeclineLayout;
        public TextView declinePriceText;
        public TextView inquiryText;
        public View favoriteBottomDivider;

        public CarItemViewHolder(View itemView) {
            super(itemView);
            carImage = itemView.findViewById(R.id.iv_car);
            wholeDivider = itemView.findViewById(R.id.line_whole_horizontal);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
            rootView = itemView.findViewById(R.id.root_view);
            depreciateLayout = itemView.findViewById(R.id.fl_depreciate);
            depreciateMoney = (TextView) itemView.findViewById(R.id.tv_depreciate_money);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            modelNameText = (TextView) itemView.findViewById(R.id.tv_model_name);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            milesText = (TextView) itemView.findViewById(R.id.tv_miles);
            locationText = (TextView) itemView.findViewById(R.id.tv_location);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            TextView unitText = (TextView) itemView.findViewById(R.id.tv_unit);
            labelLayout = (LinearLayout) itemView.findViewById(R.id.ll_label);
            favorIcon = (ImageView) itemView.findViewById(R.id.iv_favor);
            inquiryDeclineLayout = itemView.findViewById(R.id.ll_inquiry_decline);
            declinePriceText = (TextView) itemView.findViewById(R.id.tv_decline_price);
            inquiryText = (TextView) itemView.findViewById(R.id.tv_inquiry);
            favoriteBottomDivider = itemView.findViewById(R.id.divider_favorite_bottom);
        }
    }

    /**
     * Receives the adapter's context and the pressed wrapper, not the resolved CarInfo.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(Context c, CarItemWrapper item);
    }

}
