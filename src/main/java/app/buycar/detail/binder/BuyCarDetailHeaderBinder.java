/*
 * Fills the header card of a car detail list from a SelectableCarInfo, or hides the card when it
 * has no car. It shows a photo pager with a page counter, the title, labels, source, price and a
 * struck-through reference price. The item's selected flag picks between two modes. When it is
 * set, a three-entry archive strip (plate city, time since registration, mileage) is filled and
 * the method returns early. Otherwise up to two service labels are shown, and then either a
 * remotely configured recommendation image or a loan block with down and monthly payments. Photo
 * clicks go to an outside PhotoClickListener, and the bottom price button opens a ClueSubmitDialog
 * through the FragmentManager passed to the constructor.
 */
package app.buycar.detail.binder;

import android.content.Context;
import android.graphics.Paint;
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
import androidx.viewpager.widget.ViewPager;

import app.carlist.model.SelectableCarInfo;
import app.clue.dialog.ClueSubmitDialog;
import app.clue.dialog.QueryConfigFetcher;
import app.clue.dialog.ThrottledClickListener;
import app.base.buycar.lib.feature.detail.photo.PhotoPagerAdapter;
import app.format.price.CarDetailPrefs;
import app.format.UserCarLabelHelper;
import app.core.statistics.StatisticsManager;
import app.image.ImageLoader;
import app.activity.RemoteConfig;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.WebUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.optimus.lib.views.HorizontalElementView;
import cn.callalin.android.optimus.lib.views.RowLayout;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.model.entity.CarArchives;
import cn.callalin.drunkremind.android.lib.model.entity.DetailRecommend;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.model.CarImage;
import cn.callalin.drunkremind.android.model.CarInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bumptech.glide.request.RequestOptions;

import me.drakeet.multitype.ItemViewBinder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.angeldevil.autoscrollviewpager.AutoScrollViewPager;

/**
 * 选车详情头部
 */
public class BuyCarDetailHeaderBinder
        extends ItemViewBinder<SelectableCarInfo, BuyCarDetailHeaderBinder.HeaderViewHolder> {
    /**
     * Used only by addServiceLabel to inflate the service label views.
     */
    private Context context;
    /**
     * May be null; photo clicks are dropped then, because each click checks getListener first.
     */
    private PhotoClickListener listener;
    /**
     * May be null; the bottom price click then logs its event but shows no dialog.
     */
    private FragmentManager fragmentManager;

    public BuyCarDetailHeaderBinder(@NonNull Context context,
                                    FragmentManager fragmentManager,
                                    PhotoClickListener listener) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderViewHolder holder,
                                 @NonNull SelectableCarInfo item) {
        final CarInfo info = item.getCar();
        // The container is hidden when there is no car and shown otherwise.
        if (info == null) {
            holder.getHeaderContainer().setVisibility(View.GONE);
            return;
        }
        holder.getHeaderContainer().setVisibility(View.VISIBLE);
        // The selected flag drives two display modes: when set, the already-down views show and
        // the service, bottom price, recommend and loan views hide; the unset path below refines
        // some of these again.
        holder.getAlreadyDownText()
                .setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        // 头图
        boolean hasPhoto = info.carImages != null && info.carImages.size() > 0;
        // The container shows only when the car has at least one image.
        holder.getPhotoContainer().setVisibility(
                hasPhoto ? View.VISIBLE : View.GONE);

        Logger.log("optimus", "车源详情页图片hasPhoto=" + hasPhoto);
        if (hasPhoto) {
            // The list holds the medium URL of each image, in the images' order, sized up front to
            // the image count.
            List<String> photoUrls = new ArrayList<>(
                    CollectionUtils.size(info.carImages));
            for (CarImage carImage : info.carImages) {
                photoUrls.add(carImage.medium);
            }
            // The page counter is hidden in the selected mode and shown otherwise.
            holder.getOrderIndexText().setVisibility(item.isSelected() ? View.GONE : View.VISIBLE);
            // hasPhoto already ensures the list is non-empty, so this equals the image count; the
            // page listener below captures it.
            int imgCount = CollectionUtils.isNotEmpty(photoUrls) ? photoUrls.size() : 0;

            Logger.log("optimus", "车源详情页图片viewpager");
            // viewpager
            PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(context, info, photoUrls);
            // A page tap passes the full URL list and tapped index on to the binder's listener.
            pagerAdapter.setPhotoPageListener(new PhotoPagerAdapter.PhotoPageListener() {
                @Override
                public void onPhotoClick(List<String> photoUrls, int currentIndex) {
                    if (getListener() != null) {
                        getListener().onPhotoClick(photoUrls, currentIndex);
                    }
                }
            });

            // Holders are recycled, so listeners from an earlier bind are cleared first; otherwise
            // an old listener would keep writing an old car's count into the shared counter view.
            holder.getPhotoViewPager().clearOnPageChangeListeners();
            holder.getPhotoViewPager().setAdapter(pagerAdapter);
            holder.getPhotoViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The position is stored under one fixed key shared by every bind, so the next
                    // bind, for any car, starts from it.
                    CarDetailPrefs.putInt("key_buy_car_detail_viewpager_index", position);
                    // Positions are zero-based, so position 0 of 5 images shows "1/5"; the range
                    // check keeps the text from showing a number past the count.
                    int index = position + 1;
                    if (index > 0 && index <= imgCount) {
                        StatisticsManager.onEvent(CallalinConfig.getContext(), "ershouche-6",
                                "翻页 车源详情-图片翻页");
                        // 图片序号文本
                        holder.getOrderIndexText().setText(index + "/" + imgCount);
                        Logger.log("optimus", "车源详情图片序号：" + index + "/" + imgCount);
                    }
                }
            });
            // The saved page is restored only if this car has that many photos; with 3 photos and
            // a saved index of 4 the pager is not moved and the counter text is not set here.
            int index = CarDetailPrefs.getInt("key_buy_car_detail_viewpager_index", 0);
            if (CollectionUtils.isNotEmpty(photoUrls) && photoUrls.size() > index) {
                holder.getPhotoViewPager().setCurrentItem(index);
                // The counter is read back from the pager, so it matches the page the pager
                // actually settled on.
                holder.getOrderIndexText().setText(holder.getPhotoViewPager().getCurrentItem()+ 1  +"/" + imgCount);
            }
            // 城市 车牌号
            String cityName = StringUtils.isNotEmpty(info.cityName) ? info.cityName : "";
            String carNo = StringUtils.isNotEmpty(info.carNo) ? "编号 " + info.carNo : "";
            if (!StringUtils.isEmpty(cityName) && !StringUtils.isEmpty(carNo)) {
                holder.getCityNumberText().setText(cityName + " | " + carNo);
            } else {
                holder.getCityNumberText().setText(cityName + carNo);
            }
        }

        // 标题
        String year = info.year != null ? info.year + "款 " : " ";
        // A null year puts a single space in its place, so the title still has the short name and
        // model name.
        holder.getCarTitleText().setText(info.getDisplayShortName() + " " + year + info.modelName);
        // 车源标签
        if (CollectionUtils.isNotEmpty(info.labels)) {
            // Labels are drawn by UserCarLabelHelper into the layout, which is hidden when the car
            // has no labels.
            holder.getLabelLayout().setVisibility(View.VISIBLE);
            UserCarLabelHelper.bindLabels(holder.getLabelLayout(), info.labels);
        } else {
            holder.getLabelLayout().setVisibility(View.GONE);
        }
        // 车源来源
        holder.getDataSourceText().setText("车辆来源：" + info.dataSourceName);

        // 售价
        holder.getPriceText().setText(info.getOnSalePrice(2).replace("万", ""));
        // 展示参考含税车价
        holder.getTaxPriceText().setText(info.getPurchasePrice(2, "暂无报价"));
        // 加上删除线
        holder.getTaxPriceText().getPaint().setFlags(
                holder.getTaxPriceText().getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // 服务标签
        holder.getServiceLabelLayout()
                .setVisibility(item.isSelected() ? View.GONE : View.VISIBLE);

        // 底部 我要优惠
        holder.getBottomPriceText()
                .setVisibility(item.isSelected() ? View.GONE : View.VISIBLE);

        //  详情页推荐
        holder.getRecommendImage()
                .setVisibility(item.isSelected() ? View.GONE : View.VISIBLE);

        // 分期付款
        holder.getLoanLayout()
                .setVisibility(item.isSelected() ? View.GONE : View.VISIBLE);

        // The archive strip is the one block shown only in the selected mode.
        holder.getAlreadyDownArchivesLayout()
                .setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

        // The throttled listener spaces out repeated taps; each accepted tap fetches a QueryConfig
        // for this car, passing the literal 3 through, before the dialog can open.
        holder.getBottomPriceText().setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                QueryConfigFetcher
                        .fetch(info.getId(),
                                3,
                                new QueryConfigFetcher.QueryConfigCallback() {
                                    @Override
                                    public void onQueryConfigLoaded(QueryConfig queryConfig) {
                                        // The event is logged when the config arrives, even if no
                                        // dialog can be shown.
                                        StatisticsManager.onEvent(CallalinConfig.getContext(), "ershouche-6", "点击车源详情-我要优惠");

                                        if (fragmentManager == null) {
                                            return;
                                        }
                                        // The dialog is built from the literal 8, the car and the
                                        // loaded config, and shown with a null tag.
                                        ClueSubmitDialog.newInstance(8, info, queryConfig)
                                                .show(fragmentManager, null);
                                    }
                                });
            }
        });

        // 已下架 车源档案
        if (item.isSelected()) {
            // This branch returns at its end, so the service label, recommendation and loan setup
            // below runs only when the item is not selected.
            List<CarArchives> carArchives = new ArrayList<>();
            String shelvesTime = "-";
            int cost = 0;
            // With a missing board year or month, cost stays 0 and the time shows "-".
            if (info.getBoardTimeYear() != null && info.getBoardTimeMonth() != null) {
                int boardTimeYear = info.getBoardTimeYear();
                int boardTimeMonth = info.getBoardTimeMonth();
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH) + 1;
                // Month difference between now and the board date: 2 years apart with the current
                // month 7 below the board month gives 2*12 - 7 = 17, shown as 1 year 5 months.
                cost = ((currentYear - boardTimeYear)) * 12 + (currentMonth - boardTimeMonth);
                // A zero or negative difference, such as the same month or a future date, keeps
                // "-".
                if (cost > 0) {
                    shelvesTime = cost / 12 + "年" + cost % 12 + "个月";
                }
            }
            carArchives.add(new CarArchives("车牌所在地", info.cityName));
            carArchives.add(new CarArchives(info.getDisplayedBoardTime() + "上牌", shelvesTime));
            carArchives.add(new CarArchives("行驶里程", info.getDisplayedMileage()));
            // Each element view gets its title and content from one CarArchives entry; null
            // entries leave that view untouched.
            holder.getAlreadyDownArchivesView().setAdapter(new HorizontalElementView.ElementAdapter<CarArchives>() {
                @Override
                public void onBindView(View rootView, CarArchives data, int index) {
                    if (data == null) {
                        return;
                    }
                    final TextView tvTitle = (TextView) rootView.findViewById(R.id.optimus__title);
                    final TextView tvContent = (TextView) rootView.findViewById(R.id.optimus__content);
                    tvTitle.setText(data.getTitle());
                    tvContent.setText(data.getContent());
                }
            });
            holder.getAlreadyDownArchivesView().setData(carArchives);
            return;
        }
        // 初始化车源详情Header页
        // 服务标签
        holder.getServiceLabelLayout().removeAllViews();
        // 服务标签设置最多两个
        if (!CollectionUtils.isEmpty(info.servicePromise)) {
            holder.getServiceLabelLayout().setVisibility(View.VISIBLE);
            // Only the first two promises are shown, or fewer if the list is shorter.
            for (int i = 0; i < 2 && i < info.servicePromise.size(); i++) {
                addServiceLabel(holder.getServiceLabelLayout(), info.servicePromise.get(i), null);
            }
        } else {
            holder.getServiceLabelLayout().setVisibility(View.GONE);
        }

        // 获取详情页推荐
        DetailRecommend detailRecommend = null;
        // The recommendation comes from a remote config string parsed with fastjson; an empty
        // string or a parse failure leaves it null, and the failure is logged.
        String content = RemoteConfig.getInstance().getStringConfig("optimus_detail_recommend", "");
        if (StringUtils.isNotEmpty(content)) {
            Logger.log("optimus", "详情页有远程配置推荐content=" + content);
            try {
                detailRecommend = JSON.parseObject(content, DetailRecommend.class);
            } catch (JSONException e) {
                Logger.logException("Exception", e);
            }
        }
        // 详情页推荐
        holder.getRecommendImage()
                .setVisibility(detailRecommend != null && StringUtils.isNotEmpty(detailRecommend.getImageUrl()) ?
                        View.VISIBLE : View.GONE);

        // The image load and click handler are set whenever parsing succeeded, even if the view
        // was just hidden for an empty URL.
        if (detailRecommend != null) {
            RequestOptions options = new RequestOptions().override(Integer.MIN_VALUE);
            ImageLoader.loadUrl(holder.getRecommendImage(),
                    detailRecommend.getImageUrl(), options);
            final String actionUrl = detailRecommend.getActionUrl();
            Logger.log("optimus", "详情页远程配置推荐url=" + (actionUrl != null ? actionUrl : ""));
            holder.getRecommendImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebUtils.openUrl(CallalinConfig.getContext(), actionUrl);
                }
            });
        }

        // 分期付款
        holder.getLoanLayout()
                .setVisibility(detailRecommend == null ?
                        View.VISIBLE : View.GONE);
        // The down payment is divided by 10000 and shown with two decimals, for example 123456
        // shows as "12.35".
        holder.getDownPaymentText().setText(String.format("%.2f", info.downPayment / 10000f));
        // The %d format needs an integral monthlyPayment; a floating value would make
        // String.format throw.
        holder.getMonthlyPaymentText().setText(String.format("%d", info.monthlyPayment));
        holder.getLoanLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.onEvent(CallalinConfig.getContext(), "ershouche-6", "点击 分期详情");

                // Each query parameter is added only for a positive brand, series, model or price,
                // or a non-empty car id.
                String url = "http://share.m.autotrade.example/activity.autotrade.example/ershouche-fenqi?shareProduct=ershouche&shareKey=ershouche-fenqi" +
                        (info.brand > 0 ? "&brandId=" + info.brand : "") +     // 品牌
                        (info.series > 0 ? "&serialId=" + info.series : "") + // 车系
                        (info.model > 0 ? "&carId=" + info.model : "") + // 车型
                        (info.price > 0 ? "&price=" + info.price : "") + // 车价
                        (StringUtils.isNotEmpty(info.id) ? "&productId=" + info.id : ""); // 车源id
                Logger.log("optimus", "分期付款url=" + url);
                WebUtils.openUrl(CallalinConfig.getContext(), url);
            }
        });
    }

    @NonNull
    @Override
    public HeaderViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                               @NonNull ViewGroup viewGroup) {
        int layoutId = R.layout.optimus__buy_car_detail_header_binder_view;
        // Inflated with the parent for layout params but not attached; RecyclerView attaches it.
        return new HeaderViewHolder(layoutInflater.inflate(layoutId, viewGroup, false));
    }

    /**
     * 添加服务标签
     */
    public void addServiceLabel(RowLayout layout, String content, View.OnClickListener listener) {
        // Inflated with no parent, so the layout params passed to addView set its size to
        // wrap_content on both axes.
        int layoutId = R.layout.optimus__buy_car_detail_service_label_layout;
        TextView textView = (TextView) LayoutInflater.from(context).inflate(layoutId, null, false);
        textView.setText(content);
        // The listener may be null, as the binder passes it, which leaves the label without a
        // click action.
        textView.setOnClickListener(listener);
        layout.addView(textView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private PhotoClickListener getListener() {
        return listener;
    }

    /**
     * Looks up every header view once when the holder is created, so each bind can reach them
     * through the getters without more lookups.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View headerContainer;

        private FrameLayout photoContainer;
        private AutoScrollViewPager photoViewPager;
        private TextView cityNumberText;
        private TextView orderIndexText;
        private TextView alreadyDownText;

        private TextView carTitleText;
        private LinearLayout labelLayout;
        private TextView dataSourceText;
        private TextView priceText;
        private TextView taxPriceText;
        private RowLayout serviceLabelLayout;
        private TextView bottomPriceText;
        private ImageView recommendImage;
        private LinearLayout loanLayout;
        private TextView downPaymentText;
        private TextView monthlyPaymentText;
        private LinearLayout alreadyDownArchivesLayout;
        private HorizontalElementView alreadyDownArchivesView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            headerContainer = itemView.findViewById(R.id.optimus__car_detail_header_container);
            photoContainer = itemView.findViewById(R.id.fl_photo_vp);
            photoViewPager = itemView.findViewById(R.id.vp_photo);
            cityNumberText = itemView.findViewById(R.id.tv_city_number);
            orderIndexText = itemView.findViewById(R.id.tv_icon_order);
            alreadyDownText = itemView.findViewById(R.id.tv_already_down);

            carTitleText = itemView.findViewById(R.id.tv_car_title);
            labelLayout = itemView.findViewById(R.id.ll_label);
            dataSourceText = itemView.findViewById(R.id.tv_car_data_source);
            priceText = itemView.findViewById(R.id.tv_price);
            taxPriceText = itemView.findViewById(R.id.tv_tax_price);
            serviceLabelLayout = itemView.findViewById(R.id.service_label);
            bottomPriceText = itemView.findViewById(R.id.tv_inquire_bottom_price);
            recommendImage = itemView.findViewById(R.id.iv_detail_recommend);
            loanLayout = itemView.findViewById(R.id.ll_loan);
            downPaymentText = itemView.findViewById(R.id.tv_down_payment_money);
            monthlyPaymentText = itemView.findViewById(R.id.tv_monthly_payment_money);
            alreadyDownArchivesLayout = itemView.findViewById(R.id.optimus__ll_already_down_car_archives);
            alreadyDownArchivesView = itemView.findViewById(R.id.optimus__hev_buy_car_detail_already_down_car_archives);
        }

        public View getHeaderContainer() {
            return headerContainer;
        }

        public TextView getAlreadyDownText() {
            return alreadyDownText;
        }

        public TextView getPriceText() {
            return priceText;
        }

        public TextView getTaxPriceText() {
            return taxPriceText;
        }

        public RowLayout getServiceLabelLayout() {
            return serviceLabelLayout;
        }

        public TextView getBottomPriceText() {
            return bottomPriceText;
        }

        public ImageView getRecommendImage() {
            return recommendImage;
        }

        public LinearLayout getLoanLayout() {
            return loanLayout;
        }

        public LinearLayout getAlreadyDownArchivesLayout() {
            return alreadyDownArchivesLayout;
        }

        public HorizontalElementView getAlreadyDownArchivesView() {
            return alreadyDownArchivesView;
        }

        public TextView getDownPaymentText() {
            return downPaymentText;
        }

        public FrameLayout getPhotoContainer() {
            return photoContainer;
        }

        public TextView getMonthlyPaymentText() {
            return monthlyPaymentText;
        }

        public TextView getOrderIndexText() {
            return orderIndexText;
        }

        public AutoScrollViewPager getPhotoViewPager() {
            return photoViewPager;
        }

        public TextView getCityNumberText() {
            return cityNumberText;
        }

        public TextView getCarTitleText() {
            return carTitleText;
        }

        public LinearLayout getLabelLayout() {
            return labelLayout;
        }

        public TextView getDataSourceText() {
            return dataSourceText;
        }
    }

    /**
     * Receives the photo URL list and the index of the tapped page.
     */
    public interface PhotoClickListener {
        void onPhotoClick(List<String> photoUrls, int currentIndex);
    }
}
