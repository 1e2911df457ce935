/*
 * Binds TordaRiaEntity rows into a reused list-item layout and sets up each row's subscribe
 * button. Name, summary and count text are parsed as HTML, and the avatar is loaded through
 * ImageLoader. On each bind the button takes one form: a SubscribeButton that switches between two
 * styled states, a hidden button, or a click handler that opens the item through
 * OpenWithToutiaoManager. The two event-id fields are logged through EventUtil from the
 * SubscribeButton callbacks.
 */
package app.tordaria.subscribe;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.util.StringUtils;
import app.common.DimensionUtils;
import app.common.image.ImageLoader;
import app.news.category.SubscribeButton;
import app.news.list.BaseListAdapter;
import app.openwith.toutiao.BindCategory;
import app.openwith.toutiao.TordaRiaBindCategory;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import java.util.List;

/**
 * Renders one row per TordaRiaEntity. What the subscribe button does depends on which
 * OpenWithToutiaoManager check passes first.
 */
public class TordaRiaSubscribeAdapter extends BaseListAdapter<TordaRiaEntity> {

    /**
     * Both ids are optional. onBindDefault logs subscribeEventId and onSubscribeCheckDone logs
     * unsubscribeEventId, and a null or empty id logs nothing.
     */
    public String subscribeEventId;
    public String unsubscribeEventId;

    public TordaRiaSubscribeAdapter(List<TordaRiaEntity> items) {
        super(items);
    }

    @Override
    public View bindView(final TordaRiaEntity data, final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // inflate with attachToRoot false takes the parent's layout params without adding the row.
        // The ViewHolder constructor stores itself as the view tag, and the reuse branch reads
        // that tag back.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.toutiao__subscribe_list_view, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Fields are read from getItems() at position, not from the data argument, so the two must
        // refer to the same row.
        ImageLoader.display(getItems().get(position).avatar, holder.avatar);
        holder.name.setText(Html.fromHtml(getItems().get(position).name));
        holder.summary.setText(Html.fromHtml(getItems().get(position).summary));
        // The formatted count gets a fixed text suffix before the whole string is parsed as HTML.
        String subscribeCountText = DimensionUtils.formatCount(getItems().get(position).subscriptionCount) + "订阅";
        holder.subscribeCount.setText(Html.fromHtml(subscribeCountText));
            // Final so the anonymous click listener below can capture it.
            final long tordaRiaId = getItems().get(position).tordaRiaId;
            // The checks run in this order, so direct subscription takes priority over both hide
            // checks.
            if(OpenWithToutiaoManager.canSubscribeDirectly(CallalinConfig.getContext())){
                ViewHolder finalHolder = holder;
                // The literal 4, the channel key and the two label strings go unchanged to
                // SubscribeButton. Its callbacks below restyle the same TextView.
                new SubscribeButton(holder.subscribeButton, CallalinConfig.getCurrentActivity(),
                        4, tordaRiaId,
                        "subscribe_channel",
                        "头条-订阅频道-订阅号列表-搜索结果列表订阅总次数",
                        "头条-订阅频道-订阅号列表-搜索结果列表取消订阅总次数",new SubscribeButton.EmptySubscribeListener(){

                    @Override
                    public void onBindDefault() {
                        if (StringUtils.isNotEmpty(subscribeEventId)) {
                            EventUtil.onEvent(subscribeEventId);
                        }
                        // Unsubscribed look: the main red text colour, the subscribe icon on the
                        // left, and the unsubscribed background selector.
                        finalHolder.subscribeButton.setText("订阅");
                        finalHolder.subscribeButton.setTextColor(CallalinConfig.getCurrentActivity().getResources().getColor(R.color.toutiao__color_main_red_day));
                        Drawable leftDrawable = CallalinConfig.getCurrentActivity().getResources().getDrawable(R.drawable.toutiao__ic_subscribe_2);
                        finalHolder.subscribeButton.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                        finalHolder.subscribeButton.setBackgroundResource(R.drawable.toutiao__subscribe_btn_selector_2);
                        finalHolder.subscribeButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSubscribeCheckDone() {
                        if (StringUtils.isNotEmpty(unsubscribeEventId)) {
                            EventUtil.onEvent(unsubscribeEventId);
                        }

                        // Subscribed look: opaque grey text (0xFF666666), no icon, and the
                        // subscribed background.
                        finalHolder.subscribeButton.setText("查看");
                        finalHolder.subscribeButton.setTextColor(0xFF666666);
                        finalHolder.subscribeButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        finalHolder.subscribeButton.setBackgroundResource(R.drawable.toutiao__subscribed_select_bg_2);
                        finalHolder.subscribeButton.setVisibility(View.VISIBLE);
                    }
                });
            }else if(OpenWithToutiaoManager.shouldHideSubscribe(CallalinConfig.getContext())){
                // Either hide check gives the same result: the button is removed from layout with
                // GONE.
                holder.subscribeButton.setVisibility(View.GONE);
            }else if(OpenWithToutiaoManager.shouldHideOpenEntry(CallalinConfig.getContext())){
                holder.subscribeButton.setVisibility(View.GONE);
            }else {
                // Set to VISIBLE on each bind because a reused row may still be GONE from an
                // earlier bind that took a hide branch.
                holder.subscribeButton.setVisibility(View.VISIBLE);
                holder.subscribeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh TordaRiaBindCategory is built on every click. A cached one is
                        // shown in place; otherwise its request is handed to
                        // OpenWithToutiaoManager.
                        BindCategory bindCategory = new TordaRiaBindCategory(tordaRiaId);
                        if(bindCategory.isCached()){
                            bindCategory.loadAndShow();
                        }else {
                            OpenWithToutiaoManager.open(CallalinConfig.getContext(),bindCategory.createRequest());
                        }
                    }
                });
            }
        return convertView;
    }

    /**
     * Holds the five child views of one row, so a reused row needs no new findViewById lookups.
     */
    public class ViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView subscribeCount;
        public TextView subscribeButton;
        public TextView summary;

        public ViewHolder(View view) {
            this.avatar = (ImageView) view.findViewById(R.id.imgv_avatar);
            this.name = (TextView) view.findViewById(R.id.tordaria_name);
            this.summary = (TextView) view.findViewById(R.id.tv_summary);
            this.subscribeCount = (TextView) view.findViewById(R.id.tv_subscribe_count);
            this.subscribeButton = (TextView) view.findViewById(R.id.tv_subscribe);
            view.setTag(this);
        }
    }
}
