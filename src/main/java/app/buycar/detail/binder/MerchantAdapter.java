/*
 * Binds the merchant section of a car detail page from the car's merchant info. It shows the shop
 * name, the number of cars on sale, the address, the seller description with an expand action, the
 * insurance and annual inspection due dates, and a bargain details entry whose count is derived
 * from the listing age. Each action button fetches a query config first. The bargain and bargain
 * details buttons then open a clue submission dialog through the fragment manager, while the check
 * status button hands the config to the QueryConfigListener given at construction. Items without a
 * car or merchant leave the holder untouched.
 */
package app.buycar.detail.binder;

import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clue.dialog.ClueSubmitDialog;
import app.clue.dialog.QueryConfigFetcher;
import app.clue.dialog.QueryConfigListener;
import app.clue.dialog.ThrottledClickListener;
import app.car.buycar.main.feature.widget.text.ExpandableTextHelper;
import webview.router.UrlRouterHolder;
import app.core.util.StringUtils;
import app.core.statistics.StatisticsManager;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.model.entity.MerchantItem;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.MerchantInfo;

import app.binder.BaseItemBinder;

public class MerchantAdapter extends BaseItemBinder<MerchantItem, MerchantAdapter.MerchantViewHolder> {
    /**
     * Shows the clue submission dialogs; when null, those clicks only complete the fetch.
     */
    public FragmentManager fragmentManager;
    /**
     * Receives the fetched config when the check status button is clicked, in place of a dialog
     * opened here; may be null.
     */
    public QueryConfigListener detectInfoAdapter;

    public MerchantAdapter(FragmentManager fragmentManager,  QueryConfigListener detectInfoAdapter) {
        this.fragmentManager = fragmentManager;
        this.detectInfoAdapter = detectInfoAdapter;
    }

    @NonNull
    @Override
    public MerchantViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.optimus__merchant, viewGroup, false);
        return new MerchantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MerchantViewHolder viewHolder, @NonNull MerchantItem item) {
        CarInfo carInfo = item.getCarInfo();
        final MerchantInfo merchant = carInfo!=null?carInfo.merchantInfo:null;
        // Returning here also guarantees that carInfo is non-null for the rest of the method,
        // which the due date and create time code below depends on.
        if (merchant==null){
            return;
        }
        viewHolder.infoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.logEvent(v.getContext(), "ershouche-6", "点击 车源详情-店铺详情");
                // The merchant id is formatted into the shop page address, which is opened through
                // UrlRouterHolder.
                UrlRouterHolder.open(String.format("http://shop.dealer.example/d/%s/?from=app-detail", merchant.getId()));
            }
        });
        viewHolder.merchantNameView.setText(merchant.getMerchantName());
        // The sale count gets the 辆在售 suffix, so 12 becomes "12辆在售".
        viewHolder.saleCountView.setText(merchant.getSalingNum() + "辆在售");
        viewHolder.addressView.setText(merchant.getMerchantAddress());

        // The description is null when the car has no seller info, which hides the description
        // block.
        String description = carInfo!=null && carInfo.sellerInfo!=null?carInfo.sellerInfo.description:null;
        viewHolder.descriptionLayout.setVisibility(StringUtils.isNotEmpty(description)?View.VISIBLE:View.GONE);
        viewHolder.descriptionView.setText(description);

        // needsExpand uses the same 55 given to the helper. The action and click handler are
        // offered only when it is true; otherwise the listener is cleared so a recycled holder
        // drops an old helper.
        boolean needsExpand  = ExpandableTextHelper.needsExpand(viewHolder.descriptionView, 55);
        ExpandableTextHelper helper = new ExpandableTextHelper(viewHolder.descriptionView, viewHolder.descriptionActionView, 55, 40);
        viewHolder.descriptionActionView.setVisibility(needsExpand? View.VISIBLE : View.GONE);
        // setFlags replaces every paint flag, so anti-aliasing is set again after underlining.
        viewHolder.descriptionActionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.descriptionActionView.getPaint().setAntiAlias(true);
        helper.setCollapsible(false);
        if (needsExpand) {
            viewHolder.descriptionLayout.setOnClickListener(helper);
        } else {
            viewHolder.descriptionLayout.setOnClickListener(null);
        }

        viewHolder.bargainView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(final View v) {
                // This fetch takes no car id. The dialog opens only after the config arrives, and
                // only while a fragment manager is present.
                QueryConfigFetcher.fetch(new QueryConfigFetcher.QueryConfigCallback() {
                    @Override
                    public void onConfigReady(QueryConfig queryConfig) {
                        if (fragmentManager!=null) {
                            StatisticsManager.logEvent(v.getContext(), "ershouche-6", "点击 车源详情-店息-我要砍价");
                            // Type 3 with the true flag is used here; type 7 is used for the
                            // bargain details entry below.
                            ClueSubmitDialog.newInstance(3, carInfo, true, queryConfig).show(fragmentManager, null);
                        }
                    }
                });
            }
        });
        viewHolder.checkStatusView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(final View v) {
                QueryConfigFetcher.fetch(new QueryConfigFetcher.QueryConfigCallback() {
                    @Override
                    public void onConfigReady(QueryConfig queryConfig) {
                        StatisticsManager.logEvent(v.getContext(), "ershouche-6", "点击 车源详情-店息-咨询车况");
                        if (detectInfoAdapter!=null) {
                            detectInfoAdapter.onConfigReady(queryConfig);
                        }
                    }
                });

            }
        });
        // The text is set even when the value is empty or "-"; the checks below then hide the
        // view, so only real dates are seen.
        viewHolder.insuranceDueDateView.setText("保险到期 " + carInfo.insuranceExpires);

        // A date counts as present only when it is non-empty and not the placeholder "-". If
        // neither date is present, the whole due date row is hidden.
        boolean showInsuranceDue = StringUtils.isNotEmpty(carInfo.insuranceExpires) && !"-".equals(carInfo.insuranceExpires);
        boolean showAnnualCheckDue = StringUtils.isNotEmpty(carInfo.inspectionExpires) && !"-".equals(carInfo.inspectionExpires);

        viewHolder.insuranceDueDateView.setVisibility(showInsuranceDue? View.VISIBLE : View.GONE);
        viewHolder.annualCheckDueDateView.setText("年检到期 " + carInfo.inspectionExpires);
        viewHolder.annualCheckDueDateView.setVisibility(showAnnualCheckDue? View.VISIBLE : View.GONE);
        viewHolder.dueDateLayout.setVisibility(showInsuranceDue || showAnnualCheckDue? View.VISIBLE : View.GONE);

        //当保险到期时间和年检到期时间同时存在的时候显示为垂直分割线，否则消失
        boolean isVertical = showInsuranceDue && showAnnualCheckDue;
        // Gravity and divider visibility are first reset to the values captured from the layout,
        // because setDueDateLayout only changes them when one date is missing. Without the reset,
        // a recycled holder would keep CENTER and a hidden divider after once showing a single
        // date.
        viewHolder.insuranceDueDateView.setGravity(viewHolder.insuranceDueDateGravity);
        viewHolder.annualCheckDueDateView.setGravity(viewHolder.annualCheckDueDateGravity);
        viewHolder.verticalLineView.setVisibility(viewHolder.verticalLineVisibility);
        setDueDateLayout(isVertical, viewHolder.insuranceDueDateView,viewHolder.annualCheckDueDateView, viewHolder.verticalLineView);

        //只有发布时间小于当前时间才显示砍价详情
        if (item.getCarInfo().createTime!=null && System.currentTimeMillis()>= carInfo.createTime) {
            // Shown only when the create time is known and not in the future. Elapsed milliseconds
            // are divided down to whole days, and the count is 3 per day plus 20: a car listed 5
            // days and 6 hours ago shows 35, and one listed today shows 20.
            viewHolder.bargainDetailLayout.setVisibility(View.VISIBLE);
            long daysPassed = (System.currentTimeMillis()- carInfo.createTime)/1000/60/60/24;
            viewHolder.bargainDetailCountView.setText(String.valueOf(3*daysPassed + 20));
        }else{
            viewHolder.bargainDetailLayout.setVisibility(View.GONE);
        }
        // The listener is installed even while the layout is hidden, so it is already in place
        // whenever a later bind shows the layout.
        viewHolder.bargainDetailLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                QueryConfigFetcher.fetch(new QueryConfigFetcher.QueryConfigCallback() {
                    @Override
                    public void onConfigReady(QueryConfig queryConfig) {
                        if (fragmentManager!=null) {
                            StatisticsManager.logEvent(v.getContext(), "ershouche-6", "点击 店铺信息-查看砍价详情");
                            ClueSubmitDialog.newInstance(7, carInfo, true, queryConfig).show(fragmentManager, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Centers both dates and removes the divider when only one date is shown. When both are shown,
     * it leaves the layout values restored in onBindViewHolder untouched.
     */
    public final void setDueDateLayout(
            boolean isVerticalVisible,
            TextView insuranceDueDateTv, TextView annualCheckDueDateTv,
            View verticalLine
    ) {
        if (!isVerticalVisible) {
            insuranceDueDateTv.setGravity(Gravity.CENTER);
            annualCheckDueDateTv.setGravity(Gravity.CENTER);
            verticalLine.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the section's views once, and records the due date views' inflated gravity and the
     * divider's inflated visibility for onBindViewHolder to restore.
     */
    public static class MerchantViewHolder extends RecyclerView.ViewHolder{
        public View infoContainer;
        public TextView merchantNameView;
        public TextView saleCountView;
        public TextView addressView;
        public View descriptionLayout;
        public TextView descriptionView;
        public TextView descriptionActionView;
        public TextView bargainView;
        public TextView checkStatusView;

        // 保险年检到期
        public View dueDateLayout;
        public TextView insuranceDueDateView;
        public TextView annualCheckDueDateView;
        public View verticalLineView;
        // Gravity and visibility as inflated from the layout, restored on every bind
        public int insuranceDueDateGravity;
        public int annualCheckDueDateGravity;
        public int verticalLineVisibility;

        // 砍价详情
        public View bargainDetailLayout;
        public TextView bargainDetailCountView;

        public MerchantViewHolder(View view) {
            super(view);
            infoContainer = view.findViewById(R.id.v_merchant_info);
            ImageView avatarView = view.findViewById(R.id.iv_merchant_avatar);
            merchantNameView = view.findViewById(R.id.tv_merchant_name);
            saleCountView = view.findViewById(R.id.tv_merchant_sale_count);
            addressView = view.findViewById(R.id.tv_merchant_address);
            descriptionLayout = view.findViewById(R.id.ll_merchant_description);
            descriptionView = view.findViewById(R.id.tv_merchant_description);
            descriptionActionView = view.findViewById(R.id.tv_merchant_description_action);
            bargainView = view.findViewById(R.id.tv_merchant_bargain);
            checkStatusView = view.findViewById(R.id.tv_merchant_check_status);

            dueDateLayout = view.findViewById(R.id.v_merchant_due_date_layout);
            insuranceDueDateView = view.findViewById(R.id.tv_merchant_insurance_due_date);
            annualCheckDueDateView = view.findViewById(R.id.tv_merchant_annual_check_due_data);
            bargainDetailLayout = view.findViewById(R.id.ll_merchant_bargain_detail);
            bargainDetailCountView = view.findViewById(R.id.tv_merchant_bargain_detail_count);
            verticalLineView = view.findViewById(R.id.view_vertical_line);
            insuranceDueDateGravity = insuranceDueDateView.getGravity();
            annualCheckDueDateGravity = annualCheckDueDateView.getGravity();
            verticalLineVisibility = verticalLineView.getVisibility();
        }
    }
}
