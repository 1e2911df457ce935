/*
 * Reply screen where the user writes text, attaches photos and picks at most one car. onCreate
 * reads ReplyParams from the saved state or the intent and closes the screen if they are invalid.
 * It then builds the panels, loads or creates a draft, refuses a draft that is already being
 * published, and locks the draft until onDestroy. The screen state is written to the draft on
 * every pause while autoSaveEnabled is set. Sending saves the draft as publishing, hands it to
 * DraftChecker on a background thread, and closes the screen at once. The submitted flag decides
 * whether finish reports success or hands the typed text back.
 */
package cn.callalin.android.saturn.core.topic.reply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.draft.DraftChecker;
import app.debug.tools.CarSelectHelper;
import app.debug.tools.DimenUtils;
import app.debug.tools.SaturnLog;
import app.base.lib.saturn.owners.util.KeyboardUtil;
import app.selectcar.AscSelectCarHelper;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.db.Db;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.SaturnActivity;
import cn.callalin.android.saturn.core.api.data.form.CarForm;
import cn.callalin.android.saturn.core.db.DraftDb;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.db.entity.DraftEntity;
import cn.callalin.android.saturn.core.db.entity.QuoteDataEntity;
import cn.callalin.android.saturn.core.ui.CarInfoView;
import cn.callalin.android.saturn.core.ui.ImageAttachmentView;
import cn.callalin.android.saturn.core.ui.ReplyLayout;
import cn.callalin.android.select.car.library.AscSelectCarResult;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * 在回复页面选择车型
 */
public class ReplySelectCarHelpTopicActivity extends SaturnActivity implements View.OnClickListener {
    /**
     * setSelectedCar keeps this list to one entry; only its first element is ever shown or saved.
     */
    public ArrayList<CarForm> selectedCars = new ArrayList<>();

    public ReplyLayout replyLayout;
    public CarInfoView carInfoView;
    public ImageAttachmentView imageAttachmentView;

    /**
     * Stays null until loadDraft runs; loadDraft always leaves a non-null draft with an entity.
     */
    public DraftData draftData; //数据库的数据
    public ReplyActivityChooser.ReplyParams replyParams;
    public boolean submitted;
    public boolean autoSaveEnabled = true;

    /**
     * Returns null for null or empty JSON; setSelectedCar ignores that null.
     */
    public static CarForm parseCarForm(String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, CarForm.class);
    }

    /**
     * Empty text keeps the screen open. With text present the screen closes, even when the
     * repeated-click guard stops a second send.
     */
    public final void submitReply() {
        if (StringUtils.isEmpty(replyLayout.getContentText())) {
            ToastUtils.showToast("内容不能为空");
            return;
        }
        // Set before finish runs, so finish reports RESULT_OK instead of handing the text back.
        submitted = true;
        // Passing true marks the draft as type 1, the type that loadDraft tries second.
        boolean draftSaved = saveDraft(true);
        if (draftSaved) {
            // A second tap within the guard's window sends nothing more.
            if (DimenUtils.isRepeatedClick("回复页面")) {
                return;
            }
            // The draft check runs off the main thread; only the toast is posted back to it.
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final DraftChecker draftChecker = new DraftChecker();
                        final DraftChecker.DraftCheckResult draftCheckResult = draftChecker.checkDraft(draftData.getDraftEntity().getId());
                        ToastUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (draftCheckResult.isSuccess()) {
                                    Toast.makeText(ReplySelectCarHelpTopicActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        SaturnLog.logException(e);
                    } finally {
                        // Cleared whatever the outcome. The screen has usually finished by then,
                        // since finish runs right after this task is queued.
                        submitted = false;
                    }
                }
            });
        }
        // Stops onPause from saving the draft again after it has been handed to the checker.
        autoSaveEnabled = false;
        finish();
    }

    /**
     * Looks for a type 2 draft, then a type 1 draft, for the same topic, comment and append flag.
     * For example, a draft saved by a failed send is type 1 and is found by the second lookup.
     */
    public final void loadDraft() {
        draftData = DraftDb.getInstance().loadSendReplyDraft(
                replyParams.getTopicId(),
                replyParams.getCommentId(),
                2, replyParams.isAppend());

        if (draftData == null) {
            draftData = DraftDb.getInstance().loadSendReplyDraft(
                    replyParams.getTopicId(),
                    replyParams.getCommentId(),
                    1, replyParams.isAppend());
        }
        // The new draft is not stored here; it is only written when saveDraft or
        // DraftChecker.saveDraftImages persist it.
        if (draftData == null) {
            draftData = new DraftData();
            DraftEntity draftEntity = new DraftEntity();
            draftEntity.setPublishTopicType(102);
            draftEntity.setTopicId(replyParams.getTopicId());
            draftEntity.setCommentId(replyParams.getCommentId());
            draftEntity.setType(2);
            draftEntity.setCreateTime(System.currentTimeMillis());
            draftData.setDraftEntity(draftEntity);
        }
    }

    public final void fillDraftViews() {
        // An empty hint keeps the layout's own hint.
        if (!TextUtils.isEmpty(replyParams.getContentTextHint())) {
            replyLayout.setContentTextHint(replyParams.getContentTextHint());
        }
        DraftEntity draftEntity = draftData.getDraftEntity();

        if (!TextUtils.isEmpty(draftEntity.getContent())) {
            replyLayout.setContentText(draftEntity.getContent());
        }

        // updatePhotos returns the number of restored photos, which becomes the badge count.
        int photoCount = imageAttachmentView.updatePhotos(draftData, true);
        replyLayout.setImageSwitchBadge(photoCount);

        // 数据库中的车也填充上去
        if (draftEntity.getExtraData() != null) {
            // The car stored as JSON by saveDraft is restored here; a car id of 0 or less is
            // dropped by setSelectedCar.
            setSelectedCar(parseCarForm(draftEntity.getExtraData()));

            refreshCarPanel();
        }
    }

    public final void showImagePanel() {
        replyLayout.showPanel(imageAttachmentView);
        KeyboardUtil.hideKeyboard(getWindow().getDecorView());
    }

    public final void clearSelectedCars() {
        selectedCars.clear();
    }

    public void openCarSelector() {
        // 打开选车器
        CarSelectHelper.startSelectCarAlt(this, selectedCars);
    }

    /**
     * The badge is reset first, so it reads 1 only when a car with a positive id is shown. An
     * empty list hides every panel. A first car whose id is 0 or less leaves the panels as they
     * are.
     */
    public final void refreshCarPanel() {
        replyLayout.setCarSwitchBadge(0);
        if (CollectionUtils.isEmpty(selectedCars)) {
            replyLayout.showPanel(null);
        } else {
            CarForm carForm = selectedCars.get(0);
            // The close button clears the car and runs this method again, which then takes the
            // empty branch and hides the panel.
            if (carForm.getCarId() > 0) {
                carInfoView.getSelectCarViewClose().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSelectedCars();
                        refreshCarPanel();
                    }
                });
                carInfoView.update(carForm);
                carInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCarSelector();
                    }
                });
                replyLayout.showPanel(carInfoView);
                replyLayout.setCarSwitchBadge(1);
            }
        }
    }

    /**
     * finish also runs from loadReplyParams before initViews, so it has to cope with the views not
     * being built yet.
     */
    @Override
    public void finish() {
        // Closed for bad reply params before initViews: there is no typed text to hand back.
        if (replyLayout == null) {
            super.finish();
            return;
        }
        // When not submitted, the unsent text goes back under "data" with RESULT_CANCELED.
        if (!submitted) {
            Intent intent = new Intent();
            intent.putExtra("data", replyLayout.getContentText());
            setResult(Activity.RESULT_CANCELED, intent);
        } else {
            setResult(Activity.RESULT_OK);
        }
        DimenUtils.hideSoftInput(this, replyLayout.getContentEditText());
        super.finish();
    }

    @Override
    public String getStatName() {
        return "回复话题";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Must run after setContentView and before loadDraft and fillDraftViews, which use the views
     * and panels created here.
     */
    public final void initViews() {
        replyLayout = (ReplyLayout) findViewById(R.id.replay_topic_layout);

        // The first tap with no car opens the selector; later taps show the car panel instead.
        replyLayout.getLayoutSelectCar().setVisibility(View.VISIBLE);
        replyLayout.getLayoutSelectCar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开车系选择器
                // 如果当前没有车系，则打开选择车系页面
                if (CollectionUtils.isEmpty(selectedCars)) {
                    openCarSelector();
                } else {
                    // 否则出车型面板信息
                    replyLayout.showPanel(carInfoView);
                }
            }
        });

        // 图片
        imageAttachmentView = new ImageAttachmentView(this);
        // The photo panel has 12dp padding on the left, top and right, and none at the bottom.
        imageAttachmentView.setPadding(DimenUtils.dpToPx(12.0F),
                DimenUtils.dpToPx(12.0F),
                DimenUtils.dpToPx(12.0F),
                0);
        replyLayout.addPanel(imageAttachmentView);
        // A visible photo panel is only deselected. Otherwise the switch is selected and the panel
        // is shown if photos exist.
        replyLayout.setOnImageSwitchOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageAttachmentView.getVisibility() == View.VISIBLE) {
                    replyLayout.setImageSwitchSelected(false);
                } else {
                    replyLayout.setImageSwitchSelected(true);
                    if (imageAttachmentView.getImageUploadDataList().size() > 0) {
                        showImagePanel();
                    }
                }
                // With no photos yet, every tap opens photo selection, whatever the panel state
                // was.
                if (imageAttachmentView.getImageUploadDataList().size() == 0) {
                    imageAttachmentView.showSelectPhoto();
                }
            }
        });

        // 车系
        carInfoView = new CarInfoView(this);
        carInfoView.setPadding(0, 0, 0, 0);
        carInfoView.getInquiry().setVisibility(View.GONE);
        replyLayout.addPanel(carInfoView);
        // Passing null hides every panel until the draft or the user chooses one.
        replyLayout.showPanel(null);

        findViewById(R.id.click_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing with this button keeps the autosave on, so onPause stores what was
                // typed.
                autoSaveEnabled = true;
                finish();
            }
        });
        replyLayout.setOnSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReply();
            }
        });
    }

    /**
     * Null and cars with an id of 0 or less are ignored; otherwise the new car replaces any
     * earlier one.
     */
    public final void setSelectedCar(CarForm carForm) {
        if (carForm == null) {
            return;
        }
        if (carForm.getCarId() <= 0) {
            return;
        }
        selectedCars.clear();
        selectedCars.add(carForm);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are dropped for every request code, including the car selector's.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Code 3000 carries a car selection that AscSelectCarHelper reads. With no result in the
        // data, nothing happens; a null parsed result goes to the superclass.
        if (requestCode == 3000) {
            if (AscSelectCarHelper.hasResult(data)) {
                AscSelectCarResult result = AscSelectCarHelper.getResult(data);
                if (result != null) {
                    setSelectedCar(new CarForm(result));
                    refreshCarPanel();
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (requestCode == 1988) {
            // Code 1988 carries chosen photos; after parsing, the badge shows the new count and
            // the photo panel is shown. Any other code is ignored.
            imageAttachmentView.parseImageResult(data, requestCode, resultCode);
            replyLayout.setImageSwitchBadge(imageAttachmentView.getImageUploadDataList().size());
            replyLayout.showPanel(imageAttachmentView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saturn__activity_reply_select_car_help);
        loadReplyParams(savedInstanceState);
        // loadReplyParams has already called finish for bad params; returning here leaves
        // replyLayout null, which finish checks for.
        if (isFinishing()) {
            return;
        }
        initViews();
        loadDraft();
        // A draft whose DraftChecker send is still running is not opened again; the screen closes
        // without autosaving.
        if (draftData != null && draftData.getDraftEntity() != null
                && DraftChecker.isPublishing(draftData.getDraftEntity().getId())) {
            ToastUtils.showToast("回复发表中，请稍后再试。");
            autoSaveEnabled = false;
            finish();
            return;
        }
        // The lock holds until onDestroy unlocks the same draft id.
        if (draftData != null && draftData.getDraftEntity() != null) {
            DraftChecker.lockDraft(draftData.getDraftEntity().getId());
        }
        fillDraftViews();
    }

    /**
     * Unlocks the id that onCreate locked, whether or not the reply was sent.
     */
    @Override
    public void onDestroy() {
        if (draftData != null && draftData.getDraftEntity() != null) {
            DraftChecker.unlockDraft(draftData.getDraftEntity().getId());
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves with isPublishing false, so the draft type is left as it is.
        if (autoSaveEnabled) {
            saveDraft(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that loadReplyParams reads first when the activity is recreated.
        outState.putSerializable("__reply_params__", replyParams);
    }

    /**
     * Returns false only when there is neither a car nor text. In that case a draft already in the
     * database is deleted, so clearing everything removes the draft.
     */
    public final boolean saveDraft(boolean isPublishing) {
        DraftEntity draftEntity = draftData.getDraftEntity();
        if (!(CollectionUtils.isNotEmpty(selectedCars) | StringUtils.isNotEmpty(replyLayout.getContentText()))) {
            if (Db.isPersisted(draftEntity)) {
                DraftDb.getInstance().deleteDraftData(draftEntity.getId());
            }
            return false;
        }
        // The first car goes into the draft as JSON for fillDraftViews to restore.
        if (!CollectionUtils.isEmpty(selectedCars)) {
            draftEntity.setExtraData(JSON.toJSONString(selectedCars.get(0)));
        } else {
            // With no car (one taken out since the draft was loaded), the draft keeps neither copy.
            draftEntity.setExtraData(null);
            draftEntity.setQuoteData(null);
        }

        draftEntity.setContent(replyLayout.getContentText());
        draftEntity.setLocation(replyLayout.getLocation());
        // Only a send changes the type, to 1; an autosave keeps the type loaded or created in
        // loadDraft.
        if (isPublishing) {
            draftEntity.setType(1);
        }
        // The car is also stored as a "carSerial" quote with the car id, converted to JSON by
        // parseQuoteData2Json.
        if (!CollectionUtils.isEmpty(selectedCars)) {
            QuoteDataEntity quoteDataEntity = new QuoteDataEntity();
            draftEntity.quoteDataEntity = quoteDataEntity;
            quoteDataEntity.dataType = "carSerial";
            quoteDataEntity.dataId = selectedCars.get(0).getCarId();
            draftEntity.parseQuoteData2Json(); //draftentity 里面quoteData保存到json里面去
        }
        draftEntity.setContentInsertBefore(replyParams.getContentInsertBefore());
        draftEntity.setPublishSuccessAction(3);
        // Photos are saved last, after every entity field has been set.
        DraftChecker.saveDraftImages(draftData, imageAttachmentView.getImageUploadDataList());
        return true;
    }

    public final void loadReplyParams(Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated screen keeps the params it had before.
        if (savedInstanceState != null) {
            replyParams = (ReplyActivityChooser.ReplyParams) savedInstanceState.getSerializable("__reply_params__");
        } else {
            replyParams = (ReplyActivityChooser.ReplyParams) getIntent().getSerializableExtra("__reply_params__");
        }
        // A missing params object or a negative topic id shows a toast and closes the screen; a
        // topic id of 0 is accepted.
        if (replyParams == null || replyParams.getTopicId() < 0) {
            ToastUtils.showToast("回复的帖子ID非法:" + (replyParams == null ? "" : replyParams.getTopicId()));
            finish();
        }
    }
}
