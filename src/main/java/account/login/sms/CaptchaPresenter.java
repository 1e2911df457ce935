/*
 * Loads an image captcha from the model's request URL into a CaptchaView and keeps the captcha id
 * the server returned, so the typed code and its id can be read back together. bindModel starts
 * the first load and makes the refresh control reload. Each load runs through
 * CaptchaRequestCallback, whose hooks switch the view's progress, error, image and refresh states.
 */
package account.login.sms;

import android.view.View;

import account.verify.AuthApi;
import cn.callalin.android.account.api.data.CaptchaResponse;
import cn.callalin.android.account.data.CaptchaModel;
import cn.callalin.android.account.ui.CaptchaView;
import app.core.httpclient.callback.ApiCallback;
import app.core.httpclient.api.ApiExecutor;
import app.image.ImageLoader;
import app.ui.mvp.BasePresenter2;

public class CaptchaPresenter extends BasePresenter2<CaptchaView, CaptchaModel> {
    public CaptchaModel model;
    /**
     * Set only by a successful load and replaced by each later one. It is null before the first
     * success, and a failed reload leaves the previous id in place.
     */
    public String captchaId;

    public CaptchaPresenter(CaptchaView view) {
        super(view);
    }

    public String getCaptchaCode(){
        return view.getCode().getText().toString();
    }

    public String getCaptchaId(){
        return captchaId;
    }

    @Override
    public void bindModel(CaptchaModel model) {
        // A null model leaves the presenter unbound, with no load and no refresh listener.
        // loadCaptcha reads model.requestUrl, so it needs a non-null bindModel first.
        if(model == null)
            return;
        this.model = model;
        //进来就加载验证码
        loadCaptcha();
        //重新获取验证码
        view.getRefresh().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha();
            }
        });
    }

    public  void loadCaptcha(){
        ApiExecutor.execute(new CaptchaRequestCallback(model.requestUrl));
    }

    public class CaptchaRequestCallback implements ApiCallback<CaptchaResponse> {
        public String url;
        public CaptchaRequestCallback(String url) {
            this.url = url;
        }

        @Override
        public CaptchaResponse request() throws Exception {
            return new AuthApi().getByPath(url).getData(CaptchaResponse.class);
        }

        @Override
        public void onApiStarted() {
            view.getProgress().setVisibility(View.VISIBLE);
            view.getError().setVisibility(View.INVISIBLE);
            view.getCaptcha().setVisibility(View.INVISIBLE);
            // Refresh stays disabled until onApiFinished re-enables it, so this button cannot
            // start a second load while one is in flight.
            view.getRefresh().setEnabled(false);
        }

        @Override
        public void onApiFinished() {
            view.getProgress().setVisibility(View.INVISIBLE);
            view.getRefresh().setEnabled(true);
        }

        @Override
        public void onApiSuccess(CaptchaResponse data) {
            view.getCaptcha().setVisibility(View.VISIBLE);
            captchaId = data.getCaptchaId();
            ImageLoader.loadUrlSized(view.getCaptcha(),data.getCaptchaUrl(), 0);
        }

        @Override
        public void onApiFailure(Exception exception) {
            // The image was hidden in onApiStarted and stays hidden here; only the error view
            // appears.
            view.getError().setVisibility(View.VISIBLE);
        }
    }
}
