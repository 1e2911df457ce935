/*
 * Shows a car lead form as a dialog and sends what the user enters as a ClueAddModel through
 * ClueSubmitPresenter. An integer dialog type, passed in the arguments Bundle, picks the title,
 * which input blocks are visible and the submit point code stored with the lead. Android calls run
 * in a fixed order: onCreateView finds the views and wires the clicks, onActivityCreated sizes the
 * window and creates the four presenters, and onStart calls handleInquiry once per view hierarchy.
 * handleInquiry either dismisses at once or fills the form. On submit, validateInputs writes
 * userName, userPhone, smsCode, expectedPrice and appointmentDate into fields, and buildClueModel
 * reads them back. The presenter callbacks then either cache the failed model or move on to an
 * auth-status check, a verify dialog or a recommendation dialog.
 */
package app.clue.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.core.base.BaseArgsDialogFragment;
import app.car.remote.BottomPriceCountApiImpl;
import app.car.remote.ClueSubmitSourceImpl;
import app.car.remote.FavoriteCheckSourceImpl;
import app.car.remote.FollowStatusApiImpl;
import app.android.car.lib.ui.dialog.callback.ClueNetCallback;
import app.clue.dialog.callback.ClueSubmitCallback;
import app.clue.dialog.callback.PhoneAuthCallback;
import app.android.car.lib.ui.dialog.callback.VerifyCodeDialog;
import app.format.price.ActivityStateUtils;
import app.format.price.PriceFormatter;
import app.favorite.sync.ClueCacheManager;
import app.favorite.sync.LocationManager;
import app.format.DateFormatter;
import app.format.NumberFormatter;
import app.format.PhoneValidator;
import app.core.util.ToastUtils;
import app.format.UserCarLabelHelper;
import app.core.httpclient.api.ApiCallback3;
import app.android.core.framework.util.CoreToast;
import app.core.utils.DensityUtils;
import app.core.utils.Logger;
import app.core.utils.NumberUtils;
import app.core.util.StringUtils;
import app.image.ImageLoader;
import app.android.core.ui.views.seekbar.bubble.BubbleConfigBuilder;

import cn.callalin.android.core.webview.core.page.AsteroidManager;
import cn.callalin.android.optimus.lib.views.bubbleseekbar.BubbleSeekBar;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.detail.presenter.AuthenticatePhoneNumberPresenter;
import cn.callalin.drunkremind.android.lib.detail.presenter.ClueSubmitPresenter;
import cn.callalin.drunkremind.android.lib.detail.presenter.InquiryBottomPriceCountPresenter;
import cn.callalin.drunkremind.android.lib.detail.presenter.PhoneNumberAuthStatusPresenter;
import cn.callalin.drunkremind.android.lib.model.entity.InquiryBottomPriceCount;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.model.CarImage;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.ClueAddModel;
import cn.callalin.drunkremind.android.utils.EntranceUtils;

import java.util.Calendar;
import java.util.Random;
import java.util.UUID;

/**
 * Each presenter is attached with this instance as its view, so the callback methods below run on
 * results from all four presenters.
 */
public class ClueSubmitDialog extends BaseArgsDialogFragment
        implements ApiCallback3, ClueSubmitCallback, PhoneAuthCallback, ClueNetCallback, VerifyCodeDialog {

    /**
     * Dialog type values read from ARG_DIALOG_TYPE. The values 4 and 5 have no constant but still
     * appear as literal cases in buildShareUrl and toSubmitPoint.
     */
    private static final int TYPE_CONSULT_CAR = 1;
    private static final int TYPE_RESERVE_CHECK = 2; // 预约看车
    private static final int TYPE_BARGAIN_COST_PRICE = 3; // 讲价
    private static final int TYPE_ADJUST_PRICE_NOTIFY = 6;
    private static final int TYPE_SEVENDAY_NOTIFY_FRIEND = 7;
    private static final int TYPE_INQUIRY = 8;//我要优惠

    /**
     * Submit point codes that toSubmitPoint returns. They are stored in ClueAddModel.submitPoint
     * and passed to ActivityStateUtils.record.
     */
    public static final int SUBMIT_POINT_CONSULT_CAR = 102;
    public static final int SUBMIT_POINT_BARGAIN_COST_PRICE = 101;
    public static final int SUBMIT_POINT_7_DAY_NOTIFY_FIRND = 101;
    public static final int SUBMIT_POINT_RESERVE_CHECK = 104;
    public static final int SUBMIT_POINT_ADJUST_PRICE_NOTIFY = 105;
    public static final int SUBMIT_POINT_CONSULT_CAR_128 = 103;
    public static final int SUBMIT_POINT_INQUIRY = 109;

    /**
     * Bundle keys written by the newInstance overloads and read back in initArguments.
     */
    private static final String ARG_CAR_INFO = "clue_car_info";
    private static final String ARG_EXPECTED_PRICE = "clue_expected_price";
    private static final String ARG_DIALOG_TYPE = "dialog_type";
    private static final String ARG_SHOW_SMS_CODE_TYPE = "show_sms_code_type";
    private static final String ARG_NOT_POP_OTHER_DIALOG = "clue_not_pop_other_dialog";
    private static final String ARG_QUERY_CONFIG = "query_config";

    private FrameLayout rootLayout;
    private ImageView closeButton;
    private TextView titleView;

    private LinearLayout priceIndicationLayout;
    private TextView currentPriceTitleView;
    private TextView currentPriceView;
    private TextView suggestPriceView;
    private LinearLayout seekBarLayout;
    private BubbleSeekBar priceSeekBar;

    private FrameLayout dateLayout;
    private RadioGroup dateRadioGroup;

    private FrameLayout bargainLayout;
    private EditText bargainPriceInput;

    private EditText nameInput;
    private EditText phoneInput;
    private Button submitButton;
    private TextView submitTipView;

    private FrameLayout verificationCodeLayout;
    private EditText verificationCodeInput;
    private TextView verificationCodeButton;
    private TextView countDownView;

    private LinearLayout carInfoLayout;
    private ImageView carImageView;
    private TextView modelNameView;
    private TextView dateView;
    private TextView milesView;
    private TextView priceView;

    private LinearLayout historyBargainLayout;
    private TextView maxHistoryPriceView;
    private TextView maxBargainPeopleView;
    private TextView averageHistoryPriceView;
    private TextView averageBargainPeopleView;

    private LinearLayout couponNoticeLayout;

    private QueryConfig queryConfig;

    private CarInfo carInfo;
    /**
     * Shown by both submit failure callbacks. Nothing in this class reassigns it.
     */
    private String submitFailMessage = "提交失败";
    /**
     * Created on the first request for a code. Later requests reuse it and start() restarts the
     * full minute.
     */
    private CountDownTimer countDownTimer;
    private ClueSubmitPresenter clueSubmitPresenter;
    private PhoneNumberAuthStatusPresenter authStatusPresenter;
    private InquiryBottomPriceCountPresenter bottomPriceCountPresenter;
    private AuthenticatePhoneNumberPresenter authenticatePresenter;
    private int dialogType;
    private float expectedPrice;
    private String userName;
    private String userPhone;
    /**
     * The model from the latest submit. The failure callbacks hand it to ClueCacheManager.
     */
    private ClueAddModel clueModel;
    /**
     * Set only by validateInputs for the reserve type. Other types submit it as null.
     */
    private String appointmentDate;
    /**
     * Becomes true after a successful seven-day submit. From then on, the submit button checks
     * auth status instead of validating and submitting again.
     */
    private boolean submitted;
    private boolean notPopOtherDialog;
    /**
     * When this is 1 and carInfo.dataSource is 17, the form runs in code mode: the name is hidden,
     * a verification code is required and submit authenticates first.
     */
    private int smsCodeType = 1;
    private String smsCode = "";
    /**
     * Guards handleInquiry so that it runs at most once for each view hierarchy. onCreateView
     * clears it again.
     */
    private boolean inquiryHandled;

    /**
     * Each newInstance overload writes only one of expected price, SMS code type or the no-pop
     * flag. The others fall back to 0f, 1 and false here.
     */
    @Override
    public void initArguments(Bundle bundle) {
        carInfo = bundle.getParcelable(ARG_CAR_INFO);
        expectedPrice = bundle.getFloat(ARG_EXPECTED_PRICE, 0f);
        dialogType = bundle.getInt(ARG_DIALOG_TYPE, TYPE_CONSULT_CAR);
        smsCodeType = bundle.getInt(ARG_SHOW_SMS_CODE_TYPE, 1);
        notPopOtherDialog = bundle.getBoolean(ARG_NOT_POP_OTHER_DIALOG);

        // Null when newInstance was given a null config. handleInquiry, onClueSubmitSuccess and
        // buildClueModel all check for that.
        queryConfig = (QueryConfig) bundle.getSerializable(ARG_QUERY_CONFIG);
    }

    @Override
    public void onStart() {
        // Runs before super.onStart and after onActivityCreated, so views and presenters already
        // exist. Inquiry types 2 and 3 dismiss here without ever showing the form. The form is
        // bound only on the first start after its views are created.
        if (!inquiryHandled) {
            inquiryHandled = true;
            handleInquiry();
        }
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The inquiry type gets a centered window that is DensityUtils.dp2px(56) narrower than the
        // screen. Every other type spans the full width and sits at the top.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (dialogType != TYPE_INQUIRY) {
            params.width = getResources().getDisplayMetrics().widthPixels;
            params.gravity = Gravity.TOP;
        } else {
            params.width = getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(56);
            params.gravity = Gravity.CENTER;
        }

        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setAttributes(params);
        // A transparent window background lets the root layout's own background show: plain white
        // for most types, or the rounded drawable for the inquiry type.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });

        // The presenters are created here, after onCreateView has already installed the click
        // listeners that use them.
        ClueSubmitSourceImpl source = new ClueSubmitSourceImpl();
        clueSubmitPresenter = new ClueSubmitPresenter(source);
        clueSubmitPresenter.attachView(this);

        authStatusPresenter = new PhoneNumberAuthStatusPresenter(new FavoriteCheckSourceImpl());
        authStatusPresenter.attachView(this);

        bottomPriceCountPresenter = new InquiryBottomPriceCountPresenter(new BottomPriceCountApiImpl());
        bottomPriceCountPresenter.attachView(this);

        authenticatePresenter = new AuthenticatePhoneNumberPresenter(new FollowStatusApiImpl());
        authenticatePresenter.attachView(this);

        // Only the adjust-price type asks for the inquiry count. The answer arrives in
        // onBottomPriceCount.
        if (dialogType == TYPE_ADJUST_PRICE_NOTIFY) {
            bottomPriceCountPresenter.loadInquiryCount();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.optimus__dialog_fragment);
    }

    @Override
    public void onDestroyView() {
        // Stopping the timer keeps later ticks from writing to views that belong to the destroyed
        // hierarchy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.optimus__car_clue_dialog_fragment, container, false);
        rootLayout = view.findViewById(R.id.fl_root);
        closeButton = view.findViewById(R.id.btn_close);
        FrameLayout loadingLayout = view.findViewById(R.id.fl_loading);
        titleView = view.findViewById(R.id.clue_title);

        priceIndicationLayout = view.findViewById(R.id.ll_price_indication);
        couponNoticeLayout = view.findViewById(R.id.ll_coupon_notice);
        currentPriceTitleView = view.findViewById(R.id.tv_current_price_title);
        currentPriceView = view.findViewById(R.id.tv_current_price);
        suggestPriceView = view.findViewById(R.id.tv_suggest_price);
        seekBarLayout = view.findViewById(R.id.ll_seek_bar);
        priceSeekBar = view.findViewById(R.id.price_seek_bar);

        dateLayout = view.findViewById(R.id.fl_date);
        dateRadioGroup = view.findViewById(R.id.rg_date);

        bargainLayout = view.findViewById(R.id.fl_bargain_expected_price);
        bargainPriceInput = view.findViewById(R.id.et_bargain_expected_price);

        nameInput = view.findViewById(R.id.et_name);
        phoneInput = view.findViewById(R.id.et_phone);
        submitButton = view.findViewById(R.id.btn_submit);
        submitTipView = view.findViewById(R.id.tv_submit_tip);

        carInfoLayout = view.findViewById(R.id.ll_car_info);
        carImageView = view.findViewById(R.id.iv_car);
        modelNameView = view.findViewById(R.id.tv_model_name);
        dateView = view.findViewById(R.id.tv_date);
        milesView = view.findViewById(R.id.tv_miles);
        priceView = view.findViewById(R.id.tv_price);

        historyBargainLayout = view.findViewById(R.id.ll_history_bargin);
        maxHistoryPriceView = view.findViewById(R.id.tv_max_history_bargin_price);
        maxBargainPeopleView = view.findViewById(R.id.tv_max_price_bargin_people);
        averageHistoryPriceView = view.findViewById(R.id.tv_average_history_bargin_price);
        averageBargainPeopleView = view.findViewById(R.id.tv_average_price_bargin_people);

        verificationCodeLayout = view.findViewById(R.id.fl_verification_code);
        verificationCodeInput = view.findViewById(R.id.et_verification_code);
        verificationCodeButton = view.findViewById(R.id.tv_verification_code);
        countDownView = view.findViewById(R.id.tv_count_down);


        if (dialogType != TYPE_INQUIRY) {
            rootLayout.setBackground(new ColorDrawable(getResources().getColor(R.color.optimus__white)));
        } else {
            rootLayout.setBackgroundResource(R.drawable.optimus_bg_car_owners_corners);
        }

        // Sending a code needs only a valid phone number. The countdown starts before the request,
        // and the SMS error callbacks undo it through showSmsError.
        verificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (validatePhone()) {
                    startCountDown();
                    if (authenticatePresenter != null) {
                        authenticatePresenter.sendSmsCode(userPhone);
                    }
                }
            }
        });

        // Three paths. After a seven-day success, the button only checks auth status. In code mode
        // it authenticates phone and code and does not submit here; in this class, only
        // onClueSubmitResult(true) and the plain path call submitClueRequest. Otherwise it saves
        // the typed name and phone and submits.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitted) {
                    authStatusPresenter.checkAuthStatus(userPhone);
                } else {
                    if (validateInputs()) {
                        if (smsCodeType == 1 && carInfo.dataSource == 17) {
                            authenticatePresenter.authenticate(userPhone, smsCode);
                        } else {
                            UserCarLabelHelper.saveUser(getActivity(), userName, userPhone);
                            submitClueRequest();
                        }
                    }
                }
            }
        });


        // Clearing the flag lets the next onStart fill this new view hierarchy.
        inquiryHandled = false;
        return view;
    }

    /**
     * Each overload stores the type, the car and an optional config, plus at most one extra value.
     */
    public static ClueSubmitDialog newInstance(int dialogType, CarInfo carInfo, QueryConfig queryConfig) {
        ClueSubmitDialog fragment = new ClueSubmitDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CAR_INFO, carInfo);
        args.putInt(ARG_DIALOG_TYPE, dialogType);
        if (queryConfig != null) {
            args.putSerializable(ARG_QUERY_CONFIG, queryConfig);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public static ClueSubmitDialog newInstance(int dialogType, CarInfo carInfo, int showSmsCode, QueryConfig queryConfig) {
        ClueSubmitDialog fragment = new ClueSubmitDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CAR_INFO, carInfo);
        args.putInt(ARG_DIALOG_TYPE, dialogType);
        args.putInt(ARG_SHOW_SMS_CODE_TYPE, showSmsCode);
        if (queryConfig != null) {
            args.putSerializable(ARG_QUERY_CONFIG, queryConfig);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public static ClueSubmitDialog newInstance(int dialogType, CarInfo carInfo, float expectedPrice, QueryConfig queryConfig) {
        ClueSubmitDialog fragment = new ClueSubmitDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CAR_INFO, carInfo);
        args.putInt(ARG_DIALOG_TYPE, dialogType);
        args.putFloat(ARG_EXPECTED_PRICE, expectedPrice);
        if (queryConfig != null) {
            args.putSerializable(ARG_QUERY_CONFIG, queryConfig);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public static ClueSubmitDialog newInstance(int dialogType, CarInfo carInfo, boolean notPopOther, QueryConfig queryConfig) {
        ClueSubmitDialog fragment = new ClueSubmitDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CAR_INFO, carInfo);
        args.putInt(ARG_DIALOG_TYPE, dialogType);
        args.putBoolean(ARG_NOT_POP_OTHER_DIALOG, notPopOther);
        if (queryConfig != null) {
            args.putSerializable(ARG_QUERY_CONFIG, queryConfig);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the inputs into fields that buildClueModel uses later. The checks run in order, and
     * the first failure shows a toast and returns false.
     */
    private boolean validateInputs() {
        userName = nameInput.getText().toString();
        userPhone = phoneInput.getText().toString();
        smsCode = verificationCodeInput.getText().toString();
        // In code mode an empty name is replaced by the R.string.optimus__car_consumer text, so
        // the code is checked instead of the name.
        if (smsCodeType == 1 && carInfo.dataSource == 17) {
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtils.show("请输入验证码!");
                return false;
            }
            userName = StringUtils.isEmpty(userName) ? this.getResources().getString(R.string.optimus__car_consumer) : userName;
        } else {
            if (StringUtils.isEmpty(userName)) {
                ToastUtils.show("请输入您的姓名");
                return false;
            }
        }


        if (StringUtils.isEmpty(userPhone)) {
            ToastUtils.show("请输入您的手机号");
            return false;
        } else {
            if (!PhoneValidator.isValid(userPhone)) {
                ToastUtils.show("请输入正确的电话号码");
                return false;
            }
        }


        // For the consult type, the expected price comes from the seek bar, in the same 万 units
        // that are shown on it.
        if (dialogType == TYPE_CONSULT_CAR) {
            expectedPrice = priceSeekBar.getProgressFloat();
        }

        // For the bargain type, the expected price is parsed from the bargain input before the
        // emptiness check runs.
        if (dialogType == TYPE_BARGAIN_COST_PRICE) {
            expectedPrice = NumberUtils.parseFloat(bargainPriceInput.getText().toString());
            if (StringUtils.isEmpty(bargainPriceInput.getText().toString())) {
                ToastUtils.show("请输入您的意向价");
                return false;
            }
        }

        // Takes the checked child's index as a day offset. For example, with five children,
        // checking child 2 gives today plus two days as yyyy-MM-dd. The loop stops before the last
        // child, so picking it or checking nothing leaves "other".
        if (dialogType == TYPE_RESERVE_CHECK) {
            int checkedId = dateRadioGroup.getCheckedRadioButtonId();
            appointmentDate = "other";
            if (checkedId > 0 && dateRadioGroup.getChildCount() > 0) {
                for (int i = 0; i < dateRadioGroup.getChildCount() - 1; i++) {
                    if (dateRadioGroup.getChildAt(i).getId() == checkedId) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DATE, i);
                        appointmentDate = DateFormatter.formatDate(calendar.getTime(), "yyyy-MM-dd");
                        break;
                    }
                }
            }
        }

        return true;
    }

    /**
     * A smaller check used before requesting a code. It sets only userPhone.
     */
    private boolean validatePhone() {
        userPhone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.show("请输入手机号码!");
            return false;
        }
        if (!PhoneValidator.isValid(userPhone)) {
            ToastUtils.show("请输入正确的电话号码!");
            return false;
        }
        return true;
    }

    /**
     * Counts down 60 seconds in 1-second steps. The cast binds before the division, so a tick at
     * 59998 ms shows 59. While it runs, the send button is hidden.
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                @Override public void onTick(long millisUntilFinished) {
                    countDownView.setText((int) millisUntilFinished / 1000 + "s 后重发");
                    verificationCodeButton.setVisibility(View.GONE);
                    countDownView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    countDownView.setVisibility(View.GONE);
                    verificationCodeButton.setVisibility(View.VISIBLE);
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * Fills the form for the current dialog type. For example, a price of 100000 gives a suggested
     * 10.00, a range of 7.00 to 9.99 and a starting seek bar value of 9.5.
     */
    private void bindCarData() {
        currentPriceView.setText(PriceFormatter.roundTwo(carInfo.price / 10000f) + "万");

        float suggestPrice = (float) PriceFormatter.roundTwo(carInfo.price / 10000f);
        float maxSuggestPrice = (float) (suggestPrice - 0.01);
        float minSuggestPrice = (float) PriceFormatter.roundTwo(suggestPrice * 0.7);
        if (dialogType == TYPE_CONSULT_CAR) {
            titleView.setText("降价第一时间通知我");
            suggestPriceView.setText("建议价:  " + String.format("%.2f", minSuggestPrice) + "~" + String.format("%.2f", maxSuggestPrice) + "万");
        } else if (dialogType == TYPE_RESERVE_CHECK) {
            titleView.setText("预约看车");
        } else if (dialogType == TYPE_BARGAIN_COST_PRICE) {
            titleView.setText("我们帮您联系车主议价");

            if (carInfo.minReferencePrice != null && carInfo.maxReferencePrice != null) {
                String string = carInfo.getMinReferencePrice(2, false) + "-" + carInfo.getMaxReferencePrice(2);
                suggestPriceView.setText("参考估值:  " + string);
            } else {
                suggestPriceView.setText(null);
            }

        } else if (dialogType == TYPE_ADJUST_PRICE_NOTIFY) {
            // The count from onBottomPriceCount replaces the empty currentPriceView text between
            // these two labels.
            titleView.setText("本车可议价");
            currentPriceTitleView.setText("已有 ");
            currentPriceView.setText("");
            suggestPriceView.setText(" 个用户通过此功能询到底价");
            submitButton.setText("立即询价");
        } else if (dialogType == TYPE_INQUIRY) {
            titleView.setText("我要优惠");
            submitButton.setText("提交");
        } else if (dialogType == TYPE_SEVENDAY_NOTIFY_FRIEND) {
            titleView.setText("输入手机号，获取砍价详情");
            CarImage image = this.carInfo.image;
            if (image != null) {
                ImageLoader.load(carImageView, image.small);
            }
            String modelName = carInfo.getDisplayShortName() + " " + (carInfo.year != null ? carInfo.year + "款 " :" ") + carInfo.modelName;
            modelNameView.setText(modelName);
            dateView.setText(DateFormatter.formatBoardTime(carInfo.boardTime));
            String miles = String.format("%s万公里", NumberFormatter.format(carInfo.mileage / 10000f, 2));
            milesView.setText(miles);
            String price = carInfo.getOnSalePrice(2).replace("万", "");
            priceView.setText(carInfo.getOnSalePrice(2).replace("万", ""));
            float basePrice = NumberUtils.parseFloat(price);
            // The history figures are random. Bidders range from 1 to 3, the total from 6 to 19,
            // and the top bid falls between 97% and 100% of the sale price. The average shown is
            // 90% of that top bid.
            int maxBargainPeople = new Random().nextInt(3) % (3) + 1;
            int averageBargainPeople = new Random().nextInt(14) % (14) + 6;
            float inputMinPrice = (float) (basePrice * 0.97);
            float maxBargainPrice = inputMinPrice + (basePrice - inputMinPrice) * (new Random().nextFloat());
            maxHistoryPriceView.setText(PriceFormatter.roundTwoFloat(maxBargainPrice) + "");
            maxBargainPeopleView.setText("出价" + maxBargainPeople + "人");
            averageHistoryPriceView.setText(PriceFormatter.roundTwoFloat((float) (maxBargainPrice * 0.9)) + "");
            averageBargainPeopleView.setText("共" + averageBargainPeople + "人");
            submitButton.setText("查询");
        }

        ActivityStateUtils.refreshTip(submitTipView);

        // Labels each date radio. The first is today, the last is the "other time" choice, and
        // each one between shows the weekday for its day offset. In every label the first two
        // characters are drawn 1.1 times larger.
        int childCount = dateRadioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            RadioButton radioButton = (RadioButton) dateRadioGroup.getChildAt(i);
            String dateText;
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, i);
            if (i == 0) {
                dateText = "今天\n" + DateFormatter.formatMonthDay(calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            } else if (i == childCount - 1) {
                dateText = "其他\n时间";
            } else {
                dateText = DateFormatter.formatWeekday(calendar.get(Calendar.DAY_OF_WEEK)) + "\n" + DateFormatter.formatMonthDay(calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            }
            if (StringUtils.isNotEmpty(dateText) && dateText.length() >= 2) {
                Spannable spanText = new SpannableString(dateText);
                spanText.setSpan(new RelativeSizeSpan(1.1f), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                radioButton.setText(spanText);
            }
        }
        // Checking the first child makes today the default, which validateInputs turns into
        // today's date.
        if (childCount > 0) {
            dateRadioGroup.check(dateRadioGroup.getChildAt(0).getId());
        }

        // The passed expected price is prefilled only if it does not go above the sale price. For
        // example, 8.5 with a price of 90000 gives 85000, which is within the limit, so "8.5" is
        // shown.
        String price = "";
        if (expectedPrice > 0) {
            if (carInfo != null && carInfo.price != null && (expectedPrice * 10000) <= carInfo.price) {
                price += expectedPrice;
            }
        }
        bargainPriceInput.setText(price);
        bargainPriceInput.addTextChangedListener(new TextWatcher() {

            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = bargainPriceInput.getSelectionStart();
                selectionEnd = bargainPriceInput.getSelectionEnd();
                String text = s.toString();
                if (text.equals(".")) {
                    bargainPriceInput.setText("0.");
                    bargainPriceInput.setSelection(2);
                    return;
                }

                if (text.matches("[0][0-9]+")) {
                    s.delete(0, 1);
                    bargainPriceInput.setText(s);
                    bargainPriceInput.setSelection(s.length());
                    return;
                }

                int pointIndex = text.indexOf(".");
                if (pointIndex >= 0 && pointIndex < (text.length() - 3)) {
                    bargainPriceInput.setText(text.substring(0, text.length() - 1));
                    bargainPriceInput.setSelection(text.length() - 1);
                    return;
                }
                double inputPrice = NumberUtils.parseDouble(text);
                if (carInfo != null && carInfo.price != null && (inputPrice * 10000) > carInfo.price) {
                    // With the cursor at position 0 there is no character before it, so the
                    // character after it is removed instead.
                    if (selectionStart > 0) {
                        s.delete(selectionStart - 1, selectionEnd);
                    } else {
                        s.delete(selectionStart, selectionEnd + 1);
                    }
                    int tempSelection = selectionStart;
                    bargainPriceInput.setText(s);
                    bargainPriceInput.setSelection(tempSelection);
                    ToastUtils.show("价格不得大于当前售价");
                }
            }
        });
        // The seek bar's minimum, maximum and starting value come from the suggested prices
        // computed above, and values are shown with the 万 unit.
        BubbleConfigBuilder builder = priceSeekBar.getConfigBuilder();
        builder.a(false);
        builder.setMin(minSuggestPrice);
        builder.setMax(maxSuggestPrice);
        builder.c();
        builder.setProgress((PriceFormatter.roundTwoFloat((float) (suggestPrice * 0.95))));
        builder.c(getActivity().getResources().getColor(R.color.optimus__orange_red_color));
        builder.a();
        builder.f(getActivity().getResources().getColor(R.color.optimus__black_alpha_60));
        builder.g(4);
        builder.d(4);
        builder.a(getActivity().getResources().getColor(R.color.optimus__clue_seek_bar_price));
        builder.b(16);
        builder.e(8);
        builder.setUnit("万");
        builder.apply();
        UserCarLabelHelper.showUserInfo(getActivity(), nameInput, phoneInput);
    }

    /**
     * The history block always starts hidden. Only a successful seven-day submit shows it.
     */
    private void updateVisibility() {
        priceIndicationLayout.setVisibility((dialogType == TYPE_CONSULT_CAR || dialogType == TYPE_BARGAIN_COST_PRICE || dialogType == TYPE_ADJUST_PRICE_NOTIFY) ? View.VISIBLE : View.GONE);
        seekBarLayout.setVisibility(dialogType == TYPE_CONSULT_CAR ? View.VISIBLE : View.GONE);
        priceSeekBar.setVisibility(dialogType == TYPE_CONSULT_CAR ? View.VISIBLE : View.GONE);
        dateLayout.setVisibility(dialogType == TYPE_RESERVE_CHECK ? View.VISIBLE : View.GONE);
        carInfoLayout.setVisibility(dialogType == TYPE_SEVENDAY_NOTIFY_FRIEND ? View.VISIBLE : View.GONE);
        historyBargainLayout.setVisibility(View.GONE);
        bargainLayout.setVisibility(dialogType == TYPE_BARGAIN_COST_PRICE ? View.VISIBLE : View.GONE);
        couponNoticeLayout.setVisibility(dialogType == TYPE_INQUIRY ? View.VISIBLE : View.GONE);

        // Code mode shows the code row in place of the name field. This matches the rule
        // validateInputs applies.
        if (smsCodeType == 1 && carInfo.dataSource == 17) {
            nameInput.setVisibility(View.GONE);
            verificationCodeLayout.setVisibility(View.VISIBLE);
        } else {
            nameInput.setVisibility(View.VISIBLE);
            verificationCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inquiry type 2 opens a page built by buildShareUrl and dismisses. Type 3 with a phone
     * records the activity with that phone and dismisses without any form. A null config or any
     * other case shows and fills the form.
     */
    private void handleInquiry() {
        if (queryConfig != null && queryConfig.getInquiryType() == 2) {
            AsteroidManager.getInstance().openPage(getContext(), buildShareUrl());
            this.dismiss();
        } else if (queryConfig != null && queryConfig.getInquiryType() == 3 && StringUtils.isNotEmpty(queryConfig.getPhone())) {
            ActivityStateUtils.record(carInfo, queryConfig.getPhone(), true, expectedPrice, toSubmitPoint(dialogType));
            this.dismiss();
        } else {
            updateVisibility();
            bindCarData();
        }
    }

    /**
     * Builds the query from the dialog type, the car id and a fresh random UUID, so every call
     * returns a different string. The adjust-price type and unknown types add no type parameter.
     */
    private String buildShareUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("https://inquiry.example/?");

        switch (this.dialogType) {
            case TYPE_CONSULT_CAR:
                builder.append("type=4&");
                break;
            case TYPE_RESERVE_CHECK:
                builder.append("type=3&");
                break;
            case TYPE_BARGAIN_COST_PRICE:
                    builder.append("type=7&");
                    if (expectedPrice > 0f) {
                        builder.append("price=" + expectedPrice + "&");
                    }
                break;
            case 4:
                builder.append("type=6&");
                break;
            case TYPE_SEVENDAY_NOTIFY_FRIEND:
                if (carInfo != null) {
                    // The count is the whole days since carInfo.createTime, times 3, plus 20. A
                    // car created two and a half days ago gives 2 × 3 + 20 = 26.
                    builder.append("type=2&cjrs=" + String.valueOf(((System.currentTimeMillis() - carInfo.createTime) / 1000/ 60 / 60 / 24) * 3 + 20) + "&");
                }
                break;
            case TYPE_INQUIRY:
                builder.append("type=5&");
                break;
            default:
                break;
        }

        if (carInfo != null) {
            builder.append("id=" + carInfo.getId() + "&");
        }
        builder.append("uuid=" + UUID.randomUUID().toString());
        return builder.toString();
    }

    /**
     * Passes the phone to ClueVerifyDialog, then closes this dialog.
     */
    private void showVerifyDialog() {
        if (isDestroyed()) {
            return;
        }
        ClueVerifyDialog.newInstance(userPhone, carInfo, 2, notPopOtherDialog).show(getActivity().getSupportFragmentManager(), null);
        dismiss();
    }

    /**
     * Converts the inputs back to whole units. An expected price of 8.5 becomes 85000, and 0
     * becomes null. A missing series or model is sent as -1. Each build gets a new random orderId.
     */
    private ClueAddModel buildClueModel() {
        ClueAddModel model = new ClueAddModel();
        model.userName = userName;
        model.userPhone = userPhone;
        model.orderId = UUID.randomUUID().toString();

        model.seriesId = carInfo.series == null ? -1 : carInfo.series;
        model.modelId = carInfo.model == null ? -1 : carInfo.model;

        model.productId = carInfo.id;
        model.productNumber = carInfo.carNo;
        model.productSource = carInfo.dataSource;
        model.productPrice = carInfo.price == null ? null : carInfo.price.intValue();
        model.expectedPrice = expectedPrice > 0f ? (int) (expectedPrice * 10000) : null;

        model.userSelectedCity = LocationManager.getInstance().getCity();
        if (carInfo.city != null) {
            model.carCityCode = carInfo.city + "";
        }

        model.clueType = 1;
        model.submitPoint = toSubmitPoint(dialogType);
        model.entrancePageId = EntranceUtils.getEntrancePageId();
        model.entrancePageName = EntranceUtils.getEntrancePageName();

        model.clientCreateTime = System.currentTimeMillis();
        model.appointmentDate = appointmentDate;
        if (queryConfig != null) {
            model.queryId = queryConfig.getQueryId();
        }
        return model;
    }

    /**
     * Keeps the model so that a failure callback can cache it. The saved name comes from
     * UserCarLabelHelper and the phone from the current input.
     */
    private void submitClueRequest() {
        EntranceUtils.recordEntrance(2, EntranceUtils.EntranceNode.车辆详情);
        UserCarLabelHelper.saveUser(getActivity(), UserCarLabelHelper.getUserName(getActivity()), userPhone);
        ClueAddModel model = buildClueModel();
        clueModel = model;
        clueSubmitPresenter.submitClue(model);
    }

    /**
     * A null or false result counts as failure and caches the model. On success, inquiry type 4
     * with a phone records and opens the recommendation dialog. The seven-day type switches to the
     * history view. Every other case checks the phone's auth status.
     */
    @Override
    public void onClueSubmitSuccess(Boolean aBoolean) {
        if (aBoolean == null || !aBoolean) {
            ToastUtils.show("线索提交失败！请检查您的网络连接状态！");
            ClueCacheManager.getInstance().save(clueModel);
            return;
        }
        Logger.debug("optimus", "线索提交成功 onClueSubmitSuccess");


        ToastUtils.show("提交成功!");
        if (queryConfig != null && queryConfig.getInquiryType() == 4 && StringUtils.isNotEmpty(queryConfig.getPhone())) {
            ActivityStateUtils.record(carInfo, queryConfig.getPhone(), true, expectedPrice, toSubmitPoint(dialogType));
            RecommendCarDialog.newInstance(carInfo, 2).show(getActivity().getSupportFragmentManager(), null);
            this.dismiss();
        } else if (dialogType == TYPE_SEVENDAY_NOTIFY_FRIEND) {
            // With the flag set, the next click on the renamed button goes to checkAuthStatus
            // rather than submitting again.
            submitted = true;
            submitButton.setText("确定");
            nameInput.setVisibility(View.GONE);
            phoneInput.setVisibility(View.GONE);
            historyBargainLayout.setVisibility(View.VISIBLE);
        } else {
            authStatusPresenter.checkAuthStatus(userPhone);
        }

    }

    /**
     * Error and network failure are handled alike: a toast, then the model is cached.
     */
    @Override
    public void onClueSubmitError(int errorCode, String errorMessage) {
        Logger.debug("optimus", "线索提交失败 onClueSubmitError");
        ToastUtils.show(submitFailMessage);
        ClueCacheManager.getInstance().save(clueModel);
    }

    @Override
    public void onClueSubmitNetError(String exceptionMessage) {
        Logger.debug("optimus", "线索提交失败 onClueSubmitNetError");
        ToastUtils.show(submitFailMessage);
        ClueCacheManager.getInstance().save(clueModel);
    }


    /**
     * A verified phone ends the flow: with notPopOtherDialog set the dialog just closes, otherwise
     * a recommendation dialog replaces it. When the car, the fragment or the activity is gone,
     * nothing happens and this dialog stays open. An unverified phone leads to the verify dialog.
     */
    @Override
    public void onPhoneAuthStatus(Boolean authenticated) {
        if (authenticated) {
            Logger.debug("optimus", "手机验证状态：已经验证过");
            if (notPopOtherDialog) {
                dismiss();
            } else if (carInfo == null || isDestroyed() || getActivity() == null) {
            } else {
                RecommendCarDialog.newInstance(carInfo, 2).show(getActivity().getSupportFragmentManager(), null);
                this.dismiss();
            }
        } else {
            Logger.debug("optimus", "手机验证状态：还没验证！");
            showVerifyDialog();
        }
    }

    @Override
    public void onPhoneAuthStatusError(int errorCode, String errorMessage) {
        Logger.debug("optimus", "手机验证状态：onGetPhoneNumberAuthStatusError");
        // 如果出错就主动构造弹窗
        showVerifyDialog();
    }

    @Override
    public void onPhoneAuthStatusNetError(String exceptionMessage) {
        Logger.debug("optimus", "手机验证状态：onGetPhoneNumberAuthStatusNetError");
        // 如果出错就主动构造弹窗
        showVerifyDialog();
    }

    /**
     * Negative counts are ignored. The count fills the gap between the two labels that bindCarData
     * set for the adjust-price type.
     */
    @Override public void onBottomPriceCount(InquiryBottomPriceCount aBoolean) {
        if (aBoolean != null && aBoolean.getInquiryCount() >= 0) {
            currentPriceView.setText("" + aBoolean.getInquiryCount());
        }
    }

    /**
     * Each SMS failure callback goes through showSmsError, which stops the countdown and shows the
     * send button again.
     */
    @Override
    public void onPhoneVerifyError(String exceptionMessage) {
        showSmsError("验证手机号失败,请检查网络!");
    }

    /**
     * A successful send only logs. The countdown already started on the click.
     */
    @Override
    public void onSmsSendSuccess(Boolean aBoolean) {
        if (aBoolean != null && aBoolean) {
            Logger.debug("optimus", "获取手机验证码成功!");
        }
    }

    @Override
    public void onSendSmsError(int errorCode, String errorMessage) {
        showSmsError("验证手机号失败!");
    }

    @Override
    public void onSendSmsNetError(String exceptionMessage) {
        showSmsError("获取验证码失败,请检查网络!");
    }

    /**
     * A false or null result stops with a toast. Otherwise the clue is submitted with the fields
     * that validateInputs already filled.
     */
    @Override public void onClueSubmitResult(Boolean success) {
        if (success == null || !success) {
            CoreToast.show("线索提交失败!");
            return;
        }
        submitClueRequest();
    }

    @Override public void onSubmitNoop(String type) {
    }

    @Override public void onSmsCodeError(int errorCode, String errorMessage) {
        showSmsError("获取验证码失败!");
    }

    @Override public void onVerifyNoop(int errorCode, String errorMessage) {
    }

    /**
     * Always restores the send button, even when no countdown is running.
     */
    private void showSmsError(String msg) {
        CoreToast.show(msg);
        // 未点击获取验证码时计时器尚未创建
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownView.setVisibility(View.GONE);
        verificationCodeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Maps a dialog type to its submit point code. Types 4 and 6 share one code, type 5 maps to
     * the consult code, and unknown types return 0.
     */
    public static int toSubmitPoint(int dialogType) {
        switch (dialogType) {
            case TYPE_CONSULT_CAR:
                return SUBMIT_POINT_ADJUST_PRICE_NOTIFY;
            case TYPE_BARGAIN_COST_PRICE:
                return SUBMIT_POINT_BARGAIN_COST_PRICE;
            case TYPE_SEVENDAY_NOTIFY_FRIEND:
                return SUBMIT_POINT_7_DAY_NOTIFY_FIRND;
            case TYPE_RESERVE_CHECK:
                return SUBMIT_POINT_RESERVE_CHECK;
            case TYPE_INQUIRY:
                return SUBMIT_POINT_INQUIRY;
            case 4:
            case TYPE_ADJUST_PRICE_NOTIFY:
                return SUBMIT_POINT_CONSULT_CAR_128;
            case 5:
                return SUBMIT_POINT_CONSULT_CAR;
            default:
                break;
        }
        return 0;
    }
}
