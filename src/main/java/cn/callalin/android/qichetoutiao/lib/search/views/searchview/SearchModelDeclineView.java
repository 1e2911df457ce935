/*
 * Renders the price-drop block of search results as one column of up to three car offers. Each
 * offer shows its original, current and drop price, plus dealer name, distance and area. Items
 * come from the entity's decline list through getItems. createFooterView builds the title bar, and
 * createHeaderView builds the link row to the full list. Each button keeps its target in its view
 * tag: buy and ask share this class's onClick, which navigates to the tagged protocol, and the
 * call button dials the tagged number.
 */
package cn.callalin.android.qichetoutiao.lib.search.views.searchview;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callphone.CallManager;
import app.core.util.StringUtils;
import app.common.ArticleNavigator;
import app.common.DimensionUtils;
import app.common.image.ImageLoader;

import cn.callalin.android.core.callphone.PhoneCallRequest;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchDeclineItemEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.SearchModelTitleView;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelBaseView;

import java.util.List;

public class SearchModelDeclineView extends SearchModelBaseView<SearchDeclineItemEntity> implements View.OnClickListener {
    public SearchModelDeclineView(Context context) {
        super(context);
    }

    @Override
    public View createFooterView(View view, ViewGroup parent) {
        // No entity means nothing is bound yet, so no title bar is built.
        if (entity == null) {
            return null;
        }

        // A recycled view is reused as is, and the cast below assumes it came from
        // createTitleView; a fresh title view is made only when none is passed.
        if (view == null) {
            view = createTitleView();
        }
        SearchModelTitleView searchModelTitleView = (SearchModelTitleView) view;
        String title = null;
        if (entity != null && entity.searchModelHeaderEntity != null) {
            title = entity.searchModelHeaderEntity.title;
        }

        // A missing or empty header title falls back to the fixed label.
        if (StringUtils.isEmpty(title)) {
            title = "降价排行榜";
        }
        searchModelTitleView.getTitle().setText(title);
        // The title bar's own more control stays hidden; the link to the full list is the row
        // built in createHeaderView.
        searchModelTitleView.getMore().setVisibility(View.GONE);

        return view;
    }

    @Override
    public int getRowCount() {
        // Three rows of one column each (see getColumnCount).
        return 3;
    }

    @Override
    public List<SearchDeclineItemEntity> getItems(ArticleListEntity entity) {
        if (entity != null && entity.declineEntity != null) {
            return entity.declineEntity.itemList;
        }
        return null;
    }

    @Override
    public void initContent() {
        setBottomLineVisible(true);
    }

    @Override
    public ViewGroup.LayoutParams getFooterLayoutParams() {
        return null;
    }

    @Override
    public ViewGroup.LayoutParams getHeaderLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // The tag is the protocol set in createItemView: calculatorProtocol for buy, priceProtocol
        // for ask. A null or empty tag makes the tap do nothing.
        String url = (String) v.getTag();
        if (StringUtils.isEmpty(url)) {
            return;
        }
        ArticleNavigator.navigate(url);
    }

    @Override
    public View createHeaderView(View view, ViewGroup parent) {
        // The label is fixed; the target is the decline list's navProtocol, or null when the
        // entity or its decline data is missing.
        return getMoreFooter(view, parent, "查看更多降价排行", entity != null && entity.declineEntity != null ? entity.declineEntity.navProtocol : null);
    }

    @Override
    public boolean isTopLineVisible() {
        return true;
    }

    @NonNull
    @Override
    public View createItemView(final SearchDeclineItemEntity item, int index, View view, ViewGroup parent) {
        // The row is inflated only when no recycled view is given. Every field below is rebound on
        // each call, so a reused row keeps no stale data.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.toutiao__search_decline_item_view, parent, false);
        }

        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView image = (ImageView) view.findViewById(R.id.image_container);
        TextView priceOld = (TextView) view.findViewById(R.id.price_old);
        TextView priceNew = (TextView) view.findViewById(R.id.price_new);
        TextView priceDecline = (TextView) view.findViewById(R.id.price_decline);

        TextView name = (TextView) view.findViewById(R.id.name);
        TextView distance = (TextView) view.findViewById(R.id.distance);
        TextView address = (TextView) view.findViewById(R.id.address);
        View sLine1 = view.findViewById(R.id.s_line1);
        View sLine2 = view.findViewById(R.id.s_line2);

        View callPhone = view.findViewById(R.id.call);
        View ask = view.findViewById(R.id.ask);
        View buy = view.findViewById(R.id.buy);

        ImageLoader.display(item.carImg, image, ImageLoader.optionsWithoutError(DimensionUtils.dpToPx(81.0F)));
        title.setText(item.carTitle);
        priceOld.setText(DimensionUtils.formatWithUnit(item.price, ""));
        // The current price is derived, not stored: a price of 15.0 with a decline of 2.0 shows
        // 13.0, while the original price gets a strike-through.
        priceNew.setText(DimensionUtils.formatWithUnit(item.price - item.decline, ""));
        priceDecline.setText("↓直降" + DimensionUtils.formatWithUnit(item.decline, ""));
        priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        bindTextOrHide(name, item.shortName, sLine1);
        // A missing distance counts as 0, and the int cast drops the fraction, so 1234.7 meters is
        // formatted as 1234.
        bindTextOrHide(distance, DimensionUtils.formatDistance((int) ((item.distanceInMeters == null ? 0.0F : item.distanceInMeters))), sLine2);
        bindTextOrHide(address, item.saleAreaType, null);

        // Tags carry each button's target, so one shared listener can serve the buy and ask
        // buttons of every row.
        buy.setTag(item.calculatorProtocol);
        ask.setTag(item.priceProtocol);
        callPhone.setTag(item.phone);
        buy.setOnClickListener(SearchModelDeclineView.this);
        ask.setOnClickListener(SearchModelDeclineView.this);
        // The number is read from the tag at click time and an empty one is skipped. CallManager
        // then dials with confirmation turned off.
        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = (String) view.getTag();
                if (StringUtils.isEmpty(phoneNumber)) {
                    return;
                }
                PhoneCallRequest phoneCallRequest =
                        new PhoneCallRequest(phoneNumber, "00000000-0000-0000-0000-000000000000",
                                "头条-搜索结果-车系-询价", "");
                phoneCallRequest.setNeedConfirm(false);
                CallManager.getInstance().call(phoneCallRequest);
            }
        });
        return view;
    }

    /**
     * Shows content in textView, or hides the view when content is null or empty. The optional
     * separator follows the same visibility, so no divider is left beside a hidden field. Both
     * branches set visibility, which a recycled row needs to undo an earlier hide.
     */
    public final void bindTextOrHide(TextView textView, String content, @Nullable View line){
        if(StringUtils.isEmpty(content))
        {
            textView.setVisibility(View.GONE);
            if(line != null)
            {
                line.setVisibility(View.GONE);
            }
        }else
        {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
            if(line != null)
            {
                line.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(SearchDeclineItemEntity item, View view, int index) {
        // A tap on the row itself opens the item's own navProtocol, which is separate from the
        // button targets.
        ArticleNavigator.navigate(item.navProtocol);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }
}
