/*
 * Shows a topic's reward records as a list. bind hides the whole view and all its direct children
 * when the list is empty or null. Otherwise it makes them visible and installs a new RewardAdapter
 * over the model's list. The adapter draws each row with the money or coin icon preloaded in the
 * constructor, chosen by reward type.
 */
package app.topic.detail.holder;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.ui.mvp.BasePresenter2;
import webview.router.UrlRouterHolder;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.detail.TopicRewardItemData;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailRewardViewModel;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailRewardView;

import java.util.List;
import java.util.Locale;

public class RewardPresenter extends BasePresenter2<TopicDetailRewardView, TopicDetailRewardViewModel> {

    /**
     * Both icons are loaded once here and shared by every row the adapter draws.
     */
    public Drawable moneyDrawable;
    public Drawable coinDrawable;

    public RewardPresenter(TopicDetailRewardView view) {
        super(view);
        coinDrawable = view.getResources().getDrawable(R.drawable.saturn__income_coin);
        moneyDrawable = view.getResources().getDrawable(R.drawable.saturn__income_money);
    }

    @Override
    public void bind(TopicDetailRewardViewModel model) {
        if (CollectionUtils.isEmpty(model.dataList)) {
            view.setVisibility(View.GONE);
            // Direct children are hidden as well as the view itself, and shown again below, so
            // their visibility always follows the reward list.
            for (int i = 0; i < view.getChildCount(); i++) {
                view.getChildAt(i).setVisibility(View.GONE);
            }
            return;
        }

        view.setVisibility(View.VISIBLE);
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).setVisibility(View.VISIBLE);
        }
        // A new adapter is set on each bind, so the list is rebuilt from the current model.
        view.rewardList.setAdapter(new RewardAdapter(model.dataList));
    }

    public class RewardAdapter extends BaseAdapter {

        /**
         * The adapter keeps the list it was given, so changes made to that list later show up in
         * getCount and getView.
         */
        public List<TopicRewardItemData> rewards;

        public RewardAdapter(List<TopicRewardItemData> rewards) {
            this.rewards = rewards;
        }

        @Override
        public int getCount() {
            return rewards.size();
        }

        @Override
        public Object getItem(int position) {
            return rewards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TopicRewardItemData item = rewards.get(position);

            // Each call inflates a new row and ignores convertView, so rows are never recycled.
            convertView = LayoutInflater.from(view.getContext()).inflate(R.layout.saturn__topic_detail_reward_item,
                    parent, false);

            TextView titleTv = (TextView) convertView.findViewById(R.id.topic_detail_reward_title_tv);
            TextView amountTv = (TextView) convertView.findViewById(R.id.topic_detail_reward_amount_tv);

            // The reward description is parsed as HTML. Clicking the row opens the item's action
            // link.
            titleTv.setText(Html.fromHtml(item.getRewardDescription()));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouterHolder.open(item.getActionLink());
                }
            });

            double allowance = item.getAllowance();
            // Type 1 shows the money icon and an amount with two decimals, and any other type
            // shows the coin icon with the amount rounded to a whole number. For example, type 1
            // with amount 3.5 and no allowance gives "+3.50".
            if (item.getRewardType() == 1) {
                amountTv.setCompoundDrawablesWithIntrinsicBounds(null, null, moneyDrawable, null);
                // An allowance of zero or less leaves the plain amount. A positive allowance adds
                // a prefixed allowance before the amount.
                if (allowance <= 0) {
                    amountTv.setText(String.format(Locale.getDefault(), "+%.2f", item.getAmount()));
                } else {
                    amountTv.setText(String.format(Locale.getDefault(), "提额+%1.2f,  +%2.2f",
                            allowance, item.getAmount()));
                }
            } else {
                amountTv.setCompoundDrawablesWithIntrinsicBounds(null, null, coinDrawable, null);
                if (allowance <= 0) {
                    // The amount is rounded to a whole number, so 12.0 shows as "+12".
                    amountTv.setText(String.format(Locale.getDefault(), "+%.0f", item.getAmount()));
                } else {
                    amountTv.setText(String.format(Locale.getDefault(), "提额+%1.2f,  +%.0f",
                            allowance, item.getAmount()));
                }
            }

            return convertView;
        }
    }
}
