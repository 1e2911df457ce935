/*
 * Shows the sign-in page as three sections (personal sign-in info, serial sign-in streak and
 * special bonus), each hidden until its own data loads. Loading is chained: loadMyInfo runs first,
 * and when its request finishes, with or without success, it starts loadSerialSignIn and
 * loadBonus. The presenters receive signInCallback, and every sign-in event reloads the info 1500
 * ms later, so the whole chain runs again. The bottom buttons come from JSON in the fragment
 * arguments, parsed in onCreate and applied in onViewCreated2. onViewCreated2 also creates the
 * presenters and registers an account listener that onDestroyView removes.
 */
package app.signin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import account.login.callback.AuthUserListener;
import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import webview.router.UrlRouterHolder;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.core.util.WebUtils;
import app.image.ImageLoader;
import app.jifen.web.JifenManager;
import app.jifen.web.JifenNavigator;
import app.jifen.web.LoginHelper;
import app.jifen.web.SignInNotifySettings;
import signin.api.SignInApi;
import app.signin.presenter.MySignInInfoPresenter;
import app.signin.presenter.SerialSignInPresenter;
import app.signin.presenter.SpecialBonusPresenter;
import app.ui.card.fragment.LazyFragment;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.jifen.lib.R;
import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData;
import cn.callalin.android.jifen.lib.signin.mvp.model.MySignInInfoViewModel;
import cn.callalin.android.jifen.lib.signin.mvp.model.SerialSignInViewModel;
import cn.callalin.android.jifen.lib.signin.mvp.model.SignInBonusViewModel;
import cn.callalin.android.jifen.lib.signin.mvp.model.SignInPageBottomModel;
import cn.callalin.android.jifen.lib.signin.mvp.view.MySignInInfoView;
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.SerialSignInView;
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.SpecialBonusView;

import com.alibaba.fastjson.JSON;

public class SignInFragment extends LazyFragment {

    /**
     * Shared by the request() of all three loaders, so every section reads from the same API
     * object.
     */
    public final SignInApi signInRepo = new SignInApi();

    public MySignInInfoView myInfoView;
    public SerialSignInView serialSignInView;
    public SpecialBonusView bonusView;

    public MySignInInfoPresenter myInfoPresenter;
    public SerialSignInPresenter serialPresenter;
    public SpecialBonusPresenter bonusPresenter;

    /**
     * Stays null when the argument is absent, empty or unparseable; the layout's own image and
     * text then remain and the left button opens its fixed default page.
     */
    public SignInPageBottomModel leftBottomModel = null;
    public SignInPageBottomModel rightBottomModel = null;

    @Override
    public int getLayoutResId() {
        return R.layout.jifen__fragment_sign_in;
    }

    @Override
    public void loadData() {
        // Starts the chain with no delay; the serial and bonus sections load from loadMyInfo's
        // onApiFinished, not from here.
        loadMyInfo(0);
    }

    /**
     * Each presenter is bound to its view field and to the shared signInCallback, so this must run
     * after onViewCreated2 has looked up the views, otherwise the presenters would get null views.
     */
    public final void initPresenters() {
        myInfoPresenter = new MySignInInfoPresenter(myInfoView, signInCallback);
        serialPresenter = new SerialSignInPresenter(serialSignInView, signInCallback);
        bonusPresenter = new SpecialBonusPresenter(bonusView, signInCallback);
    }

    public final void loadBonus() {
        // request() builds the model from signInRepo; only onApiSuccess touches the presenter,
        // while onApiFailure hides the section.
        ApiExecutor.execute(new ApiCallback2<Activity, SignInBonusViewModel>(getActivity()) {
            @Override
            public SignInBonusViewModel request() throws Exception {
                return new SignInBonusViewModel(signInRepo.getBonusInfo());
            }

            @Override
            public void onApiSuccess(SignInBonusViewModel signInBonusViewModel) {
                // Skips the update once the fragment is no longer added, so a late response never
                // drives a detached page.
                if (SignInFragment.this.isAdded()) {
                    bonusPresenter.refreshBonusLayout(signInBonusViewModel);
                    bonusView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onApiFailure(Exception exception) {
                bonusView.setVisibility(View.GONE);
            }
        });
    }

    public final void loadSerialSignIn() {
        ApiExecutor.execute(new ApiCallback2<Activity, SerialSignInViewModel>(getActivity()) {
            @Override
            public SerialSignInViewModel request() throws Exception {
                // Both the summary and the detail are fetched inside one request, so the section
                // shows only when the combined model has been built.
                return new SerialSignInViewModel(signInRepo.getSerialSignInInfo(), signInRepo.getSerialSignInDetail());
            }

            @Override
            public void onApiSuccess(SerialSignInViewModel content) {
                if (SignInFragment.this.isAdded()) {
                    serialPresenter.setSerialModel(content);
                    serialSignInView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onApiFailure(Exception exception) {
                serialSignInView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional and each link is parsed on its own; a parse error is swallowed
        // and leaves just that side's model null.
        if (getArguments() != null) {
            String bottomLeftLink = getArguments().getString("__extra_bottom_left_link_");
            String bottomRightLink = getArguments().getString("__extra_bottom_right_link_");
            if (StringUtils.isNotEmpty(bottomLeftLink)) {
                try {
                    leftBottomModel = JSON.parseObject(bottomLeftLink, SignInPageBottomModel.class);
                } catch (Exception ignore) {
                    // ignore
                }
            }
            if (StringUtils.isNotEmpty(bottomRightLink)) {
                try {
                    rightBottomModel = JSON.parseObject(bottomRightLink, SignInPageBottomModel.class);
                } catch (Exception ignore) {
                    // ignore
                }
            }
        }
    }

    /**
     * Success, failure and done all end in a reload after 1500 ms; the interface's default
     * onBonusReceived calls onSignInSuccess, so a claimed bonus reloads the same way.
     */
    public SignInCallback signInCallback = new SignInCallback() {
        @Override
        public void onSignInSuccess() {
            loadMyInfo(1500);
        }

        @Override
        public void onSignInFailure() {
            loadMyInfo(1500);
        }

        @Override
        public void onSignInDone() {
            // When the notify setting is on, the serial view's notification switch is ticked; the
            // null check covers a callback that arrives before the view has been found.
            if (SignInNotifySettings.isEnabled()) {
                if (serialSignInView != null) {
                    serialSignInView.getSignInNotification().setChecked(true);
                }
            }
            // A local broadcast with this action tells receivers elsewhere in the app that a
            // sign-in happened, before the page reloads.
            Intent intent = new Intent();
            intent.setAction("cn.callalin.android.account.ACTION_SIGN_IN");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

            loadMyInfo(1500);
        }
    };

    /**
     * The delay is in milliseconds: 0 from loadData and after login, 1500 after sign-in events.
     * The whole request is posted through ToastUtils.postDelayed, and a failure hides only the
     * info section.
     */
    public final void loadMyInfo(long delay) {
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                ApiExecutor.execute(new ApiCallback2<Activity, MySignInInfoViewModel>(getActivity()) {
                    @Override
                    public void onApiFailure(Exception exception) {
                        myInfoView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onApiSuccess(MySignInInfoViewModel mySignInInfoViewModel) {
                        if (SignInFragment.this.isAdded()) {
                            myInfoPresenter.bindModel(mySignInInfoViewModel);
                            // The same model also goes to the serial presenter, so the serial
                            // section shares the user's sign-in state.
                            serialPresenter.setInfoModel(mySignInInfoViewModel);
                            myInfoView.setVisibility(View.VISIBLE);
                            SignInData signInData = mySignInInfoViewModel.signInData;
                            if (signInData != null) {
                                // Any status other than 3 asks the presenter to retry a pending
                                // sign-in; status 3, or a null signInData, leaves it alone.
                                if (3 != signInData.getStatus()) {
                                    myInfoPresenter.retryPendingSignIn();
                                }
                            }
                        }
                    }

                    @Override
                    public void onApiFinished() {
                        // 个人签到信息加载结束后，再加载连续签到和特别奖励
                        loadSerialSignIn();
                        loadBonus();
                    }

                    @Override
                    public MySignInInfoViewModel request() throws Exception {
                        // The model combines the user info held by JifenManager with the repo's
                        // personal sign-in info.
                        return new MySignInInfoViewModel(JifenManager.getInstance().getUserInfo(), signInRepo.getMySignInInfo());
                    }
                });
            }
        }, delay);
    }

    /**
     * Only onFinish does anything: it reloads the page at once, so the shown data follows the
     * current account. The other callbacks are no-ops.
     */
    public AuthUserListener accountListener = new AuthUserListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onFinish(@NonNull AuthUser user) {
            loadMyInfo(0);
        }

        @Override
        public void onLoginSuccess(@NonNull AuthUser user) {
        }

        @Override
        public void onRegister(@NonNull AuthUser user) {

        }

        @Override
        public void onBind(@NonNull AuthUser user) {
        }
    };

    @Override
    public void onViewCreated2(View root, Bundle savedInstanceState) {
        // Each section starts hidden and is shown only by its loader's success branch.
        myInfoView = root.findViewById(R.id.my_sign_in_info);
        myInfoView.setVisibility(View.GONE);

        serialSignInView = root.findViewById(R.id.serial_sign_in);
        serialSignInView.setVisibility(View.GONE);

        bonusView = root.findViewById(R.id.special_bonus);
        bonusView.setVisibility(View.GONE);

        CallalinImageView leftImageView = root.findViewById(R.id.icon_mall);
        TextView leftTitleView = root.findViewById(R.id.title_mall);
        TextView leftDescView = root.findViewById(R.id.desc_mall);

        CallalinImageView rightImageView = root.findViewById(R.id.icon_task);
        TextView rightTitleView = root.findViewById(R.id.title_task);
        TextView rightDescView = root.findViewById(R.id.desc_task);

        View leftButtonView = root.findViewById(R.id.button_mall);
        View rightButtonView = root.findViewById(R.id.button_task);

        // Only non-empty fields override the layout. The image load gets the default drawable as
        // its fallback, and the title and description keep their layout text when the model's
        // value is empty.
        if (leftBottomModel != null) {
            if (StringUtils.isNotEmpty(leftBottomModel.getImgUrl())) {
                ImageLoader.loadUrlSized(leftImageView, leftBottomModel.getImgUrl(), R.drawable.jifen__ic_signin_mall);
            }
            if (StringUtils.isNotEmpty(leftBottomModel.getTitle())) {
                leftTitleView.setText(leftBottomModel.getTitle());
            }
            if (StringUtils.isNotEmpty(leftBottomModel.getDesc())) {
                leftDescView.setText(leftBottomModel.getDesc());
            }
        }

        if (rightBottomModel != null) {
            if (StringUtils.isNotEmpty(rightBottomModel.getImgUrl())) {
                ImageLoader.loadUrlSized(rightImageView, rightBottomModel.getImgUrl(), R.drawable.jifen__ic_signin_task);
            }
            if (StringUtils.isNotEmpty(rightBottomModel.getTitle())) {
                rightTitleView.setText(rightBottomModel.getTitle());
            }
            if (StringUtils.isNotEmpty(rightBottomModel.getDesc())) {
                rightDescView.setText(rightBottomModel.getDesc());
            }
        }

        leftButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JifenNavigator.trackEvent("签到-点击金币商城");
                // A configured action link opens through the URL router; without one the fixed
                // default mall page opens in the web view.
                if (leftBottomModel != null && StringUtils.isNotEmpty(leftBottomModel.getActionLink())) {
                    UrlRouterHolder.open(leftBottomModel.getActionLink());
                } else {
                    // 未配置跳转链接时打开默认页面
                    WebUtils.openUrl(getActivity(), "http://share.example/activity/mall/");
                }
            }
        });

        rightButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JifenNavigator.trackEvent("签到-点击赚取金币");
                // Logged-out users get the login prompt and the method returns without navigating;
                // the tracking event has already been sent.
                if (!LoginHelper.Companion.getInstance().isLoggedIn()) {
                    LoginHelper.Companion.getInstance().showLoginForPoints();
                    return;
                }
                // Same rule as the left button, except that the fallback opens the points page.
                if (rightBottomModel != null && StringUtils.isNotEmpty(rightBottomModel.getActionLink())) {
                    UrlRouterHolder.open(rightBottomModel.getActionLink());
                } else {
                    JifenNavigator.openPointsPage(getActivity());
                }
            }
        });

        // Runs only after all view fields are set, since the presenters are bound to them.
        initPresenters();

        // Registered here and removed in onDestroyView, so the listener lives exactly as long as
        // the view.
        AccountManager.getInstance().addListener(accountListener);
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before super tears the view down, so no reload starts for a view
        // that is going away.
        AccountManager.getInstance().removeListener(accountListener);
        super.onDestroyView();
    }
}
