/*
 * Runs the profile editing screen: it shows the logged-in user's avatar, nickname, gender, city,
 * description, car verification logos and selected topic count, and lets each be changed. Edits
 * follow one pattern: change the in-memory `user`, redraw through refreshViews, then save through
 * updateWithRollback, which restores the old value and redraws if saving throws. Avatar changes go
 * through a chain of activity results (pick or capture, then crop, then upload) that uses
 * `photoAction` to carry state between steps. `hiddenItems` is read in onCreate and applied in
 * afterViews, after the car and topic lines are made visible, so hidden bits win. Background work
 * goes through CallalinConfig.execute, and view updates are posted back with ToastUtils.runOnMain.
 */
package app.user.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.activity.BaseFragment;
import app.permission.callback.PermissionsResultListener;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.PermissionUtils;
import app.core.util.ToastUtils;
import app.saturn.navigation.SaturnRouter;
import user.api.AvatarUploadApi;
import user.api.UserProfileApi;
import avatar.picker.AvatarImagePicker;
import app.user.helper.ProfileDialogs;
import app.user.edit.EditLineCallback;
import app.user.session.EditFlags;
import app.user.session.EventBusUtils;
import app.user.session.LoginState;
import app.debug.tools.DimenUtils;
import app.debug.tools.ImageLoader;
import app.debug.tools.ProgressDialogHelper;
import app.debug.tools.SaturnLog;
import app.owners.model.AdeptTagList;
import app.owners.request.AdeptTagService;
import app.saturn.owners.car.api.CarVerifyApi;
import app.manager.SaturnManager;
import app.saturn.config.SubscribeConfig;
import app.saturn.stats.SaturnStats;
import app.saturn.view.listener.ActivityPresenterListener;
import app.saturn.view.presenter.ActivityPresenter;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.Gender;
import cn.callalin.android.account.api.data.UpdateUserInfo;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.Click;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.permission.model.PermissionsResult;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.FragmentContainerActivity;
import cn.callalin.android.saturn.core.user.activity.EditNicknameActivity;
import cn.callalin.android.core.api.ImageUploadResult;
import cn.callalin.android.saturn.core.user.edit.EditUserInfoLineView;
import cn.callalin.android.saturn.owners.goodattopic.GoodAtTopicActivity;
import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.model.CarVerifyListJsonData;
import cn.callalin.android.selectcity.SelectCityStartupActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 用户资料编辑页面<br/>
 *     1. 通过SaturnManager.getInstance().getConfig()或页面参数设置要隐藏的入口，未设置按默认值来处理<br/>
 *     2. 所有用户资料字段的更新都通过EventBusUtils.post(flags)发消息通知其他监听者
 */
@ContentView(resName = "user__edit_profile")
public class UserEditProfileFragment extends BaseFragment implements EditLineCallback {
    /**
     * Request codes must stay distinct so onActivityResult can route results. Any code not listed
     * here falls to the default branch and is looked up in lineViews, so keys in lineViews must
     * avoid these values.
     */
    private static final int REQUEST_CODE_NICKNAME = 1983;
    private static final int REQUEST_CODE_AREA = 1985;
    private static final int REQUEST_CODE_DESCRIPTION = 1987;
    private static final int REQUEST_CODE_SELECT_IMAGE = 1988;
    private static final int REQUEST_CODE_CROP_IMAGE = 1989;
    private static final int REQUEST_CODE_CAPTURE_IMAGE = 1990;
    private static final int REQUEST_CODE_GOOD_AT_TOPIC = 2001;

    /**
     * Keyed by request code. onActivityResult's default branch forwards results to the listener of
     * the matching line, and saveUserInfo calls onEdit on every stored line after a successful
     * save.
     */
    public SparseArray<EditUserInfoLineView> lineViews = new SparseArray<>();

    @ViewById
    public LinearLayout lineContainer;
    @ViewById(resName = "edit_nickname")
    public EditUserInfoLineView nicknameLine;
    @ViewById(resName = "edit_gender")
    public EditUserInfoLineView genderLine;
    @ViewById(resName = "user__default_avatar")
    public ImageView userAvatar;
    @ViewById(resName = "user_avatar_line")
    public View userAvaterLine;
    @ViewById(resName = "user_avatar_line_divider")
    public View userAvatarDivider;
    @ViewById(resName = "edit_area")
    public EditUserInfoLineView areaLine;
    public EditUserInfoLineView carVerifyLine;
    @ViewById(resName = "edit_adept_topic")
    public EditUserInfoLineView adeptTopicView;
    @ViewById(resName = "edit_desc")
    public EditUserInfoLineView descView;
    public EditUserInfoLineView accountSafeLine;

    /**
     * Holds the cropped image between the crop result and the upload. While it is non-null and the
     * file exists, refreshViews shows this local file instead of the avatar URL.
     */
    public File avatarFile;
    public AuthUser user;
    /**
     * Bit mask read by loadItemType and applied by applyHiddenItems. A value of 0 or below hides
     * nothing.
     */
    public int hiddenItems = 0;
    /**
     * Holds the text of the crop screen's left button: "重拍" after choosing the camera, "取消" after
     * choosing the gallery. It is passed to startClip and compared again when the crop screen is
     * cancelled.
     */
    public String photoAction;
    /**
     * Set only after a successful, non-null topic load, so each onResume retries until one
     * succeeds.
     */
    public boolean topicsFetched = false;

    /**
     * Does nothing without a user. A null or missing avatarFile is checked inside the background
     * task, where the missing-file case shows a toast.
     */
    public final void uploadAvatar() {
        if (user == null) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // The progress dialog is dismissed in the finally block, so every path, including
                // the early return for a null file, closes it.
                ProgressDialog dialog = ProgressDialogHelper.showProgress(getActivity(), "正在上传...");
                try {
                    if (avatarFile == null) {
                        return;
                    }
                    if (avatarFile.exists()) {
                        // The upload sends the image bytes and returns the hosted URL. Only that
                        // URL is stored on the user, and the profile save below sends it.
                        ImageUploadResult result = new AvatarUploadApi().uploadAvatar(AvatarImagePicker.readImageBytes(avatarFile));
                        // The old URL is kept so that the rollback can restore it if saving the
                        // profile throws.
                        final String oldAvatar = user.getAvatar();
                        user.setAvatar(result.getUrl());
                        refreshViews();
                        // Cleared before the queued redraw runs, so refreshViews falls back to the
                        // new URL instead of the local file.
                        avatarFile = null;
                        // The save runs as a separate task, so the success toast below reports the
                        // upload only. A later save failure still shows "更新失败" and restores the
                        // old avatar.
                        updateWithRollback(new EditFlags(false, true, false), new Runnable() {
                            @Override
                            public void run() {
                                user.setAvatar(oldAvatar);
                            }
                        });
                        ToastUtils.show("上传成功");
                    } else {
                        ToastUtils.show("找不到要上传的头像");
                    }
                } catch (HttpException e) {
                    // HttpException is caught before the broader ApiException and Exception
                    // handlers so that a network failure gets its own message.
                    SaturnLog.logException(e);
                    ToastUtils.show("网络超时");
                } catch (ApiException e) {
                    SaturnLog.logException(e);
                    ToastUtils.show(e.getMessage());
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    ToastUtils.show("上传的头像失败");
                } finally {
                    // Clearing the file on every path means a failed upload is not retried. The
                    // user has to pick and crop again.
                    avatarFile = null;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    public final void loadTopicCount() {
        // Skips the request once a count has been shown. A failed or null load leaves the flag
        // false.
        if (topicsFetched) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdeptTagList adeptTagList = new AdeptTagService().loadAdeptTags();
                    if (adeptTagList != null) {
                        topicsFetched = true;
                        // The count is the sum of both tag lists, and empty or null lists add
                        // nothing. For example, 2 car tags and 3 question tags show "已选择5个".
                        int count = 0;
                        if (CollectionUtils.isNotEmpty(adeptTagList.carTags)) {
                            count += adeptTagList.carTags.size();
                        }
                        if (CollectionUtils.isNotEmpty(adeptTagList.questionTags)) {
                            count += adeptTagList.questionTags.size();
                        }
                        final int c = count;
                        ToastUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // The load can finish after the fragment is detached, and touching
                                // the view then is skipped.
                                if (!isAdded()) {
                                    return;
                                }
                                adeptTopicView.setValueText("已选择" + c + "个");
                            }
                        });
                    }
                } catch (InternalException e) {
                    // Load failures are only printed, so the topic line keeps its previous text.
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                } catch (HttpException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求到最新的用户信息并刷新
     */
    public final void refreshUser() {
        // Reads `user.getCallalinId()`, so `user` must be non-null. onCreate finishes the activity
        // when it is null.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null if the request throws, so the finally block keeps the existing user.
                AuthUser currentUser = null;
                try {
                    currentUser = new UserProfileApi().getUserByCallalinId(user.getCallalinId());
                    // If the fetch succeeds but converting or storing the account info throws, the
                    // finally block still switches `user` to the fetched value.
                    UpdateUserInfo updateUserInfo = DimenUtils.toUpdateInfo(currentUser);
                    AccountManager.getInstance().updateUserInfo(updateUserInfo);
                } catch (Exception e) {
                    Logger.log("UserEditProfileFragment", e.getMessage());
                } finally {
                    if (currentUser != null) {
                        user = currentUser;
                    }
                }
                // Runs whether or not the fetch worked, so the screen always shows whichever user
                // object is current.
                refreshViews();
            }
        });
    }

    public final void loadItemType() {
        // The global config takes priority. Its value is only used when it is positive; otherwise
        // the fragment argument is read.
        if (SaturnManager.getInstance().getConfig() != null) {
            hiddenItems = SaturnManager.getInstance().getConfig().editItemType;
        }
        // For example, a config value of 0 with an argument of 6 (bits 2 and 4) hides the avatar
        // line and the nickname line.
        if (hiddenItems <= 0) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                hiddenItems = bundle.getInt("__edit_item_type", 0);
            }
        }
    }

    public final void loadCarVerifyList() {
        // Only loads when the line is visible, which afterViews sets for channel-group use and
        // which applyHiddenItems may undo with bit 0x20.
        if (carVerifyLine.getVisibility() == View.VISIBLE) {
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<CarVerifyListJsonData> list = new CarVerifyApi().fetchCarVerifyList(user.getCallalinId());
                        ToastUtils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // Old logos are removed first so that repeated onResume calls
                                // rebuild the row instead of appending to it. An empty or null
                                // list leaves the row empty.
                                carVerifyLine.getRightContainer().removeAllViews();
                                if (CollectionUtils.isNotEmpty(list)) {
                                    for (CarVerifyListJsonData data : list) {
                                        // If the fragment has lost its context partway through the
                                        // loop, the remaining logos are dropped.
                                        Context context = getContext();
                                        if (context == null) {
                                            return;
                                        }
                                        ImageView imageView = new ImageView(context);
                                        // Each logo is an 18dp square with a 10dp left margin,
                                        // laid out left to right in the line's right container.
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimenUtils.dpToPx(18.0F), DimenUtils.dpToPx(18.0F));
                                        layoutParams.setMargins(DimenUtils.dpToPx(10.0F), 0, 0, 0);
                                        imageView.setLayoutParams(layoutParams);
                                        ImageLoader.displayImageSimple(imageView, data.getCarBrandLogo());
                                        carVerifyLine.getRightContainer().addView(imageView);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        SaturnLog.logException(e);
                    }
                }
            });
        }
    }

    public final void openAdeptTopic() {
        GoodAtTopicActivity.startForResult(this, REQUEST_CODE_GOOD_AT_TOPIC);
        SaturnStats.recordEvent("我的资料页-擅长话题-点击", new String[]{user != null ? user.getCallalinId() : ""});
    }

    public final void showLogoutDialog() {
        ProgressDialogHelper.showConfirmDialog(
                CallalinConfig.getCurrentActivity(),
                "注销登录",
                "确定要注销登录现有账号吗？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // LoginState is posted on the event bus after showLogin. Only if it still
                        // reports not logged in does the account log out and the screen close.
                        dialog.dismiss();
                        LoginState loginState = new LoginState();
                        loginState.showLogin(getActivity());
                        EventBusUtils.post(loginState);
                        if (!loginState.isLoggedIn()) {
                            AccountManager.getInstance().logout();
                            getActivity().finish();
                        }
                        SaturnStats.recordEvent("我的资料页-注销登录-点击", new String[]{user != null ? user.getCallalinId() : ""});
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    public final void editDescription() {
        Bundle bundle = new Bundle();
        // The current description is passed so that the editor opens prefilled. The edited text
        // returns under the same key in onActivityResult.
        bundle.putString("__description__", user.getDescription());
        FragmentContainerActivity.startForResult(
                this,
                EditDescriptionFragment.class,
                "个人简介",
                bundle,
                REQUEST_CODE_DESCRIPTION);
        SaturnStats.recordEvent("我的资料页-个人简介-点击", new String[]{user != null ? user.getCallalinId() : ""});
    }

    public final void showGenderDialog() {
        AlertDialog.Builder builder = ProfileDialogs.createBuilder(getActivity());
        // Item order matters: index 0 is treated as male and any other index as female in the
        // click handler below.
        final String[] items = {genderLabel(Gender.Male.name()), genderLabel(Gender.Female.name())};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The previous gender is kept so that the rollback can restore it.
                final Gender oldGender = user.getGender();
                if (which == 0) {
                    user.setGender(Gender.Male);
                } else {
                    user.setGender(Gender.Female);
                }
                // The choice is shown before the save runs. A save failure later restores
                // oldGender and redraws.
                refreshViews();

                updateWithRollback(new EditFlags(false, false, true), new Runnable() {
                    @Override
                    public void run() {
                        user.setGender(oldGender);
                    }
                });
                SaturnStats.recordEvent("我的资料页-性别-点击", new String[]{user != null ? user.getCallalinId() : ""});
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // hiddenItems 按位标记需要隐藏的条目
    public final void applyHiddenItems() {
        // Zero or negative masks leave every line at its layout visibility.
        if (hiddenItems <= 0) {
            return;
        }

        // Each bit is tested on its own, so masks combine. For example, 0x0C (12) hides the
        // nickname and gender lines, and 0x102 hides the avatar row with its divider and the
        // description line.
        if ((hiddenItems & 2) == 2) {
            userAvaterLine.setVisibility(View.GONE);
            userAvatarDivider.setVisibility(View.GONE);
        }
        if ((hiddenItems & 4) == 4) {
            nicknameLine.setVisibility(View.GONE);
        }
        if ((hiddenItems & 8) == 8) {
            genderLine.setVisibility(View.GONE);
        }
        if ((hiddenItems & 0x10) == 0x10) {
            accountSafeLine.setVisibility(View.GONE);
        }
        if ((hiddenItems & 0x20) == 0x20) {
            carVerifyLine.setVisibility(View.GONE);
        }
        if ((hiddenItems & 0x40) == 0x40) {
            adeptTopicView.setVisibility(View.GONE);
        }
        if ((hiddenItems & 0x80) == 0x80) {
            areaLine.setVisibility(View.GONE);
        }
        if ((hiddenItems & 0x100) == 0x100) {
            descView.setVisibility(View.GONE);
        }
    }

    public final void openCityPicker() {
        // The picker opens with the location panel shown and the location dialog, whole-country
        // and whole-province options turned off. The chosen code and name come back under
        // RESULT_CITY_CODE and RESULT_CITY_NAME.
        Intent intent = new Intent(getActivity(), SelectCityStartupActivity.class);
        intent.putExtra("EXTRA_SHOW_LOCATION_DIALOG", false);
        intent.putExtra("EXTRA_SHOW_WHOLE_COUNTRY", false);
        intent.putExtra("EXTRA_SHOW_WHOLE_PROVINCE", false);
        intent.putExtra("EXTRA_ONLY_SHOW_CITY", false);
        intent.putExtra("EXTRA_SHOW_LOCATION_PANEL", true);
        startActivityForResult(intent, REQUEST_CODE_AREA);
        SaturnStats.recordEvent("我的资料页-地区-点击", new String[]{user != null ? user.getCallalinId() : ""});
    }

    public final void refreshViews() {
        ToastUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (user != null) {
                    // A pending cropped file takes precedence over the stored avatar URL. Both
                    // calls use the default avatar drawable as the placeholder.
                    if (avatarFile != null && avatarFile.exists()) {
                        ImageLoader.displayImageWithSize(userAvatar, Uri.fromFile(avatarFile).toString(), R.drawable.user__default_avatar);
                    } else {
                        ImageLoader.displayImageWithSize(userAvatar, user.getAvatar(), R.drawable.user__default_avatar);
                    }
                    nicknameLine.setValueText(user.getNickname());
                    // A null gender is shown with the female label.
                    if (user.getGender() == null) {
                        genderLine.setValueText(genderLabel(Gender.Female.name()));
                    } else {
                        genderLine.setValueText(genderLabel(user.getGender().name()));
                    }
                    areaLine.setValueText(user.getCityName());
                    descView.setValueText(user.getDescription());
                }
            }
        });
    }

    public final String genderLabel(String gender) {
        // Only "Female", in any letter case, gives 女. Every other input, including null, gives 男.
        if ("Female".equalsIgnoreCase(gender)) {
            return "女";
        }
        return "男";
    }

    @AfterViews
    public void afterViews() {
        // Instance retention is only requested when the fragment is not nested in another
        // fragment.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }

        // These two lines are looked up by id here because they have no @ViewById field.
        accountSafeLine = (EditUserInfoLineView) getView().findViewById(R.id.edit_account_safe);
        accountSafeLine.setEditUserInfoLineListener(this);
        getView().findViewById(R.id.edit_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnConfig config = SaturnManager.getInstance().getConfig();
                // A SubscribeConfig with a listener takes over the logout button: the listener
                // gets a presenter holding a weak reference to the activity, and the default
                // confirm dialog is skipped.
                if (config instanceof SubscribeConfig) {
                    ActivityPresenterListener listener = ((SubscribeConfig) config).listener;
                    if (listener != null) {
                        listener.onPresenterAttached(new ActivityPresenter(new WeakReference<>(getActivity())));
                        return;
                    }
                }
                showLogoutDialog();
            }
        });

        nicknameLine.setEditUserInfoLineListener(this);
        nicknameLine.setEditUserInfoLineListener(this);
        nicknameLine.setEditUserInfoLineListener(this);

        genderLine.setEditUserInfoLineListener(this);
        areaLine.setEditUserInfoLineListener(this);
        descView.setEditUserInfoLineListener(this);
        adeptTopicView.setEditUserInfoLineListener(this);

        // The car verification line gets its own callback instead of this fragment, so its tap
        // opens certification and does not reach this class's onClear.
        carVerifyLine = (EditUserInfoLineView) getView().findViewById(R.id.carVerifyItem);
        carVerifyLine.setEditUserInfoLineListener(new EditLineCallback() {
            @Override
            public void onClear(EditUserInfoLineView line) {
                SaturnRouter.openCertification(null);
                SaturnStats.recordEvent("我的资料页-车主认证-点击", new String[]{user != null ? user.getCallalinId() : ""});
            }

            @Override
            public void onResult(int requestCode, Intent data, EditUserInfoLineView line) {

            }

            @Override
            public void onEdit(EditUserInfoLineView view) {

            }
        });

        // The car verification and topic lines become visible only for channel-group use. This
        // runs before applyHiddenItems so that hidden bits can still remove them.
        if (SaturnManager.getInstance().isChannelGroupUse()) {
            carVerifyLine.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.edit_adept_topic).setVisibility(View.VISIBLE);
        }

        applyHiddenItems();
        // The user is refreshed from the server after the views are set up, because the refresh
        // ends by redrawing those views.
        refreshUser();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied. A cancel carrying data is handled in the else
        // branch, and any other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_NICKNAME:
                    // The new nickname is applied to the in-memory user and redrawn. This branch
                    // does not call updateWithRollback.
                    String nickname = data.getStringExtra("__nickname__");
                    user.setNickname(nickname);
                    refreshViews();
                    break;
                case REQUEST_CODE_SELECT_IMAGE:
                    // Picked and captured images both go to the crop screen with the current
                    // photoAction. A null file ends handling without a message.
                    File file = AvatarImagePicker.onSelectImageResult(requestCode, resultCode, data);
                    if (file == null) {
                        return;
                    }
                    AvatarImagePicker.startClip(this, file, photoAction);
                    break;
                case REQUEST_CODE_CAPTURE_IMAGE:
                    file = AvatarImagePicker.onCaptureResult(requestCode, resultCode, data);
                    if (file == null) {
                        return;
                    }
                    AvatarImagePicker.startClip(this, file, photoAction);
                    break;
                case REQUEST_CODE_CROP_IMAGE:
                    // The crop result is stored before the upload because uploadAvatar reads
                    // avatarFile from the field.
                    avatarFile = AvatarImagePicker.onClipResult(requestCode, resultCode, data);
                    if (avatarFile == null) {
                        ToastUtils.show("选取失败");
                        return;
                    }
                    uploadAvatar();
                    break;
                case REQUEST_CODE_AREA:
                    String cityCode = data.getStringExtra("RESULT_CITY_CODE");
                    String cityName = data.getStringExtra("RESULT_CITY_NAME");

                    // City name and code are saved and restored together, so a failed save cannot
                    // leave them mismatched.
                    final String oldCityName = user.getCityName();
                    final String oldCityCode = user.getCityCode();

                    user.setCityName(cityName);
                    user.setCityCode(cityCode);
                    refreshViews();

                    // Only the visible flag is set, so saveUserInfo sends just the city code
                    // update.
                    EditFlags editFlags = new EditFlags();
                    editFlags.setVisible(true);
                    updateWithRollback(editFlags, new Runnable() {
                        @Override
                        public void run() {
                            user.setCityName(oldCityName);
                            user.setCityCode(oldCityCode);
                        }
                    });
                    break;
                case REQUEST_CODE_DESCRIPTION:
                    String desc = data.getStringExtra("__description__");
                    final String oldDescription = user.getDescription();
                    user.setDescription(desc);
                    refreshViews();

                    updateWithRollback(new EditFlags(false, false, false, true), new Runnable() {
                        @Override
                        public void run() {
                            user.setDescription(oldDescription);
                        }
                    });
                    break;
                case REQUEST_CODE_GOOD_AT_TOPIC:
                    // A missing count extra shows "已选择0个". The topic screen's result updates the
                    // text directly, without reloading tags.
                    final int count = data.getIntExtra("key_topic_count", 0);
                    ToastUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            adeptTopicView.setValueText("已选择" + count + "个");
                        }
                    });
                    break;
                default:
                    // Unknown request codes go to the line registered under that code, if it has a
                    // listener.
                    EditUserInfoLineView lineView = lineViews.get(requestCode);
                    if (lineView != null && lineView.getEditUserInfoLineListener() != null) {
                        lineView.getEditUserInfoLineListener().onResult(requestCode, data, lineView);
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
            // 根据返回的左侧按钮文字重新拍照或重新选图
            photoAction = data.getStringExtra("__extra_left_photo_text__");
            // The left button text tells which source to reopen: "重拍" restarts the camera and "取消"
            // restarts the gallery. Any other text does nothing.
            if ("重拍".equalsIgnoreCase(photoAction)) {
                AvatarImagePicker.startCamera(this);
            } else if ("取消".equalsIgnoreCase(photoAction)) {
                AvatarImagePicker.startSelectImage(this);
            }
        }
    }

    @Click(resName = {"user_avatar_line", "user__right_tv", "user__left_panel"})
    public void onClickedView(View view) {
        int id = view.getId();
        // Only the avatar row and the left panel are handled. A click on user__right_tv matches
        // neither branch.
        if (id == R.id.user_avatar_line) {
            showAvatarSourceDialog(this);
            SaturnStats.recordEvent("我的资料页-头像-点击", new String[]{user != null ? user.getCallalinId() : ""});
        } else if (id == R.id.user__left_panel) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadItemType();
        // The user is read once here. Later edits change this same object until refreshUser
        // replaces it.
        user = AccountManager.getInstance().getUser();
        // After finishing, onCreate keeps going. The guard only ends the activity.
        if (user == null) {
            DimenUtils.toast("用户编辑");
            getActivity().finish();
            ToastUtils.show("用户未登陆");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads run on every resume. The topic load stops itself once it has succeeded.
        loadCarVerifyList();
        loadTopicCount();
        SaturnStats.markStart("我的资料页");
    }

    @Override
    public void onStop() {
        super.onStop();
        // This closes the timing started by markStart in onResume, under the same event name.
        SaturnStats.recordDurationEvent("我的资料页", new String[]{user != null ? user.getCallalinId() : ""});
    }

    /**
     * 选择头像来源（拍照上传还是本地上传）
     */
    public final void showAvatarSourceDialog(final Fragment fragment) {
        // The fragment is passed in, so the dialog, the permission request and the image picker
        // all act on it.
        final AlertDialog.Builder builder = ProfileDialogs.createBuilder(fragment.getActivity());
        builder.setCancelable(true);
        // Index 0 is the camera and index 1 the gallery. Each branch also sets the photoAction
        // value that the crop-cancel path matches later.
        final String[] items = {"拍照上传", "本地上传"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    photoAction = "重拍";
                    requestCameraPermission(fragment);
                } else {
                    photoAction = "取消";
                    AvatarImagePicker.startSelectImage(fragment);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public final void requestCameraPermission(final Fragment fragment) {
        // The camera opens only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted. Otherwise
        // a toast explains that both are needed.
        PermissionUtils.request(fragment.getActivity(), new PermissionsResultListener() {
            @Override
            public void permissionsResult(PermissionsResult result) {
                if (result.getGrantedAll()) {
                    AvatarImagePicker.startCamera(fragment);
                } else {
                    ToastUtils.show("拍照需要拍照和存储权限");
                }
            }
        }, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public void onClear(EditUserInfoLineView line) {
        // Line taps arrive through onClear, and the line's id decides which editor opens. An
        // unknown id does nothing.
        int id = line.getId();
        if (id == R.id.edit_adept_topic) {
            openAdeptTopic();
        } else if (id == R.id.edit_desc) {
            editDescription();
        } else if (id == R.id.edit_account_safe) {
            AccountManager.getInstance().startAccountSafe(getActivity());
        } else if (id == R.id.edit_area) {
            openCityPicker();
        } else if (id == R.id.edit_gender) {
            showGenderDialog();
        } else if (id == R.id.edit_nickname) {
            // The current nickname is passed in so that the editor starts with it. The result
            // returns under REQUEST_CODE_NICKNAME.
            Intent intent = new Intent(getActivity(), EditNicknameActivity.class);
            intent.putExtra("__nickname__", user.getNickname());
            startActivityForResult(intent, REQUEST_CODE_NICKNAME);
            SaturnStats.recordEvent("我的资料页-昵称-点击", new String[]{user != null ? user.getCallalinId() : ""});
        }
    }

    @Override
    public void onResult(int requestCode, Intent data, EditUserInfoLineView line) {

    }

    @Override
    public void onEdit(EditUserInfoLineView line) {

    }

    public final void updateWithRollback(final EditFlags editFlags, final Runnable runnable) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // The save runs as a separate task from the caller, which has already changed
                // `user` and redrawn.
                try {
                    saveUserInfo(editFlags);
                } catch (Exception e) {
                    // Any exception triggers rollback. A field saved before the failure stays
                    // saved on the server while the local value is restored.
                    SaturnLog.logException(e);
                    ToastUtils.show("更新失败");
                    // The rollback runs before the redraw, so the screen shows the restored
                    // values. A null rollback still redraws.
                    ToastUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (runnable != null) {
                                runnable.run();
                            }
                            refreshViews();
                        }
                    });
                }
            }
        });
    }

    /**
     * Each flag selects one update call: isShowDivider sends gender, isEditable sends description,
     * isVisible sends city code and isShowName sends avatar. The getter names do not match the
     * fields they send, so check this mapping before building EditFlags. Every call sends the
     * whole current `user` state.
     */
    public final void saveUserInfo(EditFlags editFlags) throws InternalException, ApiException, HttpException {
        // The request is built from the whole `user` object at call time, including any other
        // local edits not yet saved.
        UpdateUserInfo updateUserInfo = DimenUtils.toUpdateInfo(user);
        UserProfileApi userProfileApi = new UserProfileApi();
        if (editFlags.isShowDivider()) {
            userProfileApi.updateGender(updateUserInfo);
        }
        if (editFlags.isEditable()) {
            userProfileApi.updateDescription(updateUserInfo);
        }
        if (editFlags.isVisible()) {
            userProfileApi.updateCityCode(updateUserInfo);
        }
        if (editFlags.isShowName()) {
            userProfileApi.updateAvatar(updateUserInfo);
        }
        // Runs only if every selected update call returned without throwing.
        final int size = lineViews.size();
        for (int i = 0; i < size; i++) {
            EditUserInfoLineView lineView = lineViews.valueAt(i);
            if (lineView.getEditUserInfoLineListener() != null) {
                lineView.getEditUserInfoLineListener().onEdit(lineView);
            }
        }

        // The broadcast is sent from the main thread, and the EditFlags event is posted right
        // after from the calling thread.
        ToastUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                CallalinConfig.getContext().sendBroadcast(new Intent("cn.muacang.android.user.ACTION_USER_PROFILE_CHANGED"));
            }
        });
        EventBusUtils.post(editFlags);
    }

    @Override
    public String getStatName() {
        return "编辑基本资料";
    }
}
