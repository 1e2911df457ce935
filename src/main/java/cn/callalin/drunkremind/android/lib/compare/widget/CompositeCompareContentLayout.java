/*
 * Fills a two-column comparison of two cars from a CarInfo pair: prices and loan estimates, six
 * comparison lines, highlights, distinct features and inspection items. The constructor inflates
 * the layout and caches child views, so setData can be called as soon as the view exists. setData
 * sets sourceMode and then runs one bind method per section; each section hides itself when
 * neither car has data for it. A bargain click goes from a Left/RightBargainListener through
 * QueryConfigFetcher to a callback that calls showBargainDialog, which reads the sourceMode left
 * by the last setData.
 */
package cn.callalin.drunkremind.android.lib.compare.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clue.dialog.ClueSubmitDialog;
import app.compare.adapter.AnswerBinder;
import app.compare.adapter.AppComponents;
import app.core.utils.DensityUtils;
import app.core.utils.Logger;
import app.core.utils.NumberUtils;
import app.core.util.StringUtils;
import app.format.price.LoanCalculator;
import app.core.statistics.StatisticsManager;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.android.shrinkflowLayout.FlowLayout;
import cn.callalin.drunkremind.android.model.CarDetectInfo;
import cn.callalin.drunkremind.android.model.CarHighLight;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 综合对比内容：左右两辆车的价格、参数、亮点、特征及检测项对比
 */
public class CompositeCompareContentLayout extends FrameLayout {
    /**
     * Left-column price views, assigned in initViews and filled by bindLeftPrices; bargainLeft
     * only gets a click listener.
     */
    public TextView priceLeft;
    public TextView newPriceLeft;
    public TextView bargainLeft;
    public TextView loanDownPaymentLeft;
    public TextView loanMonthlyPayLeft;
    /**
     * Right-column counterparts of the left price views, filled by bindRightPrices.
     */
    public TextView priceRight;
    public TextView newPriceRight;
    public TextView bargainRight;
    public TextView loanDownPaymentRight;
    public TextView loanMonthlyPayRight;
    /**
     * Comparison rows, each filled through bindLine with both cars' display strings and a split
     * fraction computed in bindCompareLines.
     */
    public CompositeCompareLineItem cityItem;
    public CompositeCompareLineItem ageItem;
    public CompositeCompareLineItem mileageItem;
    public CompositeCompareLineItem displacementItem;
    public CompositeCompareLineItem gearboxItem;
    public CompositeCompareLineItem emissionItem;
    /**
     * Highlight section; highlightAllLayout is the expand/collapse toggle that rebinds the list
     * with a different row limit.
     */
    public TextView highlightTitle;
    public RecyclerView highlightList;
    public View highlightDivider;
    public View highlightAllLayout;
    public TextView highlightAllText;
    /**
     * Feature section; the two FlowLayouts hold the generated tags for features only one car has.
     */
    public TextView featureTitle;
    public View featureLayout;
    public FlowLayout featureLeft;
    public FlowLayout featureRight;
    /**
     * Inspection report section, filled by bindDetectItems.
     */
    public TextView reportTitle;
    public RecyclerView reportList;
    public View reportDivider;
    /**
     * 1 when both cars' dataSource is 17, otherwise 0; written by setData and read later by
     * showBargainDialog to choose the ClueSubmitDialog.newInstance overload.
     */
    public int sourceMode = 1;

    /**
     * Code-created instance; delegates so inflation happens on the same path as XML inflation.
     */
    public CompositeCompareContentLayout(Context context) {
        this(context, null);
    }

    /**
     * Calls initViews here so every view field is assigned before any bind method can run.
     */
    public CompositeCompareContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates with this as the parent, which attaches the children directly to this FrameLayout,
     * then looks each child up once.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.optimus__composite_compare_content_item, this);
        priceLeft = findViewById(R.id.tv_composite_compare_content_item_price_left);
        newPriceLeft = findViewById(R.id.tv_composite_compare_content_item_new_price_left);
        bargainLeft = findViewById(R.id.tv_composite_compare_content_item_bargain_left);
        loanDownPaymentLeft = findViewById(R.id.tv_composite_compare_content_item_loan_down_payment_left);
        loanMonthlyPayLeft = findViewById(R.id.tv_composite_compare_content_item_loan_monthly_pay_left);
        priceRight = findViewById(R.id.tv_composite_compare_content_item_price_right);
        newPriceRight = findViewById(R.id.tv_composite_compare_content_item_new_price_right);
        bargainRight = findViewById(R.id.tv_composite_compare_content_item_bargain_right);
        loanDownPaymentRight = findViewById(R.id.tv_composite_compare_content_item_loan_down_payment_right);
        loanMonthlyPayRight = findViewById(R.id.tv_composite_compare_content_item_loan_monthly_pay_right);
        cityItem = findViewById(R.id.layout_composite_compare_content_item_line_city);
        ageItem = findViewById(R.id.layout_composite_compare_content_item_line_age);
        mileageItem = findViewById(R.id.layout_composite_compare_content_item_line_mileage);
        displacementItem = findViewById(R.id.layout_composite_compare_content_item_line_displacement);
        gearboxItem = findViewById(R.id.layout_composite_compare_content_item_line_gearbox);
        emissionItem = findViewById(R.id.layout_composite_compare_content_item_line_emission);
        highlightTitle = findViewById(R.id.tv_composite_compare_content_item_highlight_title);
        highlightList = findViewById(R.id.rv_composite_compare_content_item_highlight);
        highlightDivider = findViewById(R.id.v_composite_compare_content_item_highlight_divider);
        highlightAllLayout = findViewById(R.id.v_composite_compare_content_item_highlight_all);
        highlightAllText = findViewById(R.id.tv_composite_compare_content_item_highlight_all);
        featureTitle = findViewById(R.id.tv_composite_compare_content_item_feature_title);
        featureLayout = findViewById(R.id.layout_composite_compare_content_item_feature);
        featureLeft = findViewById(R.id.layout_composite_compare_content_item_feature_left);
        featureRight = findViewById(R.id.layout_composite_compare_content_item_feature_right);
        reportTitle = findViewById(R.id.tv_composite_compare_content_item_report_title);
        reportList = findViewById(R.id.rv_composite_compare_content_item_report);
        reportDivider = findViewById(R.id.v_composite_compare_content_item_report_divider);
        // Each RecyclerView gets its own LinearLayoutManager, because one manager instance cannot
        // be attached to two RecyclerViews.
        LinearLayoutManager highlightManager = new LinearLayoutManager(getContext());
        LinearLayoutManager reportManager = new LinearLayoutManager(getContext());
        // The highlight prefetch count of 3 matches the collapsed row limit that setData passes to
        // bindHighlights.
        highlightManager.setInitialPrefetchItemCount(3);
        reportManager.setInitialPrefetchItemCount(5);
        highlightList.setLayoutManager(highlightManager);
        reportList.setLayoutManager(reportManager);
    }

    /**
     * Entry point. The pair itself must be non-null; if either car is null, only a log line is
     * written and every view keeps whatever the previous call bound.
     */
    public void setData(Pair<CarInfo, CarInfo> carInfoPair) {
        CarInfo leftCar = carInfoPair.first;
        CarInfo rightCar = carInfoPair.second;
        if (leftCar != null && rightCar != null) {
            int leftSourceType = leftCar.dataSource;
            int rightSourceType = rightCar.dataSource;
            // Set before the bargain listeners are attached below, so any later click sees the
            // mode for this pair.
            sourceMode = leftSourceType == 17 && rightSourceType == 17 ? 1 : 0;
            bindLeftPrices(leftCar); // 绑定左侧价格数据
            bindRightPrices(rightCar); // 绑定右侧价格数据
            bindCompareLines(leftCar, rightCar);
            // The limit 3 makes the highlights start collapsed; the toggle in bindHighlights
            // switches between 3 and -1.
            bindHighlights(leftCar, rightCar, 3);
            bindFeatures(leftCar, rightCar);
            bindDetectItems(leftCar, rightCar);
        } else {
            Logger.log("CompositeCompareContentLayout", "Car is null");
        }
    }

    /**
     * Each fraction passed to bindLine is derived from the two values, and 0.5 stands for "no
     * difference". Age and mileage pass 1 minus the left car's share, because a smaller value is
     * better for them; displacement passes the left share unchanged.
     */
    public final void bindCompareLines(CarInfo carLeft, CarInfo carRight) {
        // 城市
        bindLine(cityItem, carLeft.cityName, carRight.cityName, 0.5F);
        // 车龄
        int ageLeft = this.parseDurationMonths(carLeft.age);
        // Both ages are reduced to whole months so mixed text such as years plus months can be
        // added. A zero total falls back to 0.5 to avoid dividing by zero.
        int ageRight = this.parseDurationMonths(carRight.age);
        int ageSum = ageLeft + ageRight;
        // Example: left "2年3个月" gives 27 months and right "1年" gives 12, so the left share is
        // 27/39 ≈ 0.692 and the age row gets 1 − 0.692 ≈ 0.308.
        float startPercent = ageSum != 0 ? (float) ageLeft / (float) ageSum : 0.5F;
        bindLine(ageItem, carLeft.age, carRight.age, 1.0F - startPercent); // 越小越好，需要反转
        // 里程
        int mileLeft = carLeft.mileage;
        int mileRight = carRight.mileage;
        int mileSum = mileLeft + mileRight;
        // Example: mileages 3 and 1 give a left share of 0.75, so the row gets 0.25. When both are
        // 0 the row gets 1 − 0.5 = 0.5.
        startPercent = mileSum != 0 ? (float) mileLeft / (float) mileSum : 0.5F;
        bindLine(mileageItem, carLeft.getDisplayedMileage(), carRight.getDisplayedMileage(), 1.0F - startPercent); // 越小越好，需要反转
        // 变速箱
        bindLine(gearboxItem, carLeft.getDisplayedGearBox(), carRight.getDisplayedGearBox(), 0.5F); // 没法比较，默认0.5比例
        // 排量
        float disLeft;
        // Stays 0.5 unless both displacements are non-null and their sum is non-zero. Example: 1.5
        // and 2.0 give 1.5/3.5 ≈ 0.429, passed without inversion.
        float dis = 0.5F;
        if (carLeft.displacement != null && carRight.displacement != null) {
            disLeft = carLeft.displacement;
            float disRight = carRight.displacement;
            float disSum = disLeft + disRight;
            if (disSum != 0.0F) {
                dis = carLeft.displacement / disSum;
            }
        }
        bindLine(displacementItem, carLeft.getDisplayedDisplacement(), carRight.getDisplayedDisplacement(), dis);
        // 排放
        bindLine(emissionItem, carLeft.emissionStandard, carRight.emissionStandard, 0.5F); // 没法比较，默认0.5比例
    }

    /**
     * Turns "<n>年" and/or "<n>个月" text into months. Examples: "2年3个月" → 24 + 3 = 27, "8个月" → 8,
     * "3年" → 36. Empty content returns 0.
     */
    public final int parseDurationMonths(String content) {
        if (StringUtils.isEmpty(content)) {
            return 0;
        } else {
            // The year part counts only when "年" has at least one character before it; with "年" at
            // index 0 the year part adds nothing.
            int YEAR_TAG = content.indexOf("年");
            int months = 0;
            if (YEAR_TAG > 0) {
                months += NumberUtils.parseInt(content.substring(0, YEAR_TAG), 0) * 12;
            }

            // The month number is read from just after "年" when that marker is present, otherwise
            // from the start of the string. Example: in "2年3个月", substring(2, 3) is "3".
            int MONTH_TAG = content.indexOf("个月");
            if (MONTH_TAG > 0) {
                int i = YEAR_TAG >= 0 ? YEAR_TAG + 1 : 0;
                months += NumberUtils.parseInt(content.substring(i, MONTH_TAG), 0);
            }

            return months;
        }
    }

    /**
     * 绑定亮点数据
     */
    public final void bindHighlights(final CarInfo carLeft, final CarInfo carRight, final int maxItemCount) {
        // Rebuilds the highlight rows. A maxItemCount of 0 or less means no limit, and the toggle
        // calls this method again with -1 or 3. The car lists are copied so that the
        // retainAll/removeAll steps below never modify the CarInfo data.
        List<CarHighLight> leftList;
        if (carLeft.highlight == null) {
            leftList = new ArrayList(); // 空数组
        } else {
            leftList = new ArrayList(carLeft.highlight);
        }
        List<CarHighLight> rightList;
        // 亮点信息
        if (carRight.highlight == null) {
            rightList = new ArrayList();
        } else {
            rightList = new ArrayList(carRight.highlight);
        }

        int leftTotal = leftList.size();
        int rightTotal = rightList.size();
        // With nothing on either side, the section is hidden and both the adapter and the toggle
        // listener are dropped, so no stale rows or clicks remain.
        if (leftList.size() == 0 && rightList.size() == 0) {
            this.highlightTitle.setVisibility(View.GONE);
            this.highlightList.setVisibility(View.GONE);
            this.highlightList.setAdapter(null);
            this.highlightDivider.setVisibility(View.GONE);
            this.highlightAllLayout.setVisibility(View.GONE);
            this.highlightAllLayout.setOnClickListener(null);
        } else {
            this.highlightTitle.setVisibility(View.VISIBLE);
            this.highlightList.setVisibility(View.VISIBLE);
            this.highlightDivider.setVisibility(View.VISIBLE);
            // Shared highlights are found by equals and keep the left list's order, and each one
            // becomes a row with the same item on both sides. Shared rows come first and take
            // slots from the limit before any one-sided rows.
            List<CarHighLight> mixList = new ArrayList(leftList);
            mixList.retainAll(rightList); // 左右都有的数据放一起
            List<Pair<CarHighLight, CarHighLight>> highLights = new ArrayList(mixList.size());
            int i;
            for (i = 0; i < mixList.size() && (i < maxItemCount || maxItemCount <= 0); ++i) {
                CarHighLight highLight = mixList.get(i);
                highLights.add(Pair.create(highLight, highLight));
            }
            // 亮点剩下的混乱在一起
            if (maxItemCount <= 0 || highLights.size() < maxItemCount) {
                // removeAll drops every occurrence of a shared item, so only one-sided highlights
                // are paired next.
                leftList.removeAll(mixList);
                rightList.removeAll(mixList);
                int leftSize = leftList.size();
                int rightSize = rightList.size();
                // Leftovers are paired by index, and the shorter side is padded with null.
                // Example: left [A,B,C,D], right [B,E], limit 3 → (B,B), (A,E), (C,null).
                for (i = 0; (i < leftSize || i < rightSize) && (maxItemCount <= 0 || highLights.size() < maxItemCount); ++i) {
                    highLights.add(Pair.create(i < leftSize ? leftList.get(i) : null, i < rightSize ? rightList.get(i) : null));
                }
            }
            // 绑定亮点数据到高亮list中
            this.highlightList.setAdapter(new AppComponents(highLights));

            // The expand state appears when either car had more highlights than the limit. In the
            // example above, left has 4 > 3, so clicking rebinds the same captured cars with no
            // limit.
            if (maxItemCount > 0 && (leftTotal > maxItemCount || rightTotal > maxItemCount)) {
                highlightAllLayout.setVisibility(View.VISIBLE);
                highlightAllText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.optimus__xialagengduo, 0);
                // The anonymous listener captures the final carLeft/carRight, so the toggle keeps
                // working on this pair until the next setData replaces it.
                highlightAllLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindHighlights(carLeft, carRight, -1);
                    }
                });
            } else if (maxItemCount <= 0 || leftList.size() > maxItemCount || rightList.size() > maxItemCount) {
                // Reached in practice by the unlimited call (-1): the collapse icon is shown, and
                // clicking rebinds with the limit 3.
                highlightAllLayout.setVisibility(View.VISIBLE);
                highlightAllText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.optimus__shouqi, 0);
                highlightAllLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindHighlights(carLeft, carRight, 3);
                    }
                });
            } else {
                // Everything already fits, so the toggle is hidden and its listener cleared.
                highlightAllLayout.setVisibility(View.GONE);
                highlightAllLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * Pass-through kept for all six rows; the fraction is the third argument of
     * CompositeCompareLineItem.setData.
     */
    public final void bindLine(CompositeCompareLineItem item, String valueLeft, String valueRight, float startPercent) {
        item.setData(valueLeft, valueRight, startPercent);
    }

    /**
     * 车辆特征绑定数据
     */
    public final void bindFeatures(CarInfo carLeft, CarInfo carRight) {
        // 特性list
        List<String> leftFeatures;
        // Copies the lists so the removals below leave the car data intact; a null list counts as
        // empty.
        if (carLeft.featuresList != null) {
            leftFeatures = new LinkedList(carLeft.featuresList);
        } else {
            leftFeatures = new LinkedList();
        }

        List<String> rightFeatures;
        if (carRight.featuresList != null) {
            rightFeatures = new LinkedList(carRight.featuresList);
        } else {
            rightFeatures = new LinkedList();
        }

        // Features both cars share are dropped from both sides, so only differences are shown.
        // Example: left [a,b], right [b,c] → left tag a, right tag c.
        List<String> mixList = new LinkedList(leftFeatures);
        mixList.retainAll(rightFeatures);
        leftFeatures.removeAll(mixList);
        rightFeatures.removeAll(mixList);
        // Old tags are cleared first so repeated setData calls do not stack tags.
        this.featureLeft.removeAllViews();
        this.featureRight.removeAllViews();
        // The section is also hidden when the two cars have exactly the same features, not only
        // when both lists are empty.
        if (leftFeatures.isEmpty() && rightFeatures.isEmpty()) {
            this.featureTitle.setVisibility(View.GONE);
            this.featureLayout.setVisibility(View.GONE);
        } else {
            this.featureTitle.setVisibility(View.VISIBLE);
            this.featureLayout.setVisibility(View.VISIBLE);
            // The left and right colors are also used for each tag's translucent background in
            // createFeatureTag.
            int leftColor = Color.parseColor("#fe6831");
            int rightColor = Color.parseColor("#556ad0");

            ViewGroup.MarginLayoutParams params;
            int margin;
            View view;
            for (String leftFeature : leftFeatures) {
                view = this.createFeatureTag(leftFeature, leftColor);
                // -2 is WRAP_CONTENT for both dimensions. The 5dp margins on the right, top and
                // bottom space the tags; there is no left margin.
                params = new ViewGroup.MarginLayoutParams(-2, -2);
                margin = DensityUtils.dp2px(5.0F);
                params.rightMargin = margin;
                params.bottomMargin = margin;
                params.topMargin = margin;
                this.featureLeft.addView(view, params);
            }
            for (String rightFeature : rightFeatures) {
                view = this.createFeatureTag(rightFeature, rightColor);
                params = new ViewGroup.MarginLayoutParams(-2, -2);
                margin = DensityUtils.dp2px(5.0F);
                params.rightMargin = margin;
                params.bottomMargin = margin;
                params.topMargin = margin;
                this.featureRight.addView(view, params);
            }
        }
    }

    /**
     * Aligns the two inspection lists into rows by item name, with null for a missing side, and
     * hides the section when both are empty. Copies protect the CarInfo lists from the remove
     * calls below.
     */
    public final void bindDetectItems(CarInfo carLeft, CarInfo carRight) {
        List<CarDetectInfo.DetectItem> leftCarDetectItems;
        if (carLeft.detectInfo != null && carLeft.detectInfo.detectItems != null) {
            leftCarDetectItems = new ArrayList<>(carLeft.detectInfo.detectItems);
        } else {
            leftCarDetectItems = new ArrayList<>(5);
        }

        List<CarDetectInfo.DetectItem> rightCarDetectItems;
        if (carRight.detectInfo != null && carRight.detectInfo.detectItems != null) {
            rightCarDetectItems = new ArrayList<>(carRight.detectInfo.detectItems);
        } else {
            rightCarDetectItems = new ArrayList<>(5);
        }

        if (leftCarDetectItems.isEmpty() && rightCarDetectItems.isEmpty()) {
            reportTitle.setVisibility(View.GONE);
            reportList.setVisibility(View.GONE);
            reportDivider.setVisibility(View.GONE);
            reportList.setAdapter(null);
        } else {
            reportTitle.setVisibility(View.VISIBLE);
            reportList.setVisibility(View.VISIBLE);
            reportDivider.setVisibility(View.VISIBLE);
            // When names repeat within one list, the later item wins in the name map.
            Map<String, CarDetectInfo.DetectItem> leftMap = new HashMap(leftCarDetectItems.size());
            Map<String, CarDetectInfo.DetectItem> rightMap = new HashMap(rightCarDetectItems.size());

            for (CarDetectInfo.DetectItem detectItem : leftCarDetectItems) {
                leftMap.put(detectItem.name, detectItem);
            }
            for (CarDetectInfo.DetectItem detectItem : rightCarDetectItems) {
                rightMap.put(detectItem.name, detectItem);
            }
            List<Pair<CarDetectInfo.DetectItem, CarDetectInfo.DetectItem>> mixList = new ArrayList(5);
            // Left order drives the row order. Example: left [oil, tire], right [tire, paint] →
            // (oil,null), (tire,tire), then (null,paint).
            for (CarDetectInfo.DetectItem item : leftCarDetectItems) {
                CarDetectInfo.DetectItem detectItem = rightMap.get(item.name);
                mixList.add(Pair.create(item, detectItem));
                if (detectItem != null) {
                    // Matched right items are removed so they are not added again as right-only
                    // rows.
                    rightCarDetectItems.remove(detectItem);
                }
            }
            // What remains is normally right-only, so leftMap gives null; a left item appears here
            // only when the right list repeated a name.
            for (CarDetectInfo.DetectItem item : rightCarDetectItems) {
                CarDetectInfo.DetectItem detectItem = leftMap.get(item.name);
                mixList.add(Pair.create(detectItem, item));
            }
            // The adapter receives the rows in the order built above.
            reportList.setAdapter(new AnswerBinder(mixList));
        }
    }

    /**
     * 创建特征标签
     */
    public final View createFeatureTag(String content, int color) {
        // Builds one pill-shaped tag; gravity 17 is Gravity.CENTER, and setTextSize without a unit
        // uses sp.
        TextView textView = new TextView(this.getContext());
        textView.setGravity(17);
        textView.setTextColor(color);
        textView.setText(content);
        textView.setTextSize(14.0F);
        int padding = DensityUtils.dp2px(8.0F);
        textView.setPadding(padding, padding, padding, padding);
        GradientDrawable drawable = new GradientDrawable();
        // The background uses the same color at alpha 25 of 255, so each tag is a faint tint of
        // its text color.
        drawable.setColor(Color.argb(25, Color.red(color), Color.green(color), Color.blue(color)));
        drawable.setCornerRadius(DensityUtils.dp2px(20.0F));
        textView.setBackground(drawable);
        return textView;
    }

    /**
     * Fills the left price block. bindRightPrices repeats the same steps with a different color
     * and listener, so a change here usually has to be mirrored there.
     */
    public final void bindLeftPrices(CarInfo leftCar) {
        SpannableStringBuilder priceText = new SpannableStringBuilder();
        // "万" is stripped and appended again so the span below covers exactly the unit. Example:
        // "12.50万" → "12.50" + "万", with only "万" at 14dp.
        priceText.append(leftCar.getOnSalePrice(2).replace("万", "")); // 销售价格
        int priceLength = priceText.length();
        priceText.append("万");
        // The span starts at the length recorded before the unit was appended, so the number keeps
        // the TextView's own size.
        priceText.setSpan(new AbsoluteSizeSpan(14, true), priceLength, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceLeft.setText(priceText);

        // The strikethrough covers only the appended range, not the "新车含税 " prefix.
        SpannableStringBuilder newPriceText = new SpannableStringBuilder("新车含税 ");
        int newPriceLength = newPriceText.length();
        newPriceText.append(leftCar.getNewCarPirceRange(2));
        newPriceText.setSpan(new StrikethroughSpan(), newPriceLength, newPriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        newPriceLeft.setText(newPriceText);

        // A new listener is attached on each bind, so the click always refers to the car bound
        // most recently.
        bargainLeft.setOnClickListener(new LeftBargainListener(this, leftCar));

        // A null price is treated as 0, which shows 0 for the down payment.
        double price = 0.0;
        if (leftCar.price != null) {
            price = leftCar.price;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Grouping is forced to ',' so large amounts read with thousands separators.
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.CHINA);
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        format.setDecimalFormatSymbols(symbols);
        format.setGroupingUsed(true);
        // The down payment is 30% of price, rounded. Example: 125000 → 37500 → "37,500".
        builder.append(format.format(Math.round(price * 0.3d))); // 首付计算
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.optimus__orange_red_color)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(16, true), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The label is appended after the spans are set, so it keeps the default color and size.
        builder.append("\n首付(元)");

        loanDownPaymentLeft.setText(builder);
        builder = new SpannableStringBuilder();
        // The remaining 70% of the price is the amount passed to
        // LoanCalculator.calcMonthlyPayment. Example: 125000 → about 87500.
        price = price * 0.7f;
        builder.append(format.format(LoanCalculator.calcMonthlyPayment(price, 4.75f, 24))); // 月供计算
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.optimus__orange_red_color)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(16, true), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("\n月供(元)");

        loanMonthlyPayLeft.setText(builder);
    }

    /**
     * Right-column twin of bindLeftPrices: the same text and calculations, but with the blue color
     * and a RightBargainListener.
     */
    public final void bindRightPrices(CarInfo rightCar) {

        SpannableStringBuilder priceText = new SpannableStringBuilder();
        priceText.append(rightCar.getOnSalePrice(2).replace("万", "")); // 销售价格
        int priceLength = priceText.length();
        priceText.append("万");
        priceText.setSpan(new AbsoluteSizeSpan(14, true), priceLength, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceRight.setText(priceText);
        SpannableStringBuilder newPriceText = new SpannableStringBuilder("新车含税 ");
        int newPriceLength = newPriceText.length();
        newPriceText.append(rightCar.getNewCarPirceRange(2));
        newPriceText.setSpan(new StrikethroughSpan(), newPriceLength, newPriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        newPriceRight.setText(newPriceText);

        // Replaced on every bind, so the callback chain carries the current right car.
        bargainRight.setOnClickListener(new RightBargainListener(this, rightCar));

        double price = 0.0;
        if (rightCar.price != null) {
            price = rightCar.price;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.CHINA);
        DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        format.setDecimalFormatSymbols(symbols);
        format.setGroupingUsed(true);
        // Same 30% down payment rule as the left side; the right side must stay in step with it.
        builder.append(format.format(Math.round(price * 0.3d)));
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.optimus__blue)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(16, true), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("\n首付(元)");
        loanDownPaymentRight.setText(builder);
        builder = new SpannableStringBuilder();
        price = price * 0.7f;
        builder.append(format.format(LoanCalculator.calcMonthlyPayment(price, 4.75F, 24)));
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.getContext(), R.color.optimus__blue)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(16, true), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("\n月供(元)");
        loanMonthlyPayRight.setText(builder);
    }

    /**
     * Last step of the bargain chain, called from a bargain callback with the QueryConfig it
     * received.
     */
    public final void showBargainDialog(CarInfo car, QueryConfig config) {
        // 弹框咨询弹出
        Activity activity = CallalinConfig.getCurrentActivity();
        // Does nothing unless the current activity is a FragmentActivity that is not finishing;
        // the statistics event is recorded only when the dialog is about to open.
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            StatisticsManager.onEvent(this.getContext(), "ershouche-6", "点击综合对比-我要砍价");
            DialogFragment dialogFragment;
            // sourceMode from the last setData selects the overload; mode 0 passes an extra 0.
            if (sourceMode == 1) {
                dialogFragment = ClueSubmitDialog.newInstance(3, car, config);
            } else {
                dialogFragment = ClueSubmitDialog.newInstance(3, car, 0, config);
            }

            // Shown with a null tag through the activity's support fragment manager.
            dialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), null);
        }
    }

}
