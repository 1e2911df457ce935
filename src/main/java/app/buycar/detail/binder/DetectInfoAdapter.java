/*
 * Binds the quality inspection section of a car detail page. It shows the car name, the inspection
 * comment with an expand action, the nonAccident, nonFire and nonBubble badges, and a horizontal
 * row of inspection categories with error and passed counts. When the item has no car, the whole
 * container is hidden; when the car has no inspection data, a default layout with all three badges
 * is shown instead. The ask button fetches a query config and opens a free call dialog. Tapping a
 * category calls showDetectReport, which either hands a deep link to MoonAppLauncher or falls back
 * to openDetectReportPage and openHtmlPage to show the report in an in-app web page.
 */
package app.buycar.detail.binder;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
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

import app.clue.dialog.ClueFreeCallDialog;
import app.clue.dialog.QueryConfigFetcher;
import app.clue.dialog.ThrottledClickListener;
import app.car.buycar.main.feature.widget.text.ExpandableTextHelper;
import app.format.MoonAppLauncher;
import app.util.OptimusUtils;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.statistics.StatisticsManager;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.webview.HTML5Activity;
import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.android.core.webview.ParamsMode;
import cn.callalin.android.optimus.lib.views.HorizontalElementView;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.model.entity.DetectInfoItem;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.model.CarDetectInfo;
import cn.callalin.drunkremind.android.model.CarInfo;

import app.binder.BaseItemBinder;

import java.util.List;

/**
 * 质检报告adapter
 */
public class DetectInfoAdapter extends BaseItemBinder<DetectInfoItem, DetectInfoAdapter.DetectInfoViewHolder> {
    /**
     * Read by the category click to start the report, and by openHtmlPage to launch the web
     * activity.
     */
    public Context context;
    /**
     * Shows the free call dialog and is passed to MoonAppLauncher for its install prompt.
     */
    public FragmentManager fragmentManager;

    public DetectInfoAdapter(@NonNull Context context, @NonNull FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    public DetectInfoViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.optimus__buy_car_detail_detect_info_binder_view, viewGroup, false);
        return new DetectInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetectInfoViewHolder detectInfoViewHolder, @NonNull DetectInfoItem detectInfoItem) {
        final CarInfo carInfo = detectInfoItem.getCarInfo();
        // The container is hidden here and made visible again below because the holder may be
        // recycled from a row in the other state.
        if (carInfo==null) {
            detectInfoViewHolder.container.setVisibility(View.GONE);
            return;
        }
        detectInfoViewHolder.container.setVisibility(View.VISIBLE);
        // The ask listener is installed before the inspection branch so that it works both with
        // and without inspection data, since the no-data branch returns early.
        detectInfoViewHolder.askButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // 7 is passed along with the car id to the fetcher; the dialog only opens once the
                // config callback fires.
                QueryConfigFetcher.fetch(carInfo.getId(), 7, new QueryConfigFetcher.QueryConfigCallback() {
                    @Override
                    public void onConfigReady(QueryConfig queryConfig) {
                        StatisticsManager.logEvent(CallalinConfig.getContext(), "ershouche-6", "点击质检报告-提问");
                        // Focus is cleared from the question field before the dialog opens, so the
                        // field does not keep the cursor behind it.
                        detectInfoViewHolder.askEditText.clearFocus();
                        if (fragmentManager!=null) {
                            ClueFreeCallDialog.newInstance(carInfo, queryConfig)
                                    .show(fragmentManager, null);
                        }
                    }
                });
            }
        });
        final CarDetectInfo detectInfo = carInfo.detectInfo;

        if (detectInfo==null){ //无质检数据的默认效果
            // The fallback title is short name, year with 款, then model name. For year 2018 it
            // reads like "A 2018款 B"; with no year the middle becomes a single space, leaving two
            // spaces between the names.
            detectInfoViewHolder.carNameView.setText(carInfo.getDisplayShortName() + " " + (carInfo.year!=null?carInfo.year +"款 ":" ") + carInfo.modelName);
            // Without inspection data, the comment block and category row are hidden and all three
            // badges are shown as the default.
            detectInfoViewHolder.resultLayout.setVisibility(View.GONE);
            detectInfoViewHolder.nonAccidentView.setVisibility(View.VISIBLE);
            detectInfoViewHolder.nonFireView.setVisibility(View.VISIBLE);
            detectInfoViewHolder.nonBubbleView.setVisibility(View.VISIBLE);
            detectInfoViewHolder.detectItemsView.setVisibility(View.GONE);
            return;
        }
        detectInfoViewHolder.carNameView.setText(detectInfo.target);
        // The comment block shows only for a non-empty comment. The text is still set, so the
        // measurement below works on the current content.
        detectInfoViewHolder.resultLayout.setVisibility(StringUtils.isNotEmpty(detectInfo.comment)?View.VISIBLE:View.GONE);
        detectInfoViewHolder.resultContentView.setText(detectInfo.comment);

        // needsExpand measures the text just set against the same 64 given to the helper, and
        // decides whether the action link and the click handler are offered.
        boolean needsExpand = ExpandableTextHelper.needsExpand(detectInfoViewHolder.resultContentView, 64);
        ExpandableTextHelper helper = new ExpandableTextHelper(detectInfoViewHolder.resultContentView, detectInfoViewHolder.resultActionView, 64, 45);
        detectInfoViewHolder.resultActionView.setVisibility(needsExpand? View.VISIBLE : View.GONE);
        // setFlags replaces every existing paint flag with the underline flag, so anti-aliasing is
        // switched back on right after.
        detectInfoViewHolder.resultActionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        detectInfoViewHolder.resultActionView.getPaint().setAntiAlias(true);
        helper.setCollapsible(false);
        // When no expansion is needed, the listener is cleared so that a recycled holder does not
        // keep the previous car's helper.
        if (needsExpand) {
            detectInfoViewHolder.resultContentLayout.setOnClickListener(helper);
        } else {
            detectInfoViewHolder.resultContentLayout.setOnClickListener(null);
        }

        // Each badge follows its own flag; unlike the no-data branch, a false flag hides the
        // badge.
        detectInfoViewHolder.nonAccidentView.setVisibility(detectInfo.nonAccidentCar?View.VISIBLE:View.GONE);
        detectInfoViewHolder.nonFireView.setVisibility(detectInfo.nonFireCar?View.VISIBLE:View.GONE);
        detectInfoViewHolder.nonBubbleView.setVisibility(detectInfo.nonBubbleCar?View.VISIBLE:View.GONE);
        detectInfoViewHolder.detectItemsView.setVisibility(CollectionUtils.isNotEmpty(detectInfo.detectItems)?View.VISIBLE:View.GONE);

        // The binder and the click listener are installed before setData hands over the list of
        // categories.
        detectInfoViewHolder.detectItemsView.setAdapter(new HorizontalElementView.ElementBinder<CarDetectInfo.DetectItem>() {
            @Override
            public void bindElement(View itemView, CarDetectInfo.DetectItem item, int index) {
                // A null entry leaves the element view as it was inflated or last bound.
                if (item==null){
                    return;
                }
                TextView detectItemView = itemView.findViewById(R.id.optimus__tv_detect_item);
                TextView detectErrorView = itemView.findViewById(R.id.optimus__tv_detect_error);
                TextView detectOkView = itemView.findViewById(R.id.optimus__tv_detect_ok);
                detectItemView.setText(item.name);
                // Counts are shown only for a non-null, non-negative error count. With error 2 and
                // total 10, the error view shows "2项" and the passed view shows "8项". With error
                // 0, the error view is gone and the passed view shows the full total.
                if (item.error!=null && item.error>=0){
                    detectErrorView.setVisibility(item.error>0?View.VISIBLE:View.GONE);
                    detectErrorView.setText(item.error + "项");
                    if (item.total!=null && item.total>=item.error){
                        detectOkView.setVisibility(View.VISIBLE);
                        detectOkView.setText(item.total - item.error + "项");
                    }else{
                        // When total is missing or below the error count, no passed count can be
                        // derived, so the view becomes INVISIBLE and still keeps its space in the
                        // element.
                        detectOkView.setVisibility(View.INVISIBLE);
                    }
                }else{
                    // Without a usable error count, both count views are removed entirely.
                    detectErrorView.setVisibility(View.GONE);
                    detectOkView.setVisibility(View.GONE);
                }
            }
        });
        detectInfoViewHolder.detectItemsView.setOnItemClickListener(new HorizontalElementView.OnElementClickListener<CarDetectInfo.DetectItem>(){
            @Override
            public void onElementClick(View itemView, List dataList, CarDetectInfo.DetectItem item, int index) {
                StatisticsManager.logEvent(CallalinConfig.getContext(), "ershouche-6", "点击 质检报告-具体报告");
                // The element index is used as the report section, so the first category opens
                // section 0.
                showDetectReport(context, carInfo, index);
            }
        });
        detectInfoViewHolder.detectItemsView.setData(detectInfo.detectItems);

    }

    /**
     * Builds the report URL from the car id and section with OptimusUtils and shows it through
     * openHtmlPage.
     */
    public final void openDetectReportPage(Context context, CarInfo carInfo, int detectSection) {
        openHtmlPage(OptimusUtils.buildDetectUrl(carInfo.id, detectSection));
    }

    /**
     * Returns without logging when context is null. A boolean resource chooses the path. When it
     * is true, a deep link carrying the car id and section goes to MoonAppLauncher with an install
     * prompt. When the launcher reports an error or the user cancels, and whenever the resource is
     * false, the report opens as a web page instead.
     */
    public final void showDetectReport(final Context context, final CarInfo carInfo, final int detectSection) {
        if (context==null) {
            return;
        }
        StatisticsManager.logEvent(context, "optimus", "车源详情-质检报告");
        if (context.getResources().getBoolean(R.bool.optimus__car_details_support_moon_download)) {
            String url = "http://carnav.example/car/detail?id="
                    + carInfo.id
                    + "&detectSection="
                    + detectSection;
            Uri uri = Uri.parse(url);
            MoonAppLauncher.launch(context, "cn.callalin.drunkremind.android", "YOUR_MOON_APP_ID", new MoonAppLauncher.MoonLaunchCallback("查看质检报告，需安装好车组件，是否安装？", null, uri, fragmentManager, 1) {
                @Override
                public void onError(String task, String message) {
                    openDetectReportPage(context, carInfo, detectSection);
                }

                @Override
                public void onCancel(String task) {
                    openDetectReportPage(context, carInfo, detectSection);
                }
            });
        } else {
            openDetectReportPage(context, carInfo, detectSection);
        }
    }

    /**
     * Launches the in-app web activity for the URL with the title bar and progress bar visible and
     * ParamsMode.NONE. Does nothing when the adapter has no context.
     */
    public final void openHtmlPage(@NonNull String url) {
        if (context==null){
            return;
        }
        HtmlExtra.Builder html5Extra = new HtmlExtra.Builder();
        html5Extra.setTitleBarVisible(true);
        html5Extra.setUrl(url);
        html5Extra.setProgressVisible(true);
        html5Extra.setParamsMode(ParamsMode.NONE);
        HtmlExtra extra = html5Extra.build();
        HTML5Activity.launch(context, extra);
    }

    /**
     * Looks up the section's views once; each bind only toggles their visibility, text and
     * listeners.
     */
    public static class DetectInfoViewHolder extends RecyclerView.ViewHolder{
        public View container;
        public TextView carNameView;
        public LinearLayout resultLayout;
        public LinearLayout resultContentLayout;
        public TextView resultContentView;
        public TextView resultActionView;
        public TextView nonAccidentView;
        public TextView nonFireView;
        public TextView nonBubbleView;
        public HorizontalElementView detectItemsView;
        public EditText askEditText;
        public Button askButton;

        public DetectInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.optimus__detect_container);
            ImageView resultImageView = itemView.findViewById(R.id.optimus__iv_detect_result);
            carNameView = itemView.findViewById(R.id.optimus__tv_detect_car);
            resultLayout = itemView.findViewById(R.id.optimus__ll_detect_result);
            resultContentLayout = itemView.findViewById(R.id.optimus__ll_detect_result_content);
            resultContentView = itemView.findViewById(R.id.optimus__tv_detect_result_content);
            resultActionView = itemView.findViewById(R.id.optimus__tv_detect_result_action);
            nonAccidentView = itemView.findViewById(R.id.optimus__tv_non_accident_car);
            nonFireView = itemView.findViewById(R.id.optimus__tv_non_fire_car);
            nonBubbleView = itemView.findViewById(R.id.optimus__tv_non_bubble_car);
            detectItemsView = itemView.findViewById(R.id.optimus__hev_detect_items);
            TextView doubtView = itemView.findViewById(R.id.optimus__doubt);
            TextView answerView = itemView.findViewById(R.id.optimus__anwser);
            askEditText = itemView.findViewById(R.id.optimus__et_ask);
            askButton = itemView.findViewById(R.id.optimus__btn_ask);
        }
    }
}
