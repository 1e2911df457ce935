/*
 * Handles the fuel button. buyOil shows a loading state and calls AddOilApi; the result type then
 * chooses between a toast (type 1) and a dialog offering to buy more (type 2). Confirming in that
 * dialog starts a UserLevelApi request through LevelCallback, and its success rebinds the header
 * through the fragment's showUserInfo. The handlers that touch the fragment first return if it is
 * null or destroyed.
 */
package app.owners.level;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.NetworkUtils;
import app.core.util.ToastUtils;
import app.debug.tools.DimenUtils;
import app.client.main.saturn.owners.level.api.AddOilApi;
import app.client.main.saturn.owners.level.api.UserLevelApi;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.AddOilData;
import cn.callalin.android.saturn.owners.model.UserLevelData;

public class OilPresenter {

    /**
     * Typed as the concrete fragment because it needs showLoading, hideLoading, showUserInfo and
     * getContext.
     */
    public MyLevelFragment view;

    public OilPresenter(MyLevelFragment view) {
        this.view = view;
    }

    /**
     * Calls AddOilApi and routes the result to onBuyOilSuccess, or a failure to onBuyOilFailed.
     */
    public static final class AddOilCallback extends ApiCallback2<OilPresenter, AddOilData>{

        public AddOilCallback(OilPresenter oilPresenter) {
            super(oilPresenter);
        }

        @Override
        public void onApiSuccess(AddOilData addOilData) {
            get().onBuyOilSuccess(addOilData);
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            get().onBuyOilFailed(exception);
        }

        @Override
        public AddOilData request() throws Exception {
            return new AddOilApi().fetch();
        }
    }

    /**
     * When offline it returns before showLoading, so no loading state is left open.
     */
    public void buyOil(){
        if(!NetworkUtils.isNetworkConnected()){
            ToastUtils.showToast("网络没有打开");
            return;
        }
        // hideLoading in onBuyOilSuccess or onBuyOilFailed closes this loading state, unless the
        // fragment is already destroyed.
        view.showLoading();
        ApiExecutor.execute(new AddOilCallback(this));
    }

    /**
     * 加油成功回调
     */
    public void onBuyOilSuccess(AddOilData addOilData) {
        if(view == null || view.isDestroyed()) {
            return;
        }
        view.hideLoading();
        // With a null result, the loading state is already hidden and nothing else happens.
        if(addOilData == null) return;
        // A level returned by the fuel call refreshes the header at once, whatever the type.
        if(addOilData.myLevel != null) {
            view.showUserInfo(addOilData.myLevel);
        }
        // Type 1 shows the message as a toast and records stat "1" only when count is 1. Type 2
        // opens the dialog. Any other type stops after the header update.
        if(addOilData.type == 1) {
            if(addOilData.count == 1) {
                SaturnStats.recordEvent("我的等级页-加油按钮-点击","1");
            }
            ToastUtils.showToast(addOilData.message);
        } else if(addOilData.type == 2) {
            SaturnStats.recordEvent("我的等级页-加油按钮-点击","2");
            final Dialog dialog = new Dialog(view.getContext(),R.style.saturn_personal_dialog_style);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.saturn__buy_oil_dialog);

            Window w = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = w.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // Width is the screen width minus the margin on each side. If dpToPx(40) returns 120
            // px, a 1080 px screen gives 1080 − 240 = 840 px.
            int margin = DimenUtils.dpToPx(40);
            layoutParams.width = Resources.getSystem().getDisplayMetrics().widthPixels - margin*2;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);

            // Close only dismisses the dialog; no request is made.
            dialog.findViewById(R.id.layout_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ((TextView)dialog.findViewById(R.id.tv_add_oil_tips)).setText(addOilData.message);
            ((TextView)dialog.findViewById(R.id.tv_coin)).setText(addOilData.coin + "");
            ((TextView)dialog.findViewById(R.id.tv_oil)).setText(addOilData.oil + "");
            // Buy now dismisses the dialog, starts the level request and records a stat.
            dialog.findViewById(R.id.tv_buy_now).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // On success, LevelCallback shows a purchase toast and rebinds the header
                    // without animation.
                    ApiExecutor.execute(new LevelCallback(OilPresenter.this));
                    String type;
                    // The stat is "2" only when coin is exactly twice oil. Example: coin 10, oil 5
                    // gives "2"; coin 5, oil 5 gives "1"; coin 7, oil 5 gives "1".
                    if(addOilData.coin == addOilData.oil) {
                        type = "1";
                    } else {
                        if (addOilData.coin == 2 * addOilData.oil) {
                            type = "2";
                        } else {
                            type = "1";
                        }
                    }
                    SaturnStats.recordEvent("我的等级页-加油按钮-点击",type);
                }
            });
            dialog.show();
        }
    }

    /**
     * Closes the loading state and shows a generic failure toast.
     */
    public void onBuyOilFailed(Exception exception) {
        if(view == null || view.isDestroyed()) {
            return;
        }
        view.hideLoading();
        ToastUtils.showToast("加油失败了");
    }

    /**
     * The success toast is shown here, before onLevelRefreshed checks for a destroyed view or null
     * data.
     */
    public static final class LevelCallback extends  ApiCallback2<OilPresenter, UserLevelData> {

        public LevelCallback(OilPresenter oilPresenter) {
            super(oilPresenter);
        }

        @Override
        public void onApiSuccess(UserLevelData levelData) {
            ToastUtils.showToast("购买成功");
            get().onLevelRefreshed(levelData);
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            get().onBuyFailed(exception);
        }

        @Override
        public UserLevelData request() throws Exception {
            return new UserLevelApi().fetch();
        }
    }

    public void onBuyFailed(Exception exception) {
        // An ApiException with code 60003 shows the server message in a toast, and other
        // ApiException codes show nothing. A null or any other exception shows the generic toast.
        if(exception != null && exception instanceof ApiException ) {
            ApiException apiException = (ApiException) exception;
            switch (apiException.getErrorCode()) {
                case 60003 :
                    ToastUtils.showToast("购买油量失败," + exception.getMessage());
                    break;
            }
        } else {
            ToastUtils.showToast("购买油量失败");
        }
    }

    public void onLevelRefreshed(UserLevelData levelData) {
        // A null level is ignored, so the header keeps its previous values.
        if(view == null || view.isDestroyed() || levelData == null){
            return;
        }
        view.showUserInfo(levelData);
    }


}
