/*
 * Runs a screen for writing a reply to a topic: it keeps the input as a draft and publishes it on
 * a background thread. onCreate reads the reply parameters, builds the views, then loads or
 * creates the draft and fills the views from it, and finally registers a receiver that refreshes
 * the image badge. The draftSaveEnabled flag decides whether onPause stores the input. Sending and
 * the publishing guard clear the flag so that closing the page does not save over the draft being
 * published. carForms holds the chosen car, and setCarForm keeps at most one entry there.
 */
package cn.callalin.android.saturn.core.topic.reply;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.draft.DraftChecker;
import app.debug.tools.CarSelectHelper;
import app.debug.tools.DimenUtils;
import app.debug.tools.StatusCodes;
import app.saturn.stats.SaturnStats;
import app.selectcar.AscSelectCarHelper;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.db.Db;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.form.CarForm;
import cn.callalin.android.saturn.core.db.DraftDb;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.db.entity.DraftEntity;
import cn.callalin.android.saturn.core.db.entity.QuoteDataEntity;
import cn.callalin.android.saturn.core.ui.CarInfoView;
import cn.callalin.android.saturn.core.ui.ReplyTopicLayout;
import cn.callalin.android.select.car.library.AscSelectCarResult;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class ReplyTopicLayoutActivity extends CallalinActivity {
    public ReplyTopicLayout replyTopicLayout;
    /**
     * Only the first entry is read, by refreshCarPanel and saveDraft. It is also handed to the car
     * selection helper.
     */
    public ArrayList<CarForm> carForms = new ArrayList<>();
    public CarInfoView carInfoView;
    public ReplyActivityChooser.ReplyParams replyParams;
    public DraftData draftData;
    // Whether leaving the page saves the current input as a draft
    public boolean draftSaveEnabled = true;
    /**
     * Set by initOthers and checked by onDestroy. When onCreate returns early on missing
     * parameters, initOthers never runs, and onDestroy then skips unregistering.
     */
    private boolean receiverRegistered = false;

    /**
     * Returns null for an empty string. Otherwise it parses the JSON held in the draft's extra
     * data into a CarForm.
     */
    public static CarForm parseCarForm(String extraData) {
        if (StringUtils.isEmpty(extraData)) {
            return null;
        }
        return JSON.parseObject(extraData, CarForm.class);
    }

    /**
     * Registered on the application context by initOthers. On the image-change action it sets the
     * image badge to the current number of attached images.
     */
    public BroadcastReceiver imageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("cn.callalin.android.saturn.ACTION_IMAGE_CHANGE")) {
                replyTopicLayout.getReplyLayout().setImageSwitchBadge(replyTopicLayout.getImageAttachmentView().getImageUploadDataList().size());
            }
        }
    };

    @Override
    public String getStatName() {
        return "回复主题";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saturn__activity_reply_topic);
        // Fails when there are no parameters or the topic id is not positive. In that case the
        // views are never built and replyTopicLayout stays null, which finish checks for.
        if (!readReplyParams(savedInstanceState)) {
            ToastUtils.showToast("参数不全");
            finish();
            return;
        }
        // The order matters: restoreDraft writes into the views built here and reads the draftData
        // that prepareDraft sets.
        initViews();
        prepareDraft();
        restoreDraft();
        initOthers();
        SaturnStats.onEventStart("回复列表-发表回复弹窗");
    }

    /**
     * Saved state is read before the intent, so a recreated activity keeps the parameters stored
     * by onSaveInstanceState. Returns true only for non-null parameters with a topic id above
     * zero.
     */
    public final boolean readReplyParams(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            replyParams = (ReplyActivityChooser.ReplyParams) savedInstanceState.getSerializable("__reply_params__");
        } else {
            replyParams = (ReplyActivityChooser.ReplyParams) getIntent().getSerializableExtra("__reply_params__");
        }
        return replyParams != null && replyParams.getTopicId() > 0;
    }

    /**
     * Lookup order: first the reply draft for this comment, then loadSendReplyTopicDraft, then a
     * new draft with comment id -1 and the current time as its creation time.
     */
    public final void prepareDraft() {
        draftData = loadReplyDraft(replyParams);
        if (draftData == null) {
            draftData = DraftDb.getInstance().loadSendReplyTopicDraft(replyParams.getTopicId(), 1, replyParams.isAppend());
        }
        if (draftData == null) {
            draftData = new DraftData();
            DraftEntity draftEntity = new DraftEntity();
            draftEntity.setTopicId(replyParams.getTopicId());
            draftEntity.setCommentId(-1L);
            draftEntity.setAppend(replyParams.isAppend());
            draftEntity.setCreateTime(System.currentTimeMillis());
            draftData.setDraftEntity(draftEntity);
        }
        // These fields are overwritten on loaded drafts too, so the current parameters always win
        // over stored values.
        draftData.getDraftEntity().setPublishTopicType(replyParams.getTopicType());
        draftData.getDraftEntity().setHostReply(replyParams.isHostReply());
        draftData.getDraftEntity().setPageFrom(5);
    }

    public final void restoreDraft() {
        String content = draftData.getDraftEntity().getContent();
        replyTopicLayout.getReplyLayout().setContentText(content);
        int size = replyTopicLayout.getImageAttachmentView().updatePhotos(draftData, true);
        replyTopicLayout.getReplyLayout().setImageSwitchBadge(size);
        if (!StringUtils.isEmpty(replyParams.getContentTextHint())) {
            replyTopicLayout.getReplyLayout().setContentTextHint(replyParams.getContentTextHint());
        }
        // A non-empty text from the parameters replaces the draft text. For example, draft "abc"
        // with parameter text "xyz" shows "xyz".
        if (!TextUtils.isEmpty(replyParams.getContentText())) {
            replyTopicLayout.getReplyLayout().setContentText(replyParams.getContentText());
        }
        // The same draft is still being published: warn and close without saving
        if (draftData != null && draftData.getDraftEntity() != null && DraftChecker.isPublishing(draftData.getDraftEntity().getId())) {
            ToastUtils.showToast(replyParams.getPublishingWarningTipText());
            // Clearing the flag keeps onPause, which runs during finish, from saving over the
            // draft that is being published.
            draftSaveEnabled = false;
            finish();
            return;
        }
        if (draftData != null && draftData.getDraftEntity() != null) {
            // Paired with markClosed in onDestroy.
            DraftChecker.markOpened(draftData.getDraftEntity().getId());
        }
        if (draftData != null && draftData.getDraftEntity() != null) {
            // setCarForm ignores a null result or a car id of zero or less, and then
            // refreshCarPanel shows no car.
            setCarForm(parseCarForm(draftData.getDraftEntity().getExtraData()));
            refreshCarPanel();
        }
    }

    /**
     * Called from the publish path after an attempt, so later pauses save the input again.
     */
    public final void enableDraftSave() {
        draftSaveEnabled = true;
    }

    public final void initOthers() {
        CallalinConfig.getContext().registerReceiver(imageChangeReceiver, new IntentFilter("cn.callalin.android.saturn.ACTION_IMAGE_CHANGE"));
        receiverRegistered = true;
    }

    public final void initViews() {
        replyTopicLayout = findViewById(R.id.reply);
        replyTopicLayout.getReplyLayout().getLayoutSelectCar().setVisibility(View.VISIBLE);
        // With no car chosen, this opens car selection; otherwise it shows the car panel.
        replyTopicLayout.getReplyLayout().getLayoutSelectCar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CollectionUtils.isEmpty(carForms)) {
                    CarSelectHelper.startSelectCar(ReplyTopicLayoutActivity.this, carForms);
                } else {
                    replyTopicLayout.getReplyLayout().showPanel(carInfoView);
                }
            }
        });
        replyTopicLayout.getReplyLayout().setOnSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSend();
            }
        });
        findViewById(R.id.click_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-enables saving so that the onPause following finish stores the input.
                draftSaveEnabled = true;
                finish();
            }
        });
        carInfoView = new CarInfoView(this);
        carInfoView.setPadding(0, 0, 0, 0);
        carInfoView.getInquiry().setVisibility(View.GONE);
        replyTopicLayout.getReplyLayout().addPanel(carInfoView);
        replyTopicLayout.getReplyLayout().showPanel(null);
    }

    /**
     * The car badge is reset to 0 and set to 1 only when the first car has an id above zero. The
     * close button on the panel clears the list and calls this method again, which hides the panel
     * and leaves the badge at 0.
     */
    public final void refreshCarPanel() {
        replyTopicLayout.getReplyLayout().setCarSwitchBadge(0);
        if (CollectionUtils.isEmpty(carForms)) {
            replyTopicLayout.getReplyLayout().showPanel(null);
        } else {
            CarForm carForm = carForms.get(0);
            if (carForm.getCarId() > 0) {
                carInfoView.getSelectCarViewClose().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        carForms.clear();
                        refreshCarPanel();
                    }
                });
                carInfoView.update(carForm);
                carInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CarSelectHelper.startSelectCar(ReplyTopicLayoutActivity.this, carForms);
                    }
                });
                replyTopicLayout.getReplyLayout().showPanel(carInfoView);
                replyTopicLayout.getReplyLayout().setCarSwitchBadge(1);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Finishes on any back key event, whether press or release, then passes the event on as
        // usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Requires text, even though saveDraft would also keep a draft that has only a car or images.
     * The draft is saved with the send flag before it is published.
     */
    public final void doSend() {
        if (StringUtils.isEmpty(replyTopicLayout.getReplyLayout().getContentText())) {
            ToastUtils.showToast(replyParams.getEmptyToastText());
            return;
        }
        saveDraft(true);
        if (draftData != null && draftData.getDraftEntity() != null) {
            publishDraft(draftData);
        }
    }

    @Override
    public void finish() {
        // Null when onCreate ended before initViews ran.
        if (replyTopicLayout != null) {
            DimenUtils.hideKeyboard(this, replyTopicLayout.getReplyLayout().getContentEditText());
        }
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3000 carries a car selection result, and request 1988 is handed to the reply
        // layout to parse.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 3000:
                if (AscSelectCarHelper.hasResult(data)) {
                    AscSelectCarResult result = AscSelectCarHelper.getResult(data);
                    if (result != null) {
                        setCarForm(new CarForm(result));
                        refreshCarPanel();
                    } else {
                        // A selection intent that reports a result but yields none is passed to
                        // the superclass once more.
                        super.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;
            case 1988:
                replyTopicLayout.parseResult(data, requestCode, resultCode);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returns false without saving when there is no draftData or nothing worth keeping. The single
     * | evaluates every operand. Content counts as text, or as extra data on a car or car-series
     * topic type, or as at least one image. For example, empty text with no images on another
     * topic type deletes a stored draft and returns false.
     */
    public final boolean saveDraft(boolean send) {
        if (draftData == null) {
            return false;
        }
        DraftEntity draftEntity = draftData.getDraftEntity();
        String contentText = replyTopicLayout.getReplyLayout().getContentText();
        boolean hasContent = StringUtils.isNotEmpty(contentText) |
                (StatusCodes.isCarTopicType(draftData.getDraftEntity().getPublishTopicType()) &&
                        !StringUtils.isEmpty(draftData.getDraftEntity().getExtraData())) |
                (StatusCodes.isCarSeriesTopicType(draftData.getDraftEntity().getPublishTopicType()) &&
                        !StringUtils.isEmpty(draftData.getDraftEntity().getExtraData())) |
                (replyTopicLayout.getImageAttachmentView().getImageUploadDataList().size() != 0);
        // Nothing worth keeping: drop a previously stored draft
        if (!hasContent) {
            if (Db.isPersisted(draftEntity)) {
                DraftDb.getInstance().deleteDraftData(draftEntity.getId());
            }
            return false;
        }
        // The first chosen car is stored as quote data of type "carSerial" and serialized into the
        // entity.
        if (!CollectionUtils.isEmpty(carForms)) {
            draftEntity.quoteDataEntity = new QuoteDataEntity();
            draftEntity.quoteDataEntity.dataType = "carSerial";
            draftEntity.quoteDataEntity.dataId = carForms.get(0).getCarId();
            draftEntity.parseQuoteData2Json();
        }
        draftEntity.setContent(contentText);
        draftEntity.setCommentId(replyParams.getCommentId());
        draftEntity.setLocation(replyTopicLayout.getReplyLayout().getLocation());
        draftEntity.setPublishSuccessAction(3);
        // Only sending sets type 1; pause saves leave the type as it was.
        if (send) {
            draftEntity.setType(1);
        }
        draftEntity.setContentInsertBefore(replyParams.getContentInsertBefore());
        // Hands the draft and the current image list to DraftChecker for storage.
        DraftChecker.saveDraft(draftData, replyTopicLayout.getImageAttachmentView().getImageUploadDataList());
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (draftData != null && draftData.getDraftEntity() != null) {
            DraftChecker.markClosed(draftData.getDraftEntity().getId());
        }
        // The flag is cleared before unregistering, so the receiver is unregistered at most once.
        if (imageChangeReceiver != null && receiverRegistered) {
            receiverRegistered = false;
            CallalinConfig.getContext().unregisterReceiver(imageChangeReceiver);
        }
        // Ends the stats event started in onCreate and tags it with the topic and comment ids.
        if (replyParams != null) {
            SaturnStats.onEventEnd("回复列表-发表回复弹窗", String.valueOf(replyParams.getTopicId()), String.valueOf(replyParams.getCommentId()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (draftSaveEnabled) {
            saveDraft(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that readReplyParams reads on recreation.
        outState.putSerializable("__reply_params__", replyParams);
    }

    public final void publishDraft(final DraftData draftData) {
        // When blocked, it returns without publishing or closing. The draft was already saved with
        // the send flag by doSend.
        if (DimenUtils.isBlocked("回复页")) {
            return;
        }
        // Publish in the background and close the page right away
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    submitReply(draftData);
                } catch (Exception e) {
                    enableDraftSave();
                    ToastUtils.showToast("发表失败，请重试");
                }
            }
        });
        // Saving is turned off before finish so that its onPause does not save over the draft
        // being sent.
        draftSaveEnabled = false;
        finish();
    }

    /**
     * Runs on the executor thread, and exceptions go to the catch in publishDraft. The toast is
     * posted to the UI thread, and a failed result shows no toast here.
     */
    public void submitReply(final DraftData draftData) throws InternalException, ApiException, HttpException {
        DraftChecker checker = new DraftChecker();
        final DraftChecker.DraftCheckResult result = checker.publish(draftData.getDraftEntity().getId());
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                enableDraftSave();
                if (result.isSuccess()) {
                    if (result.needsReview()) {
                        ToastUtils.showToast("回复成功，等待审核");
                    } else {
                        ToastUtils.showToast("回复成功");
                    }
                }
            }
        });
    }

    /**
     * A negative comment id is looked up as 0; for example, -1 becomes 0 and 42 stays 42.
     */
    public DraftData loadReplyDraft(ReplyActivityChooser.ReplyParams params) {
        long id = 0;
        if (params.getCommentId() >= 0) {
            id = params.getCommentId();
        }
        return DraftDb.getInstance().loadReplyTopicDraft(params.getTopicId(), id, params.isAppend());
    }

    /**
     * Ignores null and car ids of zero or less. Any other form replaces the whole list, leaving it
     * as the only entry.
     */
    public final void setCarForm(CarForm carForm) {
        if (carForm == null) {
            return;
        }
        if (carForm.getCarId() <= 0) {
            return;
        }
        carForms.clear();
        carForms.add(carForm);
    }

}
