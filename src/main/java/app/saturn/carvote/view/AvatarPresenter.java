/*
 * Shows a user's avatar on an AvatarView and wires its tap. bind loads the image, sets a
 * certificate status icon, the live-host badge and an optional widget frame, then installs a tap
 * that opens the user's profile. bindAvatarClick instead installs a tap that shows the avatar
 * enlarged; a View holds one click listener, so whichever of the two runs last decides what a tap
 * does. An optional AvatarClickListener hears profile taps before navigation.
 */
package app.saturn.carvote.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.base.core.saturn.main.util.SaturnUtils;
import app.debug.tools.ImageLoader;
import app.saturn.navigation.SaturnRouter;
import app.manager.SaturnManager;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.ShowPhotoActivity;
import cn.callalin.android.saturn.core.model.AvatarModel;
import cn.callalin.android.saturn.core.user.activity.UserBigAvatarActivity;
import cn.callalin.android.saturn.core.view.AvatarView;
import cn.callalin.android.saturn.sdk.model.ImageData;
import cn.callalin.android.saturn.sdk.model.ImageListJsonData;

import java.util.ArrayList;
import java.util.List;

public class AvatarPresenter extends BaseHolder<AvatarView, AvatarModel> {

    /**
     * Notified on profile taps only when the user id is non-empty, before any navigation.
     */
    public interface AvatarClickListener {
        void onClickAvatar(AvatarModel model);
    }

    /**
     * May stay null; the click handler checks it.
     */
    public AvatarClickListener listener;

    public AvatarPresenter(AvatarView view) {
        super(view);
    }

    public void bindProfileClick(final AvatarModel model) {
        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty user id makes the tap do nothing at all.
                if (StringUtils.isEmpty(model.getUser().getUserId())) {
                    return;
                }
                if (listener != null) {
                    listener.onClickAvatar(model);
                }
                // The listener and this event fire before the activity check, so they still fire
                // when no activity is available and nothing opens.
                SaturnUtils.onEvent(model.getPageName() + "-进入个人中心");
                Activity activity = CallalinConfig.getCurrentActivity();
                if (activity == null) {
                    return;
                }
                // When a profile config exists, the model's from value is written into it before
                // it opens; otherwise only the user id is used.
                if (model.getShowUserProfileConfig() != null) {
                    model.getShowUserProfileConfig().setFrom(model.getFrom());
                    SaturnRouter.openUserProfileWithConfig(activity, model
                            .getShowUserProfileConfig(), null);
                } else {
                    SaturnRouter.openUserDetail(model.getUser().getUserId());
                }
            }
        });
    }

    public void bindAvatarClick(final AvatarModel model) {
        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = CallalinConfig.getCurrentActivity();
                if (activity == null) {
                    return;
                }
                // The config flag selects the big-avatar screen, which also gets the widget URL,
                // or the generic photo viewer.
                if (SaturnManager.getInstance().getConfig().bigAvatarEnabled) {
                    UserBigAvatarActivity.launch(activity, model.getUser().getUserId(),
                            model.getUser().getAvatar(), model.getUser().getAvatarWidgetUrl());
                } else {
                    // Builds a one-item list whose detail and list entries are the same object
                    // holding the avatar URL, opened at index 0.
                    List<ImageData> imageList = new ArrayList<>();
                    ImageListJsonData listJsonData = new ImageListJsonData();
                    listJsonData.setUrl(model.getUser().getAvatar());
                    ImageData temp = new ImageData();
                    temp.setDetail(listJsonData);
                    temp.setList(listJsonData);
                    imageList.add(temp);
                    ShowPhotoActivity.launchWithImages(0, imageList);
                }
            }
        });
    }

    public void setListener(AvatarClickListener listener) {
        this.listener = listener;
    }

    public void updateAvatarSize() {
        // getDimension returns pixels, so the value is in pixels and is applied to both width and
        // height.
        int sizeDp = (int) view.getView().getContext()
                .getResources().getDimension(R.dimen.saturn__avatar_size_big);
        // Reusing existing params keeps the parent's params type and margins; new plain params are
        // made only when none are set.
        if (view.getAvatar().getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = view.getAvatar().getLayoutParams();
            layoutParams.width = sizeDp;
            layoutParams.height = sizeDp;
            view.getAvatar().setLayoutParams(layoutParams);
        } else {
            view.getAvatar().setLayoutParams(new ViewGroup.LayoutParams(sizeDp, sizeDp));
        }
    }

    @Override
    public void bind(AvatarModel model) {
        Context context = view.getView().getContext();
        // A destroyed host activity skips all binding, so no image load or listener setup runs for
        // it.
        if (context instanceof Activity && SaturnUtils.isActivityDestroyed((Activity) context)) {
            return;
        }
        ImageLoader.displayImageWithSize(view.getAvatar(),
                model.getUser().getAvatar(),
                R.drawable.saturn__generic_avatar_default);
        bindProfileClick(model);
        // Status icon 1 when the user has any car certificate, -1 otherwise.
        if (CollectionUtils.isNotEmpty(model.getUser().getCarCertificateList())) {
            view.showStatusIcon(1);
        } else {
            view.showStatusIcon(-1);
        }
        if (model.isLiveHost()) {
            view.getIdentity().setVisibility(View.VISIBLE);
            view.getIdentity().setImageResource(R.drawable.saturn__live_host);
        } else {
            view.getIdentity().setVisibility(View.GONE);
        }

        // The widget shows only with a non-empty URL and the big-avatar flag; otherwise its bitmap
        // is cleared so a reused view keeps no previous user's frame.
        if (StringUtils.isNotEmpty(model.getAvatarWidgetUrl())
                && SaturnManager.getInstance().getConfig().bigAvatarEnabled) {
            ImageLoader.displayImageSimple(view.getWidgetView(), model.getAvatarWidgetUrl());
        } else {
            view.getWidgetView().setImageBitmap(null);
        }
    }
}
