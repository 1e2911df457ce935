/*
 * Dialog that takes a name and phone, submits a sales clue for one car and then sends the user on.
 * onStart may skip the form: inquiry type 2 opens a web inquiry page, and type 3 with a phone
 * places a call, and both dismiss. Otherwise the confirm button validates, saves the user and
 * submits the result of buildClueModel through ClueSubmitPresenter, whose callbacks land in
 * onClueSubmitted. On success, a type 4 config with a phone calls and shows RecommendCarDialog;
 * otherwise a valid phone starts an auth status check, and onSubmitResult uses that result to
 * choose RecommendCarDialog or ClueVerifyDialog.
 */
package app.clue.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.utils.Logger;
import app.core.util.ToastUtils;
import app.core.util.StringUtils;
import app.core.httpclient.api.ApiCallback3;
import app.clue.dialog.callback.ClueSubmitCallback;
import app.clue.dialog.callback.PhoneAuthCallback;
import app.format.PhoneValidator;
import app.format.UserCarLabelHelper;

import app.car.remote.ClueSubmitSourceImpl;
import app.car.remote.FavoriteCheckSourceImpl;
import app.core.base.BaseArgsDialogFragment;
import app.favorite.sync.ClueCacheManager;
import app.favorite.sync.LocationManager;
import app.format.price.ActivityStateUtils;
import cn.callalin.android.core.webview.core.page.AsteroidManager;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.detail.presenter.ClueSubmitPresenter;
import cn.callalin.drunkremind.android.lib.detail.presenter.PhoneNumberAuthStatusPresenter;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.ClueAddModel;
import cn.callalin.drunkremind.android.utils.EntranceUtils;

import java.util.UUID;

/**
 * 线索提交
 */

public class ClueFreeCallDialog extends BaseArgsDialogFragment implements  ApiCallback3, ClueSubmitCallback, PhoneAuthCallback {

    public EditText nameInput, phoneInput;
    public ImageView closeButton;
    /**
     * Set by isFormValid and read by buildClueModel, onClueSubmitted and showVerifyDialog.
     */
    public String userName, userPhone;
    public Button confirmButton;
    public CarInfo carInfo;
    public ClueSubmitPresenter submitPresenter;
    public PhoneNumberAuthStatusPresenter authStatusPresenter;
    public ClueAddModel clueModel;
    /**
     * Feeds mapSubmitPoint; the default of 4 maps to submit point 103.
     */
    public int submitSource = 4;
    public QueryConfig queryConfig;
    public TextView agreementView;

    /**
     * 创建实例
     *
     * @param carInfo 车源
     * @return ClueFreeCallDialog
     */
    public static ClueFreeCallDialog newInstance(CarInfo carInfo, QueryConfig queryConfig) {
        ClueFreeCallDialog dialogFragment = new ClueFreeCallDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("car_info", carInfo);
        // The config is stored only when non-null, so initArguments reads null for the missing
        // key.
        if (queryConfig != null) {
            bundle.putSerializable("query_config", queryConfig);
        }
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        carInfo = bundle.getParcelable("car_info");
        queryConfig = (QueryConfig) bundle.getSerializable("query_config");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.optimus__clue_free_call_dialog_fragment, container, false);
        nameInput = view.findViewById(R.id.et_name);
        phoneInput = view.findViewById(R.id.et_phone);
        confirmButton = view.findViewById(R.id.btn_sure);
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // markEntrance runs before buildClueModel reads the entrance page id and name.
                if (isFormValid()) {
                    UserCarLabelHelper.saveUser(getActivity(), userName, userPhone);
                    EntranceUtils.markEntrance(2, EntranceUtils.EntranceNode.车辆详情);
                    submitPresenter.submitClue(buildClueModel());
                }
            }
        });

        agreementView = view.findViewById(R.id.tv_call_phone_agreement);
        ActivityStateUtils.setupAgreement(agreementView);
        UserCarLabelHelper.showUserInfo(getActivity(), nameInput, phoneInput);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stretches the dialog to the full screen width, sizes its height to the content, centers
        // it and makes the window background transparent so only the layout's own background
        // shows.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Presenters are created here, after onCreateView, so the confirm handler relies on this
        // step having run before it is tapped.
        submitPresenter = new ClueSubmitPresenter(new ClueSubmitSourceImpl());
        submitPresenter.attachView(this);
        authStatusPresenter = new PhoneNumberAuthStatusPresenter(new FavoriteCheckSourceImpl());
        authStatusPresenter.attachView(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.optimus__dialog_fragment);
    }

    /**
     * Copies both inputs into userName and userPhone, and stops with a toast at the first one that
     * is empty or invalid.
     */
    public final boolean isFormValid() {
        userName = nameInput.getText().toString();
        userPhone = phoneInput.getText().toString();
        if (StringUtils.isEmpty(userName)) {
            app.core.util.ToastUtils.showToast("请输入您的姓名");
            return false;
        }
        if (StringUtils.isEmpty(userPhone)) {
            app.core.util.ToastUtils.showToast("请输入您的手机号");
            return false;
        }
        if (!PhoneValidator.isValid(userPhone)) {
            app.core.util.ToastUtils.showToast("请输入正确的电话号码");
            return false;
        }
        return true;
    }

    public final ClueAddModel buildClueModel() {
        // The new model is stored in clueModel as well as returned, so the failure callbacks can
        // cache it. queryId is added only when a config exists.
        clueModel = new ClueAddModel();
        clueModel.userName = userName;
        clueModel.userPhone = userPhone;
        clueModel.orderId = UUID.randomUUID().toString();
        clueModel.seriesId = carInfo.series == null ? -1L : carInfo.series.longValue();
        clueModel.modelId = carInfo.model == null ? -1L : carInfo.model.longValue();
        clueModel.productId = carInfo.id;
        clueModel.productNumber = carInfo.carNo;
        clueModel.productSource = carInfo.dataSource;
        clueModel.productPrice = carInfo.price == null ? null : carInfo.price.intValue();
        clueModel.userSelectedCity = LocationManager.getInstance().getCity();
        if (carInfo.city != null) {
            clueModel.carCityCode = carInfo.city + "";
        }
        clueModel.clueType = 1;
        clueModel.submitPoint = mapSubmitPoint(submitSource);
        clueModel.entrancePageId = EntranceUtils.getEntrancePageId();
        clueModel.entrancePageName = EntranceUtils.getEntrancePageName();
        clueModel.clientCreateTime = System.currentTimeMillis();
        if (queryConfig != null) {
            clueModel.queryId = queryConfig.getQueryId();
        }
        return clueModel;
    }

    @Override
    public void onClueSubmitted(Boolean data) {
        // Null or false means failure: a toast is shown, clueModel is cached, and the dialog stays
        // open.
        if (data == null || !data) {
            app.core.util.ToastUtils.showToast("提交失败！请检查您的网络连接状态！");
            ClueCacheManager.getInstance().saveClue(clueModel);
        } else {
            ToastUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app.core.util.ToastUtils.showToast("提交成功");
                }
            });
            // Type 4 with a phone calls using the same submit point as the clue and shows the
            // recommendation dialog, then falls through to the delayed dismiss.
            if (queryConfig != null && queryConfig.getInquiryType() == 4 && StringUtils.isNotEmpty(queryConfig.getPhone())) {
                ActivityStateUtils.callPhone(carInfo, queryConfig.getPhone(), true, 0f, mapSubmitPoint(submitSource));
                RecommendCarDialog.newInstance(carInfo, 2).show(getActivity().getSupportFragmentManager(), null);
            } else {
                // With a valid phone, dismissal is left to the auth status result in
                // onSubmitResult; returning here skips the delayed dismiss below.
                if (StringUtils.isNotEmpty(userPhone) && PhoneValidator.isValid(userPhone)) {
                    authStatusPresenter.checkAuthStatus(userPhone);
                    return;
                }
            }

            // Without an auth check, dismissal waits 500 ms. If dismiss fails at that point, e.g. after the state has
            // been saved, the exception is logged instead of thrown.
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        dismiss();
                    } catch (Exception e) {
                        Logger.logException("Exception", e);
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onStart() {
        // Runs before super.onStart: type 2 opens the inquiry page and type 3 with a phone dials,
        // and both dismiss so the form is never shown for use.
        if (queryConfig != null && queryConfig.getInquiryType() == 2) {
            AsteroidManager.getInstance().openPage(getContext(), buildAsteroidUrl());
            dismiss();
        } else if (queryConfig != null && queryConfig.getInquiryType() == 3 && StringUtils.isNotEmpty(queryConfig.getPhone())) {
            ActivityStateUtils.callPhone(carInfo, queryConfig.getPhone(), true, 0f, mapSubmitPoint(submitSource));
            dismiss();
        }
        super.onStart();
    }

    public final String buildAsteroidUrl() {
        // Builds the inquiry page address with type 6, the car id when a car is present, and a
        // fresh random uuid, e.g. id 42 gives type=6&id=42&uuid= followed by a random value.
        StringBuilder sb = new StringBuilder();
        sb.append("https://inquiry.example/?type=6&");
        if (carInfo != null) {
            sb.append("id=" + carInfo.getId() + "&");
        }
        sb.append("uuid=" + UUID.randomUUID().toString());
        return sb.toString();
    }

    @Override
    public void onCodeSendFailed(int errorCode, String msg) {

    }

    @Override
    public void onCodeSendError(String msg) {

    }

    @Override
    public void onSubmitFailed(String msg) {
        // This and onClueSubmitError toast and cache clueModel in the same way as a false result.
        app.core.util.ToastUtils.showToast("提交失败！请检查您的网络连接状态！");
        ClueCacheManager.getInstance().saveClue(clueModel);
    }

    @Override
    public void onSubmitResult(Boolean success) {
        // Receives the auth status result: true shows the recommendation dialog and dismisses, and
        // anything else, null included, goes to the verify dialog, which dismisses this one
        // itself.
        if (success != null && success) {
            showCallDialog();
            dismiss();
        } else {
            showVerifyDialog();
        }
    }

    @Override
    public void onClueSubmitError(int errorCode, String msg) {
        app.core.util.ToastUtils.showToast("提交失败！");
        ClueCacheManager.getInstance().saveClue(clueModel);
    }

    public final void showVerifyDialog() {
        // Returns without acting when the activity is gone, the fragment is destroyed or there is
        // no car, so this dialog stays open.
        if (getActivity() == null || isDestroyed() || carInfo == null) {
            return;
        }
        ClueVerifyDialog dialog = ClueVerifyDialog.newInstance(userPhone, carInfo, 2);
        dialog.show(getActivity().getSupportFragmentManager(), null);
        ClueFreeCallDialog.this.dismiss();
    }

    public final void showCallDialog() {
        // Uses the same guard as showVerifyDialog but does not dismiss, leaving that to the
        // caller.
        if (getActivity() == null || isDestroyed() || carInfo == null) {
            return;
        }
        RecommendCarDialog dialog = RecommendCarDialog.newInstance(carInfo, 2);
        dialog.show(getActivity().getSupportFragmentManager(), null);
    }

    public static int mapSubmitPoint(int submitSource) {
        // Maps a source to the submit point sent with clues and calls: 1 gives 104, 2 gives 101, 3
        // gives 102, 4 gives 103, and any other value gives 0.
        switch (submitSource) {
            case 1:
                return 104;
            case 2:
                return 101;
            case 3:
                return 102;
            case 4:
                return 103;
            default:
                return 0;
        }
    }
}
