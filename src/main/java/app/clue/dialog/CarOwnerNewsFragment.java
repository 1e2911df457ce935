/*
 * Shows one car's photo, description, registration date, mileage and price next to a form for
 * name, phone and, for some sources, an SMS code, then submits a sales clue. initArguments unpacks
 * the arguments, createContentView binds the views and click handlers, and loadData fills in data,
 * presenters and stored user info, so the handlers depend on loadData having run. Submitting goes
 * through isFormValid, which copies the inputs into userName, userPhone and verificationCode, and
 * then doSubmitClue builds clueModel from those fields. Presenter callbacks report the outcome,
 * and failures hand the stored clueModel to ClueCacheManager.
 */
package app.clue.dialog;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.utils.Logger;
import app.core.util.ToastUtils;
import app.core.util.StringUtils;
import app.image.ImageLoader;
import app.clue.dialog.callback.ClueSubmitCallback;
import app.clue.dialog.callback.PhoneVerifyCallback;
import app.format.DateFormatter;
import app.format.PhoneValidator;
import app.format.UserCarLabelHelper;

import app.car.remote.ClueSubmitSourceImpl;
import app.car.remote.FollowStatusApiImpl;
import app.core.base.LazyStateFragment;
import app.favorite.sync.ClueCacheManager;
import app.favorite.sync.LocationManager;
import app.format.price.ActivityStateUtils;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.detail.presenter.AuthenticatePhoneNumberPresenter;
import cn.callalin.drunkremind.android.lib.detail.presenter.ClueSubmitPresenter;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.ClueAddModel;
import cn.callalin.drunkremind.android.utils.EntranceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Acts as the view for both presenters: ClueSubmitCallback receives clue submit results and
 * PhoneVerifyCallback receives code-sending and phone-check results.
 */
public class CarOwnerNewsFragment extends LazyStateFragment implements ClueSubmitCallback, PhoneVerifyCallback {

    public ImageView carPhotoView;
    public TextView carDescriptionView, useTimeView, priceView, agreementView;
    public EditText verificationCodeInput, nameInput, phoneInput;
    public CarInfo carInfo;
    public TextView timeView, conservationTimeView, submitView, countDownView, sendCodeView;
    public LinearLayout nameInputLayout;
    public RelativeLayout verificationLayout;
    public ClueSubmitPresenter submitPresenter;
    /**
     * Empty until isFormValid or isPhoneValid reads the inputs; buildClueModel copies userName and
     * userPhone as they stand at that moment.
     */
    public String userName = "", userPhone = "", verificationCode = "";
    /**
     * Created by startCountDown on the first send and reused afterwards, so it stays null until a
     * code is requested.
     */
    public CountDownTimer countDownTimer;
    public AuthenticatePhoneNumberPresenter authPresenter;
    public QueryConfig queryConfig;
    /**
     * Last built model, kept so the failure callbacks can pass it to ClueCacheManager.
     */
    public ClueAddModel clueModel;

    /**
     * Packs the car as a Parcelable and the config as a Serializable under the keys initArguments
     * reads back; the submit handler checks queryConfig for null before using it.
     */
    public static CarOwnerNewsFragment newInstance(CarInfo car, QueryConfig queryConfig) {
        CarOwnerNewsFragment fragment = new CarOwnerNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_car_owners_info", car);
        bundle.putSerializable("query_config", queryConfig);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        carInfo = bundle.getParcelable("extra_car_owners_info");
        queryConfig = (QueryConfig) bundle.getSerializable("query_config");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.optimus_car_owner_news_fragment, container, false);
        timeView = view.findViewById(R.id.tv_news_time);
        carPhotoView = view.findViewById(R.id.iv_car_photo);
        carDescriptionView = view.findViewById(R.id.tv_car_description);
        useTimeView = view.findViewById(R.id.tv_car_usetime);
        priceView = view.findViewById(R.id.tv_price);
        conservationTimeView = view.findViewById(R.id.tv_conservation_time);
        nameInputLayout = view.findViewById(R.id.ll_input_name);
        verificationLayout = view.findViewById(R.id.rl_input_verification_code);
        verificationCodeInput = view.findViewById(R.id.et_verification_code);
        nameInput = view.findViewById(R.id.et_name);
        phoneInput = view.findViewById(R.id.et_phone);
        submitView = view.findViewById(R.id.tv_submit);
        sendCodeView = view.findViewById(R.id.tv_verification_code);
        countDownView = view.findViewById(R.id.tv_count_down);
        agreementView = view.findViewById(R.id.tv_agreement);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFormValid()) {
                    return;
                }
                // Inquiry type 3 with a configured phone dials that number directly, submits the
                // clue and closes the host activity without asking for a code; the 108 passed to
                // callPhone matches the submitPoint that buildClueModel writes.
                if (queryConfig != null && queryConfig.getInquiryType() == 3 && StringUtils.isNotEmpty(queryConfig.getPhone())) {
                    ActivityStateUtils.callPhone(carInfo, queryConfig.getPhone(), true, 0f, 108);
                    doSubmitClue();
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                } else {
                    // In every other case the verification dialog opens with the typed phone, and
                    // the clue is submitted right away; the host activity closes only once that
                    // dialog reports it has finished.
                    ClueVerifyDialog verifyCodeDialog = ClueVerifyDialog.newInstance(phoneInput.getText().toString(), carInfo, 2, true);
                    verifyCodeDialog.show(getActivity().getSupportFragmentManager(), null);
                    verifyCodeDialog.setOnFinishListener(new ClueVerifyDialog.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().finish();
                            }
                        }
                    });
                    doSubmitClue();
                }
            }

        });

        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the request so the send button is hidden at once,
                // and showErrorAndReset restores it if sending fails; authPresenter is null until
                // loadData has run, and then nothing is sent.
                if (isPhoneValid()) {
                    startCountDown();
                    if (authPresenter != null) {
                        authPresenter.sendVerifyCode(userPhone);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void loadData() {
        // Both time views show the current local time as hours and minutes, e.g. 09:05.
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        Date d1 = new Date(System.currentTimeMillis());
        timeView.setText(sf.format(d1));
        conservationTimeView.setText(sf.format(d1));
        // 车辆信息
        ImageLoader.displayImage(carPhotoView, carInfo.image.big);
        // When year is null a single space stands in for the year part, which keeps the name and
        // model apart.
        carDescriptionView.setText(carInfo.getDisplayShortName() + " " + (carInfo.year == null ? " " : carInfo.year + "款 ") + carInfo.modelName);
        // Reformats the registration date by turning the year character into a hyphen and dropping
        // the month character.
        String strBoard = DateFormatter.format(carInfo.boardTime).replace("年", "-").replace("月", "");
        String strMileage = carInfo.getDisplayedMileage();
        useTimeView.setText(strBoard + "  |  " + strMileage);
        // Price is requested with argument 2, and the unit character is stripped so only the
        // number remains.
        priceView.setText(carInfo.getOnSalePrice(2).replace("万", ""));
        // Presenters are created here and not in createContentView, so doSubmitClue and the
        // send-code handler only work after loadData.
        submitPresenter = new ClueSubmitPresenter(new ClueSubmitSourceImpl());
        submitPresenter.attachView(this);

        authPresenter = new AuthenticatePhoneNumberPresenter(new FollowStatusApiImpl());
        authPresenter.attachView(this);

        // Prefills the phone from the stored user data; showUserInfo below may then fill both the
        // name and the phone.
        phoneInput.setText(UserCarLabelHelper.getUserPhone(getActivity()));
        nameInputLayout.setVisibility(View.VISIBLE);
        // The verification code row is shown only for data source 17, which requires a code.
        verificationLayout.setVisibility(carInfo.dataSource == 17 ? View.VISIBLE : View.GONE);

        ActivityStateUtils.setupAgreement(agreementView);
        UserCarLabelHelper.showUserInfo(getActivity(), nameInput, phoneInput);
    }

    /**
     * Reads all three inputs into the fields doSubmitClue uses, so it must run before each submit;
     * it shows a toast and returns false at the first failed check.
     */
    public final boolean isFormValid() {
        userName = nameInput.getText().toString();
        verificationCode = verificationCodeInput.getText().toString();
        userPhone = phoneInput.getText().toString();
        // Source 17 requires a code but not a name and falls back to a default name resource,
        // while other sources require a name and ignore the code.
        if (carInfo.dataSource == 17) {
            if (TextUtils.isEmpty(verificationCode)) {
                ToastUtils.showToast("请输入验证码!");
                return false;
            } else {
                userName = StringUtils.isEmpty(userName) ? getResources().getString(R.string.optimus__car_consumer) : userName;
            }
        } else {
            if (StringUtils.isEmpty(userName)) {
                ToastUtils.showToast("请输入您的姓名");
                return false;
            }
        }

        // The phone checks run after the name or code check, so one attempt shows at most one
        // toast.
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.showToast("请输入您的手机号");
            return false;
        }
        if (!PhoneValidator.isValid(userPhone)) {
            ToastUtils.showToast("请输入正确的电话号码");
            return false;
        }

        return true;
    }

    /**
     * Saves the entered user, then builds a new model and keeps it in clueModel before submitting,
     * so a failure callback caches exactly what was sent.
     */
    public final void doSubmitClue() {
        EntranceUtils.markEntrance(2, EntranceUtils.EntranceNode.车辆详情);
        UserCarLabelHelper.saveUser(getActivity(), userName, userPhone);
        clueModel = buildClueModel();
        submitPresenter.submitClue(clueModel);
    }

    @Override
    public String getStatName() {
        return "询价车主";
    }

    /**
     * A true result submits again through doSubmitClue with the fields from the last validation,
     * and null or false shows a failure toast.
     */
    @Override
    public void onSubmitConfirmed(Boolean data) {
        if (data != null && data) {
            this.doSubmitClue();
        } else {
            ToastUtils.showToast("线索提交失败!");
        }
    }

    /**
     * Each call draws a new random orderId, so every submit is a distinct order. A missing series
     * or model becomes -1, a missing price stays null, and carCityCode is set only when the car
     * has a city, e.g. city 110 becomes "110".
     */
    public final ClueAddModel buildClueModel() {
        ClueAddModel clue = new ClueAddModel();
        clue.userName = userName;
        clue.userPhone = userPhone;
        clue.orderId = UUID.randomUUID().toString();
        clue.seriesId = carInfo.series == null ? -1L : carInfo.series.longValue();
        clue.modelId = carInfo.model == null ? -1L : carInfo.model.longValue();
        clue.productId = carInfo.id;
        clue.productNumber = carInfo.carNo;
        clue.productSource = carInfo.dataSource;
        clue.productPrice = carInfo.price == null ? null : carInfo.price.intValue();
        clue.userSelectedCity = LocationManager.getInstance().getCity();
        if (carInfo.city != null) {
            clue.carCityCode = carInfo.city + "";
        }
        clue.clueType = 1;
        clue.submitPoint = 108;
        clue.entrancePageId = EntranceUtils.getEntrancePageId();
        clue.entrancePageName = EntranceUtils.getEntrancePageName();
        clue.clientCreateTime = System.currentTimeMillis();
        return clue;
    }

    @Override
    public void onClueSubmitted(Boolean data) {
        // A null or false result counts as failure: the user is told to check the network, and the
        // model is cached through ClueCacheManager.
        if (data == null || !data) {
            ToastUtils.showToast("线索提交失败！请检查您的网络连接状态！");
            ClueCacheManager.getInstance().saveClue(clueModel);
        } else {
            Logger.log("optimus", "线索提交成功 onClueSubmitSuccess");
            ToastUtils.showToast("提交成功！");
        }
    }

    @Override
    public void onSubmitFailed(String error) {
        // This and the next error path log, toast and cache clueModel in the same way as a false
        // result.
        Logger.log("optimus", "线索提交失败 onClueSubmitError");
        ToastUtils.showToast("提交失败");
        ClueCacheManager.getInstance().saveClue(clueModel);
    }

    @Override
    public void onClueSubmitError(int errorCode, String msg) {
        Logger.log("optimus", "线索提交失败 onClueSubmitError");
        ToastUtils.showToast("提交失败");
        ClueCacheManager.getInstance().saveClue(clueModel);
    }

    @Override
    public void onPhoneCodeSent(Boolean data) {
        // Only success is logged here; failures arrive through the error callbacks below.
        if (data != null && data) {
            Logger.log("optimus", "获取手机验证码成功!");
        }
    }

    @Override
    public void onCodeFetchError(String msg) {
        showErrorAndReset("获取验证码失败,请检查网络!");
    }

    @Override
    public void onCodeFetchFailed(int errorCode, String msg) {
        showErrorAndReset("获取验证码失败!");
    }

    @Override
    public void onPhoneVerifyError(String msg) {
        showErrorAndReset("验证手机号失败,请检查网络!");
    }

    @Override
    public void onPhoneVerifyFailed(int errorCode, String msg) {
        showErrorAndReset("验证手机号失败!");
    }

    public final void showErrorAndReset(String toast) {
        // Shared by the four code and phone-check failures: stops the countdown and swaps the
        // countdown text back to the send button so the user can try again. It expects
        // startCountDown to have created the timer.
        ToastUtils.showToast(toast);
        countDownTimer.cancel();
        countDownView.setVisibility(View.GONE);
        sendCodeView.setVisibility(View.VISIBLE);
    }

    public final boolean isPhoneValid() {
        // Works like the phone part of isFormValid but is used only for sending a code; it stores
        // the phone in userPhone, which the send handler passes on.
        userPhone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(userPhone)) {
            app.core.util.ToastUtils.showToast("请输入手机号码!");
            return false;
        }
        if (!PhoneValidator.isValid(userPhone)) {
            app.core.util.ToastUtils.showToast("请输入正确的电话号码!");
            return false;
        }
        return true;
    }

    public final void startCountDown() {
        if (countDownTimer == null) {
            // A 60-second timer that ticks each second; later sends restart this same instance.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // The cast applies to millisUntilFinished before the division, which is fine
                    // within 60 seconds: 59800 ms shows 59s.
                    countDownView.setText((int) millisUntilFinished / 1000 + "s 后重发");
                    sendCodeView.setVisibility(View.GONE);
                    countDownView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    countDownView.setVisibility(View.GONE);
                    sendCodeView.setVisibility(View.VISIBLE);
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        // Cancels a running countdown so its ticks don't update views that are gone; super is
        // called last.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }
}
