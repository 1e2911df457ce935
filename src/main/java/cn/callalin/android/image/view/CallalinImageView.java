/*
 * Wraps an ImageView so callers can load a URL, a file or a resource id through Glide, with a
 * placeholder. Each load method first returns early when the hosting activity is reported dead. It
 * then builds fresh RequestOptions and starts a request from the context-bound RequestManager.
 * Finally it passes the request through applyOptions and into, the two hooks that subclasses
 * override to add transforms or change the target. The view also serves as an ItemView by
 * returning itself.
 */
package cn.callalin.android.image.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import app.core.ActivityUtils;
import app.ui.framework.mvp.ItemView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class CallalinImageView extends ImageView implements ItemView {

    public CallalinImageView(Context context) {
        super(context);
    }

    public CallalinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    public RequestManager getRequestManager() {
        // A RequestManager is looked up from the view's context on each call, so requests follow
        // that context's lifecycle.
        return Glide.with(getContext());
    }

    /**
     * 供子类扩展
     *
     * @param builder 请求
     * @param options 参数
     * @return 扩展后的请求
     */
    public RequestBuilder applyOptions(RequestBuilder builder, RequestOptions options) {
        builder.apply(options);
        return builder;
    }

    /**
     * 供子类扩展
     *
     * @param builder 请求
     */
    public void into(RequestBuilder builder) {
        builder.into(this);
    }

    public void loadUrl(String url, int defRes) {
        // Returns early when ActivityUtils reports the activity behind this view's context as
        // dead, so no Glide request is started for it.
        if (ActivityUtils.isDead(ActivityUtils.getActivity(getContext()))) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(defRes);
        RequestBuilder builder = getRequestManager().load(url);
        // applyOptions runs first so a subclass can add its transform before the options are
        // applied to the builder. into then starts the load with this view as the target, and
        // defRes is shown until the image arrives.
        into(applyOptions(builder, options));
    }

    /**
     * Same as loadUrl, under the name the member rows use.
     */
    public void displayImage(String url, int defRes) {
        loadUrl(url, defRes);
    }

    /**
     * Another alias that forwards unchanged to loadUrl.
     */
    public void loadImage(String url, int defRes) {
        loadUrl(url, defRes);
    }

    public void loadFile(File file, int defRes) {
        if (ActivityUtils.isDead(ActivityUtils.getActivity(getContext()))) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(defRes);
        RequestBuilder builder = getRequestManager().load(file);
        into(applyOptions(builder, options));
    }

    /**
     * loadFile and this method repeat the guard and option steps of loadUrl, differing only in the
     * source handed to load.
     */
    public void loadResource(int resourceId, int defRes) {
        if (ActivityUtils.isDead(ActivityUtils.getActivity(getContext()))) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(defRes);
        RequestBuilder builder = getRequestManager().load(resourceId);
        into(applyOptions(builder, options));
    }
}
