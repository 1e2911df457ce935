/*
 * Binds the seller's self-description block on a car detail page: owner name and identity,
 * insurance and inspection expiry dates, an expandable description, asking price and reference
 * range, a bargain input with a submit button, and a history-of-bargains row. Every bind rebuilds
 * this state from the item's car and seller info and hides the whole block when either is missing.
 * The price input carries one watcher per holder, which the holder keeps so the next bind can
 * detach it before attaching a new one bound to the new car. The bargain button and the history
 * row both fetch a query config asynchronously and then show a clue dialog through the adapter's
 * FragmentManager.
 */
package app.buycar.detail.binder;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clue.dialog.ClueSubmitDialog;
import app.clue.dialog.QueryConfigFetcher;
import app.clue.dialog.ThrottledClickListener;
import app.core.utils.Logger;
import app.core.utils.NumberUtils;
import app.core.util.StringUtils;
import app.core.statistics.StatisticsManager;
import app.format.DateFormatter;
import app.core.util.ToastUtils;
import app.car.buycar.main.feature.widget.text.ExpandableTextHelper;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.lib.model.entity.SellerDescriptionItem;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.SellerInfo;

import me.drakeet.multitype.ItemViewBinder;

public class SellerDescriptionAdapter extends ItemViewBinder<SellerDescriptionItem, SellerDescriptionAdapter.SellerDescriptionViewHolder> {

    /**
     * Kept for the dialogs shown after a config fetch; also read by the history-row callback
     * through the getter. The Context given to the constructor is not stored.
     */
    private FragmentManager fragmentManager;

    public SellerDescriptionAdapter(@NonNull Context context, @NonNull FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    @Override
    public void onBindViewHolder(@NonNull final SellerDescriptionViewHolder holder, @NonNull final SellerDescriptionItem item) {


        final CarInfo carInfo = item.getCarInfo();
        // Holders are recycled, so a missing car must hide the block rather than leave an earlier
        // car's data on screen.
        if (carInfo == null) {
            holder.container.setVisibility(View.GONE);
            return;
        }

        final SellerInfo sellerInfo = carInfo.sellerInfo;
        if (sellerInfo == null) {
            holder.container.setVisibility(View.GONE);
            return;
        }
        // Needed because this holder may have been hidden by an earlier bind that had no data.
        holder.container.setVisibility(View.VISIBLE);

        // 车主姓名
        holder.sellerName.setText(StringUtils.isNotEmpty(sellerInfo.contacter) ? sellerInfo.contacter : "车主");
        // Unlike the name, the identity has no fallback text and is shown exactly as given.
        holder.sellerOccupation.setText(sellerInfo.identity);

        // 交强险、检验信息
        holder.insuranceExpires.setText(DateFormatter.format(carInfo.insuranceExpires));
        holder.inspectionExpires.setText(DateFormatter.format(carInfo.inspectionExpires));

        // 车主自述
        holder.carDescriptionLayout.setVisibility(StringUtils.isNotEmpty(sellerInfo.description) ? View.VISIBLE : View.GONE);
        holder.carDescriptionText.setText(sellerInfo.description);
        // The description counts as overflowing only past 55 lines; only then are the expand
        // action and click handler active.
        final int maxLines = 55;
        final boolean shouldOpenForExpand = ExpandableTextHelper.isOverflow(holder.carDescriptionText, maxLines);
        final ExpandableTextHelper helper = new ExpandableTextHelper(
                holder.carDescriptionText, holder.carDescriptionAction,
                maxLines, 40);
        // Visibility follows the overflow test made at bind time from the text that was just set.
        holder.carDescriptionAction.setVisibility(shouldOpenForExpand ? View.VISIBLE : View.GONE);
        holder.carDescriptionAction.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.carDescriptionAction.getPaint().setAntiAlias(true);
        // Resets to the collapsed state on every bind, so a recycled holder does not stay expanded
        // for a new car.
        helper.setExpanded(false);
        if (shouldOpenForExpand) {
            holder.carDescriptionLayout.setOnClickListener(helper);
        } else {
            // Cleared so a helper left over from an earlier, longer description cannot react to
            // taps on this one.
            holder.carDescriptionLayout.setOnClickListener(null);
        }

        // 设置价格
        if (carInfo.price != null && carInfo.price > 0) {
            // The price is divided by 10000 and shown with the 万 unit, e.g. 123456 becomes 12.3456
            // and shows as "12.35万".
            holder.priceText.setText(carInfo.price == null || carInfo.price <= 0 ? "-" : String.format("%.2f", carInfo.price / 10000) + "万");
            holder.suggestPriceText.setText("参考估值: " + carInfo.getMinReferencePrice(2, false) + "-" + carInfo.getMaxReferencePrice(2));
        } else {
            // With no price or a price of zero or less, both the price and the reference range
            // show a dash.
            holder.priceText.setText("-");
            holder.suggestPriceText.setText("-");
        }

        // Without this, every rebind of a recycled holder would stack one more watcher, and old
        // watchers would keep checking input against earlier cars' prices.
        if (holder.priceWatcher != null) {
            holder.priceEdit.removeTextChangedListener(holder.priceWatcher);
        }
        holder.priceWatcher = new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 空实现
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 空实现
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The cursor is read before any edit, because the over-price branch uses it to
                // find the character just typed.
                selectionStart = holder.priceEdit.getSelectionStart();
                selectionEnd = holder.priceEdit.getSelectionEnd();
                String bargain = editable.toString();
                // Each setText below fires this watcher again, so each branch returns at once and
                // the next pass checks the corrected text.
                if (bargain.equals(".")) { //首位输入的是" . " 时 自动变为0
                    holder.priceEdit.setText("0.");
                    holder.priceEdit.setSelection(2);
                    return;
                }
                // Drops a leading zero before further digits, e.g. "012" becomes "12"; a lone "0"
                // or "0." is left alone.
                if (bargain.matches("[0][0-9]+")) {  //01 补全为 1
                    editable.delete(0, 1);
                    holder.priceEdit.setText(editable);
                    holder.priceEdit.setSelection(editable.length());
                    return;
                }
                int dot_index = bargain.indexOf(".");
                // Allows at most two decimal places: for "12.345" the dot is at 2 and the length
                // is 6, so 2 < 3 holds and the last character is dropped to give "12.34".
                if (dot_index >= 0 && ((dot_index < bargain.length() - 3))) { // 小数点后两位
                    holder.priceEdit.setText(bargain.substring(0, bargain.length() - 1));
                    holder.priceEdit.setSelection(holder.priceEdit.length());
                    return;
                }
                double bargain_double = NumberUtils.parseDouble(bargain);
                // Input is in units of 10000, like the displayed price, so with a price of 123400
                // an input of "13" gives 130000, which is higher, and the edit is undone.
                if(null != carInfo && null != carInfo.price && (bargain_double * 10000) > carInfo.price) {
                    // Deletes the character before the cursor (the one just typed); when the
                    // cursor is at the start it deletes the character after it instead.
                    if (selectionStart > 0) {
                        editable.delete(selectionStart - 1, selectionEnd);
                    } else {
                        editable.delete(selectionStart, selectionEnd + 1);
                    }

                    // Saved before setText, which runs this watcher again before the cursor is
                    // restored.
                    int tempSelection = selectionStart;
                    holder.priceEdit.setText(editable);
                    holder.priceEdit.setSelection(tempSelection);
                    ToastUtils.show("价格不得大于当前售价");
                }
            }
        };
        holder.priceEdit.addTextChangedListener(holder.priceWatcher);

        // A throttled listener keeps quick repeated taps from starting several config fetches and
        // dialogs.
        holder.bargainButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View wrappedView) {
                StatisticsManager.onEvent(CallalinConfig.getContext(), "ershouche-6", "点击车主自述-砍价");

                // The text is read when the button is tapped, not at bind time, and the same
                // string is parsed later inside the async callback.
                final String input = holder.priceEdit.getText().toString();
                if (StringUtils.isEmpty(input)) {
                    ToastUtils.show("请输入您的意向价！");
                    return;
                }

                // The dialog appears only after the config arrives; if the FragmentManager is null
                // by then, nothing is shown.
                QueryConfigFetcher.fetch(carInfo.getId(), 5, new QueryConfigFetcher.QueryConfigCallback() {
                    @Override
                    public void onConfigReady(QueryConfig queryConfig) {
                        if (fragmentManager != null) {
                            float floatPrice = NumberUtils.parseFloat(input);
                            ClueSubmitDialog.newInstance(3,
                                    carInfo, floatPrice, queryConfig)
                                    .show(fragmentManager, null);
                        }
                    }
                });
            }
        });

        // 默认隐藏 历史砍价模块
        if (carInfo.createTime != null && System.currentTimeMillis() >= carInfo.createTime) {
            // Shown only when a creation time exists and is not in the future by the device clock.
            holder.historyBargainLayout.setVisibility(View.VISIBLE);
            // 历史砍价人数 动态获得
            long inr_day = (System.currentTimeMillis() - carInfo.createTime) / 1000 / 60 / 60 / 24;
            Logger.log("optimus", "发布日期=" + carInfo.createTime + "  现在时间=" + System.currentTimeMillis() + "  间隔天数=" + inr_day);
            // The number shown grows by 3 per day from a base of 20, e.g. 10 days gives 20 + 30 =
            // 50.
            holder.historyBargainPeopleText.setText((20 + (inr_day * 3)) + "");
        } else {
            holder.historyBargainLayout.setVisibility(View.GONE);
        }

        // Set on every bind, even when the row is hidden, and bound to this bind's car.
        holder.historyBargainLayout.setOnClickListener(new SellerDescriptionClickListener(this, carInfo));

    }

    @NonNull
    @Override
    public SellerDescriptionViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                          @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.optimus__buy_car_detail_seller_description_binder_view,
                parent, false);
        return new SellerDescriptionViewHolder(view);
    }


    public static class SellerDescriptionViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView sellerIcon;
        TextView sellerName;
        TextView sellerOccupation;
        TextView insuranceExpires;
        TextView inspectionExpires;
        LinearLayout carDescriptionLayout;
        TextView carDescriptionText;
        TextView carDescriptionAction; // 展开
        TextView priceText; // 价格
        TextView suggestPriceText; // 参考估值
        EditText priceEdit; // 输入意向价
        /**
         * Holds the watcher currently attached to priceEdit, so the next bind can remove it before
         * adding its own.
         */
        TextWatcher priceWatcher;
        Button bargainButton; // 砍价按钮
        LinearLayout historyBargainLayout; // 历史砍价按钮
        TextView historyBargainPeopleText; // 历史砍价人数

        public SellerDescriptionViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.optimus__seller_description_container);
            sellerIcon = itemView.findViewById(R.id.optimus__iv_seller);
            sellerName = itemView.findViewById(R.id.optimus__tv_seller_name);
            sellerOccupation = itemView.findViewById(R.id.optimus__seller_occupation);
            insuranceExpires = itemView.findViewById(R.id.optimus__tv_date_insurance_expires);
            inspectionExpires = itemView.findViewById(R.id.optimus__tv_date_inspection_expires);

            carDescriptionLayout = itemView.findViewById(R.id.optimus__ll_seller_car_description);
            carDescriptionText = itemView.findViewById(R.id.optimus__tv_seller_car_description);
            carDescriptionAction = itemView.findViewById(R.id.optimus__tv_seller_car_description_action);

            priceText = itemView.findViewById(R.id.optimus__tv_price);
            suggestPriceText = itemView.findViewById(R.id.optimus__tv_suggest_price);

            priceEdit = itemView.findViewById(R.id.optimus__et_price);
            bargainButton = itemView.findViewById(R.id.optimus__btn_bargin);

            historyBargainLayout = itemView.findViewById(R.id.ll_history_bargin);
            historyBargainPeopleText = itemView.findViewById(R.id.tv_history_bargin_people);
        }

    }
}
