/*
 * Shows a user's avatar as a full-width square, with actions to download it, to replace it when
 * viewing your own page, and to open the avatar widget page. onCreate reads userId, userAvatar and
 * userWidget from saved state or the launch intent, and closes if userId is missing. It then binds
 * views, wires buttons in init and loads the image. onResume calls refreshWidget, which works out
 * whether the viewer owns the page and sets the widget button label and the change-avatar
 * visibility to match. Downloading first asks for storage write permission, and a successful
 * upload replaces userAvatar and redisplays it.
 */
package cn.callalin.android.saturn.core.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.util.ToastUtils;
import app.core.util.PermissionUtils;
import app.core.util.StringUtils;
import app.permission.callback.PermissionsResultListener;
import app.saturn.support.TagEventTracker;
import app.saturn.navigation.SaturnRouter;
import app.client.android.module.base.user.avatar.AvatarUploadHelper;
import app.debug.tools.DimenUtils;
import lib.base.android.saturn.core.utils.ImageDisplayHelper;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.permission.model.PermissionsResult;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.SaturnCoreBaseActivity;
import cn.callalin.android.core.api.ImageUploadResult;

public class UserBigAvatarActivity extends SaturnCoreBaseActivity {

    public ImageView avatarImage;
    public View setWidgetView;
    public TextView setWidgetButton;
    public View changeAvatarView;

    public String userId;
    public String userAvatar;
    public String userWidget;

    public final void saveAvatarImage() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // A non-null result from downloadImage counts as success. The toast text is read
                // through CallalinConfig's context because this runs inside the Runnable passed to
                // execute.
                if (DimenUtils.downloadImage(userAvatar) != null) {
                    ToastUtils.showToast(CallalinConfig.getContext().getResources().getString(R.string.saturn__user_big_avatar_download_success));
                } else {
                    ToastUtils.showToast(CallalinConfig.getContext().getResources().getString(R.string.saturn__user_big_avatar_download_fail));
                }
            }
        });
    }

    public final void loadAvatarImage() {
        // Both the id and the URL must be non-empty; otherwise nothing is requested and the view
        // keeps its current content.
        if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(userAvatar)) {
            ImageDisplayHelper.displayImageNoPlaceholder(avatarImage, userAvatar);
        }
    }

    public final void checkStoragePermission() {
        PermissionUtils.requestPermissions(this, new PermissionsResultListener() {
            @Override
            public void permissionsResult(PermissionsResult result) {
                // Saving happens only when every requested permission is granted; a partial grant
                // is treated like a denial.
                if (result.getGrantedAll()) {
                    saveAvatarImage();
                } else {
                    ToastUtils.showToast("保存图片需要存储权限");
                }
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public final void uploadAvatar() {
        AvatarUploadHelper helper = new AvatarUploadHelper();
        helper.setCallback(new AvatarUploadHelper.Callback() {
            @Override
            public void onSuccess(ImageUploadResult imageUploadResult) {
                // The upload callback can arrive after the screen has closed, so views of a
                // destroyed activity are left untouched.
                if (DimenUtils.isActivityDestroyed(UserBigAvatarActivity.this)) {
                    return;
                }
                // Replacing the field means later downloads, widget navigation and saved state all
                // use the new URL.
                UserBigAvatarActivity.this.userAvatar = imageUploadResult.getUrl();
                loadAvatarImage();
            }

            @Override
            public void onError(Throwable cause) { }
        });
        helper.showPickDialog(this);
    }

    public final void refreshWidget() {
        final AuthUser currentUser = AccountManager.getInstance().getCurrentUser();
        // A signed-out viewer compares as the empty string, so for any non-empty userId they get
        // the non-owner labels and no change-avatar action.
        String currentUserId = currentUser == null ? "" : currentUser.getCallalinId();
        boolean isMe = currentUserId.equals(userId);
        if (!isMe) {
            // Chooses between two non-owner labels depending on whether the viewed user already
            // has a widget value.
            if (StringUtils.isNotEmpty(userWidget)) {
                setWidgetButton.setText("用此头像挂件");
            } else {
                setWidgetButton.setText("试试头像挂件");
            }
            changeAvatarView.setVisibility(View.GONE);
        } else {
            changeAvatarView.setVisibility(View.VISIBLE);
            setWidgetButton.setText("设置头像挂件");
        }
        // currentUser is captured per call, and the listener is set again on every onResume. A
        // signed-out viewer is sent to login. Otherwise the widget page opens with this user's id
        // and current avatar, and this screen closes.
        setWidgetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentUser == null) {
                    DimenUtils.showLogin("头像挂件");
                } else {
                    TagEventTracker.onEvent("个人中心-头像-去挂件页按钮");
                    SaturnRouter.openJifenWidget("头像挂件", userId, userAvatar);
                    finish();
                }
            }
        });
    }

    public final void init() {
        // Width and height are both the screen width in pixels, so on a 1080px-wide screen the
        // avatar is 1080x1080.
        avatarImage.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().widthPixels
                )
        );
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.downloadAvatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStoragePermission();
            }
        });
        changeAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadAvatar();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flags are set before super.onCreate and setContentView so the layout extends behind
        // the status bar, and setStatusBarColor(0) then gives a fully transparent ARGB color.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saturn__activity_user_big_avatar);
        setStatusBarColor(0);

        // Saved state takes priority over the intent, so an avatar replaced by upload survives
        // recreation.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("__user_id__");
            userAvatar = savedInstanceState.getString("__user_avatar__");
            userWidget = savedInstanceState.getString("__user_widget__");
        } else {
            userId = getIntent().getStringExtra("__user_id__");
            userAvatar = getIntent().getStringExtra("__user_avatar__");
            userWidget = getIntent().getStringExtra("__user_widget__");
        }
        // Only null is rejected here; the early return keeps init and the view binding from
        // running on a closing screen.
        if (userId == null) {
            finish();
            ToastUtils.showToast("用户ID非法");
            return;
        }

        avatarImage = (ImageView) findViewById(R.id.avatar);
        setWidgetView = findViewById(R.id.setWidget);
        setWidgetButton = (TextView) findViewById(R.id.setWidgetButton);
        changeAvatarView = findViewById(R.id.changeAvatar);

        init();

        loadAvatarImage();
        TagEventTracker.onEvent("头像挂件页");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running this on every resume updates the labels and the click target after returning
        // from login or the widget page.
        refreshWidget();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("__user_id__", userId);
        outState.putString("__user_avatar__", userAvatar);
        outState.putString("__user_widget__", userWidget);
    }

    /**
     * The extra keys must match those read in onCreate; a null userWidget selects the second
     * non-owner label in refreshWidget.
     */
    public static void launch(Activity activity, String userId, String userAvatar, String userWidget) {
        Intent intent = new Intent(activity, UserBigAvatarActivity.class);
        intent.putExtra("__user_id__", userId);
        intent.putExtra("__user_avatar__", userAvatar);
        intent.putExtra("__user_widget__", userWidget);
        activity.startActivity(intent);
    }

    @Override
    public String getStatName() {
        return "头像大图页";
    }
}
