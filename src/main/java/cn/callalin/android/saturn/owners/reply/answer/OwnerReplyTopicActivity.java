/*
 * Hosts the screen for writing a reply to a topic, or an addition to one, and keeps its text,
 * images, location, chosen car and recommend flag in a local draft. onCreate reads the reply
 * parameters, builds the views, and then loads or creates the draft and pushes its content into
 * the ReplyTopicLayout. That order matters because restoring needs both the views and draftData.
 * Each onPause writes the current input back through saveDraft. The submit view saves the draft
 * with a status change, hands publishing to CallalinConfig.execute and closes the screen.
 * ReplyLayout calls back into updateSubmitButton as the text changes.
 */
package cn.callalin.android.saturn.owners.reply.answer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.draft.DraftChecker;
import app.select.flow.OwnerConfigManager;
import app.debug.tools.CarSelectHelper;
import app.debug.tools.DimenUtils;
import app.debug.tools.StatusCodes;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.db.Db;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.db.DraftDb;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.db.entity.DraftEntity;
import cn.callalin.android.saturn.core.db.entity.QuoteDataEntity;
import cn.callalin.android.saturn.core.topic.reply.ReplyActivityChooser;
import cn.callalin.android.saturn.core.ui.ImageAttachmentView;
import cn.callalin.android.saturn.owners.common.SaturnBaseActivity;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for both the back button and the submit view; onClick routes by
 * view id.
 */
public class OwnerReplyTopicActivity extends SaturnBaseActivity implements View.OnClickListener {

    private static final String STAT_NAME_ANSWER = "回答问题页";
    private static final String STAT_NAME_SUPPLEMENT = "补充问题页";

    /**
     * One key serves both as the launching intent extra and as the saved instance state entry, so
     * readReplyParams reads either source the same way.
     */
    private static final String KEY_SERIAL_STORE = "__reply_params__";

    /**
     * Assigned only by initDraft and never set back to null in this class; saveDraft still checks
     * for null because onPause can run after onCreate returned early.
     */
    public DraftData draftData;
    public ReplyActivityChooser.ReplyParams replyParams;
    public ReplyTopicLayout replyTopicLayout;

    public TextView titleView;
    public TextView submitView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saturn__reply_topic_activity);
        // Returns before any view setup when parameters are missing or topicId is not positive;
        // finish() tolerates a null replyParams for this case.
        if (!readReplyParams(savedInstanceState)) {
            ToastUtils.showToast("参数不全");
            finish();
            return;
        }

        // Order matters: initViews assigns replyTopicLayout and submitView, initDraft assigns
        // draftData, and restoreDraftContent reads all three.
        initViews();
        initDraft();
        restoreDraftContent();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing the params lets a recreated activity take the savedInstanceState branch of
        // readReplyParams instead of reading the intent.
        outState.putSerializable(KEY_SERIAL_STORE, replyParams);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persists input on every pause without changing the draft type; when all input was
        // cleared, saveDraft instead deletes a previously stored draft.
        saveDraft(false);
    }

    public final void initDraft() {
        // A negative comment id is looked up as 0 (for example -1 becomes 0), while a new draft
        // below stores -1 until saveDraft copies in the params' own comment id.
        long commentId = replyParams.getCommentId() >= 0 ? replyParams.getCommentId() : 0;
        draftData = DraftDb.getInstance().loadReplyTopicDraft(replyParams.getTopicId(), commentId, replyParams.isAppend());
        // 如果回复话题没有草稿，则判断是否有待发送数据
        if (draftData == null) {
            // Reached only when no reply draft matched; this lookup does not use the comment id.
            draftData = DraftDb.getInstance().loadSendReplyTopicDraft(replyParams.getTopicId(), 1, replyParams.isAppend());
        }
        // 如果都没有，则新建
        if (draftData == null) {
            // The new draft is not written to the database here; it is stored only once saveDraft
            // finds something to keep.
            draftData = new DraftData();
            DraftEntity draftEntity = new DraftEntity();
            draftEntity.setTopicId(replyParams.getTopicId());
            draftEntity.setCommentId(-1L);
            draftEntity.setCreateTime(System.currentTimeMillis());
            draftData.setDraftEntity(draftEntity);
        }
        // Topic type and host-reply flag are refreshed from the current params even for a loaded
        // draft, so they follow the screen that launched this one.
        draftData.getDraftEntity().setPublishTopicType(replyParams.getTopicType());
        //同时设置草稿是否为楼主回复
        draftData.getDraftEntity().setHostReply(replyParams.isHostReply());
    }

    public final void restoreDraftContent() {
        String draftContent = draftData.getDraftEntity().getContent();
        replyTopicLayout.getReplyLayout().setContentText(draftContent);
        updateSubmitButton(draftContent);
        // loadDraft returns the number of restored images, which drives the badge; a count of 0
        // hides it.
        int imageCount = replyTopicLayout.getImageAttachmentView().loadDraft(draftData, true);
        replyTopicLayout.getReplyLayout().setImageSwitchBadge(imageCount);
        // The quote data is parsed from the draft's JSON before the null check; restoring only
        // displays the car name and logo and does not set replyTopicLayout.selectedCar.
        draftData.getDraftEntity().parseJson2QuoteData();
        if (draftData.getDraftEntity().quoteDataEntity != null) {
            replyTopicLayout.getReplyLayout().showCarInfoByName(draftData.getDraftEntity().questionRelativeCarName,
                    draftData.getDraftEntity().questionRelativeCarLogo, replyTopicLayout);
        }
    }

    /**
     * Called on restore and by ReplyLayout on every text change; empty content greys the submit
     * view and removes its listener, so doSend cannot be reached through it.
     */
    public void updateSubmitButton(String content) {
        if (StringUtils.isEmpty(content)) {
            submitView.setTextColor(0xffbababa);
            submitView.setOnClickListener(null);
        } else {
            submitView.setTextColor(getResources().getColor(R.color.core__title_bar_text_color));
            submitView.setOnClickListener(this);
        }
    }

    public final boolean readReplyParams(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            replyParams = (ReplyActivityChooser.ReplyParams) savedInstanceState.getSerializable(KEY_SERIAL_STORE);
        } else {
            replyParams = (ReplyActivityChooser.ReplyParams) getIntent().getSerializableExtra(KEY_SERIAL_STORE);
        }
        // A missing object and a non-positive topicId both count as incomplete; for example, a
        // topicId of 0 returns false.
        return replyParams != null && replyParams.getTopicId() > 0;
    }

    public final void publishDraft(final DraftData draft) {
        // When the action is blocked, nothing is published and the screen stays open.
        if (DimenUtils.isActionBlocked("回答页面")) {
            return;
        }

        // Submission runs inside the Runnable given to CallalinConfig.execute; any exception
        // thrown there only produces the failure toast.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    submitDraft(draft);
                } catch (Exception ex) {
                    ToastUtils.showToast("发表失败，请重试");
                }
            }
        });
        
        // The observer is notified and the screen closes right away, without waiting for the
        // result of submitDraft.
        OwnerConfigManager.getInstance().getPublishObserver().onPublished(1);
        finish();
    }

    public final void doSend() {
        // Sending needs text: a draft with only images passes saveDraft's check but is refused
        // here.
        if (StringUtils.isEmpty(replyTopicLayout.getReplyLayout().getContentText())) {
            ToastUtils.showToast("你还没有填写回答内容");
            return;
        }

        // Passing true sets the draft type to 1 before saving; a later onPause passes false, which
        // leaves that type in place.
        saveDraft(true);
        if (draftData != null && draftData.getDraftEntity() != null) {
            publishDraft(draftData);
        }
    }

    @Override
    public void finish() {
        super.finish();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden through whichever view currently holds focus; with no focused
        // view, nothing is hidden.
        View v = getCurrentFocus();
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // replyParams is null when onCreate could not read it, and in that case no page-end stat
        // is sent.
        if (replyParams == null) {
            return;
        }
        if (replyParams.isAppend()) {
            SaturnStats.onPageEnd(STAT_NAME_SUPPLEMENT, replyParams.getTopicId() + "");
        } else {
            SaturnStats.onPageEnd(STAT_NAME_ANSWER, replyParams.getTopicId() + "");
        }
    }

    /**
     * @return 返回true说明确实保存了草稿
     */
    public final boolean saveDraft(boolean changeStatus) {
        if (draftData == null) {
            return false;
        }
        DraftEntity draftEntity = draftData.getDraftEntity();
        String draftContent = replyTopicLayout.getReplyLayout().getContentText();
        // The non-short-circuit | evaluates every operand. Example: empty text, type 103 with
        // empty extra data, and two images still yields true through the image count.
        boolean hasContentToSave = StringUtils.isNotEmpty(draftContent)
                | (StatusCodes.isType103(draftData.getDraftEntity().getPublishTopicType()) && !StringUtils.isEmpty(draftData.getDraftEntity().getExtraData()))
                | (StatusCodes.isType102(draftData.getDraftEntity().getPublishTopicType()) && !StringUtils.isEmpty(draftData.getDraftEntity().getExtraData()))
                | (replyTopicLayout.getImageAttachmentView().getImageUploadDataList().size() != 0);
        if (!hasContentToSave) {
            // Clearing everything deletes a draft that was stored earlier, so pausing an emptied
            // screen leaves no old draft behind.
            if (Db.isSaved(draftEntity)) {
                DraftDb.getInstance().deleteDraftData(draftEntity.getId());
            }
            return false;
        } else {
            // setAppend runs first so that isAppend below reads the current params' value.
            draftEntity.setAppend(replyParams.isAppend());
            if (draftEntity.isAppend()) {
                draftEntity.setPageFrom(3);
            } else {
                draftEntity.setPageFrom(4);
            }
            // 相关车型保存
            if (replyTopicLayout.selectedCar != null) {
                draftEntity.quoteDataEntity = new QuoteDataEntity();
                draftEntity.quoteDataEntity.dataType = "carSerial";
                draftEntity.quoteDataEntity.dataId = replyTopicLayout.selectedCar.getSerialId();
                draftEntity.questionRelativeCarId = replyTopicLayout.selectedCar.getSerialId();
                draftEntity.questionRelativeCarName = replyTopicLayout.selectedCar.getSerialName();
                draftEntity.questionRelativeCarLogo = replyTopicLayout.selectedCar.getSerialLogoUrl();
                draftEntity.parseQuoteData2Json();
            }
            draftEntity.setContent(draftContent);
            draftEntity.setCommentId(replyParams.getCommentId());
            draftEntity.setLocation(replyTopicLayout.getReplyLayout().location);
            // Only an explicit send changes the type; saves made on pause keep the draft's
            // existing type.
            if (changeStatus) {
                draftEntity.setType(1);
            }
            //是否推荐
            boolean recommendChecked = replyTopicLayout.getReplyLayout().isRecommendChecked();
            // extraData is written only when recommend is checked; an unchecked box leaves any
            // earlier value untouched.
            if (recommendChecked) {
                JSONObject extByData = new JSONObject();
                extByData.put("recommendSelf", recommendChecked);
                draftEntity.setExtraData(extByData.toJSONString());
            }
            draftEntity.setContentInsertBefore(replyParams.getContentInsertBefore());
            // Each attachment item is copied into an ImageUploadData carrying its file, URL, width
            // and height, which is the list form that DraftChecker.saveDraftWithImages takes.
            List<ImageAttachmentView2.UploadImageItem> imageList = replyTopicLayout.getImageAttachmentView().getImageUploadDataList();
            List<ImageAttachmentView.ImageUploadData> imageFilePathList = new ArrayList<>();
            for (int i = 0; i < imageList.size(); i++) {
                ImageAttachmentView.ImageUploadData uploadData = new ImageAttachmentView.ImageUploadData(imageList.get(i).getFile());
                uploadData.setUrl(imageList.get(i).getUrl());
                uploadData.setWidth(imageList.get(i).getWidth());
                uploadData.setHeight(imageList.get(i).getHeight());
                imageFilePathList.add(uploadData);
            }
            DraftChecker.saveDraftWithImages(draftData, imageFilePathList);
            return true;
        }
    }

    public final void initViews() {
        titleView = (TextView) findViewById(R.id.reply_title);
        // Append mode has its own title; otherwise type 105 topics get the answer title and all
        // other topics get the reply title.
        if (replyParams.isAppend()) {
            titleView.setText("补充问题");
        } else {
            if (StatusCodes.isType105(replyParams.getTopicType())) {
                titleView.setText("回答问题");
            } else {
                titleView.setText("回复楼主");
            }
        }
        findViewById(R.id.reply__left_button).setOnClickListener(this);
        submitView = (TextView) findViewById(R.id.tv_reply_submit);
        submitView.setOnClickListener(this);
        replyTopicLayout = (ReplyTopicLayout) findViewById(R.id.reply);
        replyTopicLayout.setTvSubmit(submitView);
        replyTopicLayout.setBackgroundColor(0xFFFFFFFF);
        // Append mode hides the car picker. Answer mode wires the picker to CarSelectHelper and
        // shows the tips row for type 105, which is the only way ReplyLayout.isRecommendChecked
        // can return true.
        if (replyParams.isAppend()) {
            SaturnStats.onPageStart(STAT_NAME_SUPPLEMENT);
            replyTopicLayout.getReplyLayout().findViewById(R.id.reply_car).setVisibility(View.GONE);
        } else {
            SaturnStats.onPageStart(STAT_NAME_ANSWER);
            replyTopicLayout.getReplyLayout().setOnSelectCarOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection result returns through onActivityResult and is passed on to
                    // replyTopicLayout.handleActivityResult.
                    CarSelectHelper.startSelectCar(CallalinConfig.getCurrentActivity(), null);
                }
            });
            if (StatusCodes.isType105(replyParams.getTopicType())) {
                replyTopicLayout.getReplyLayout().showTipsLayout();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, car selection included, is forwarded to the layout; note the argument
        // order is data first.
        replyTopicLayout.handleActivityResult(data, requestCode, resultCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reply__left_button) {
            finish();
        } else if (v.getId() == R.id.tv_reply_submit) {
            doSend();
        }
    }

    //数据发送服务
    public void submitDraft(final DraftData draftData) throws InternalException, ApiException, HttpException {
        DraftChecker draftChecker = new DraftChecker();
        // The draft is published by its stored entity id; doSend saves the draft before this runs.
        final DraftChecker.DraftCheckResult result = draftChecker.publish(draftData.getDraftEntity().getId());
        // The toast is posted through ToastUtils.post and appears only on success; a failed result
        // shows nothing here.
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess()) {
                    ToastUtils.showToast("发表成功");
                }
            }
        });

    }

    @Override
    public String getStatName() {
        return "回答问题";
    }
}
