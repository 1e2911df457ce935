package cn.callalin.android.qichetoutiao.lib.detail.relatedcar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DimensionUtils;
import app.video.detail2.NewsUtils;

import cn.callalin.android.qichetoutiao.lib.detail.CarSerials;

import java.util.List;

/**
 * The car series an article page relates to, one row each (name and price range); a tap opens the
 * series' page. Hidden when there are none.
 */
public class RelatedCarView extends LinearLayout {

    public RelatedCarView(Context context) {
        this(context, null);
    }

    public RelatedCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    /** articleType is the article's type, which the rows don't depend on. */
    public void bind(List<CarSerials> serials, long articleId, int articleType) {
        removeAllViews();
        if (serials == null || serials.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (final CarSerials serial : serials) {
            if (serial == null) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            row.setText(serial.getName() + "  " + DimensionUtils.formatPriceRange(serial.getMinPrice(), serial.getMaxPrice()));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsUtils.openCarSerialPage(serial.getCarSerialUrl(), serial.getId(), serial.getName());
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        setVisibility(getChildCount() > 0 ? VISIBLE : GONE);
    }
}
