/*
 * Drives the feedback post form. bind uses one PostExtraModel to wire the continue-mode header,
 * the optional category picker, the character counter, a PhotoGridPresenter and the submit button.
 * On submit it checks the advice text, shows the progress dialog and disables the button. It then
 * runs SubmitFeedbackTask for a new post or ContinueFeedbackTask for a reply through ApiExecutor.
 * Both tasks upload local photos first, send them as a JSON string, and report back through
 * onSubmitSuccess or showSubmitError. onPhotosPicked merges photos returned by the picker into the
 * grid.
 */
package app.feedback.post.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import b.b.a.d.httpclient.ImageUploader;
import app.core.ActivityUtils;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.SharedPrefs;
import app.core.util.StringUtils;
import app.feedback.confirmdialog.ConfirmDialogFragment;
import feedback.api.CreateFeedbackRequest;
import feedback.api.ReplyRequest;
import app.feedback.post.listener.PostListenerHub;
import app.ui.mvp.BasePresenter2;
import app.core.httpclient.api.ApiExecutor;
import app.common.android.core.api.request.ApiCallback2;

import cn.callalin.android.core.api.ImageUploadResult;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.feedback.lib.R;
import cn.callalin.android.feedback.lib.feedbackpost.model.PhotoGridModel;
import cn.callalin.android.feedback.lib.feedbackpost.model.PhotoItemModel;
import cn.callalin.android.feedback.lib.feedbackpost.model.PostExtraModel;
import cn.callalin.android.feedback.lib.feedbackpost.view.FeedbackPostFragmentView;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FeedbackPostPresenter extends BasePresenter2<FeedbackPostFragmentView, PostExtraModel> {
    /**
     * Created by initImageGrid during bind. submit and onPhotosPicked read it, so bind must have
     * run with a non-null model first.
     */
    public PhotoGridPresenter photoGrid;

    public FeedbackPostPresenter(FeedbackPostFragmentView view) {
        super(view);
    }

    public final void initImageGrid() {
        photoGrid = new PhotoGridPresenter(view.getFeedbackPostImageLayout());
        photoGrid.bind(createPhotoGridModel());
    }

    /**
     * Re-enables the submit button and closes the progress dialog so the user can retry. It does
     * nothing unless both views exist.
     */
    public final void showSubmitError() {
        if (view.getFeedbackPostSubmitBtn() != null && view.getProgressDialog() != null) {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.feedback_post_submit_error_info), Toast.LENGTH_SHORT).show();
            view.getFeedbackPostSubmitBtn().setEnabled(true);
            view.getProgressDialog().dismiss();
        }
    }

    /**
     * Notifies PostListenerHub and shows a confirmation dialog whose dismissal finishes the
     * current activity; the dialog is skipped if that activity is finishing or destroyed. The
     * submit button stays disabled so the same post is not sent again. The "hasData" flag stored
     * here is what FeedbackPostFragment.updateTitle reads to show its top-bar button.
     */
    public final void onSubmitSuccess() {
        PostListenerHub.getInstance().notifyListeners();
        if (!CallalinConfig.getCurrentActivity().isFinishing() && !CallalinConfig.getCurrentActivity().isDestroyed()) {
            ConfirmDialogFragment fragment = new ConfirmDialogFragment();
            fragment.setOnDismissListener(new ConfirmDialogFragment.OnDismissListener() {
                @Override
                public void onDismiss() {
                    ActivityUtils.finish(CallalinConfig.getCurrentActivity());
                }
            });
            fragment.show(((FragmentActivity) CallalinConfig.getCurrentActivity()).getSupportFragmentManager(),"confirm");
        }
        if (view.getFeedbackPostSubmitBtn() != null) {
            view.getFeedbackPostSubmitBtn().setEnabled(false);
        }
        if (view.getProgressDialog() != null) {
            view.getProgressDialog().dismiss();
        }
        SharedPrefs.putBoolean("_feedback", "hasData", true);
    }

    /**
     * The picker appears only when the category map has more than one entry; with zero or one
     * there is nothing to choose. The stub is inflated once and its TextView is cached on the
     * view, so a later bind reuses it.
     */
    public final void bindErrorType(final PostExtraModel model) {
        if (model.getCategoryMap() != null && model.getCategoryMap().size() > 1) {
            if (view.errorTypeTextView == null) {
                View stubView = view.getFeedbackPostErrorTypeStub().inflate();
                view.errorTypeTextView = (TextView) stubView.findViewById(R.id.feedback_post_error_type_tv);
            }
            view.errorTypeTextView.setText(findCategoryName(model));
            view.errorTypeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCategoryDialog(model);
                }
            });
        }
    }

    public final void bindSubmitButton(final PostExtraModel model) {
        view.getFeedbackPostSubmitBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(model);
            }
        });
    }

    /**
     * Reply mode swaps the heading to the continue text, hides the contact row and pre-fills the
     * contact field. submitContinue never sends the contact.
     */
    public final void bindContinueMode(PostExtraModel model) {
        if (model.isContinueFeedback()) {
            view.getFeedbackPostContentTitle().setText(view.getContext().getResources().getString(R.string.feedback_list_item_goahead_btn));
            view.getFeedbackPostRlContact().setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(model.getContact())) {
                view.getFeedbackPostContactEdt().setText(model.getContact());
            }
        }
    }

    /**
     * On invalid text isAdviceValid shows a toast and the button stays enabled. Otherwise the
     * button is disabled before the async task starts, and only showSubmitError turns it back on.
     */
    public final void submit(PostExtraModel model) {
        String advice = view.getFeedbackPostAdviceEdt().getText().toString();
        String contact = view.getFeedbackPostContactEdt().getText().toString();
        if (isAdviceValid(advice)) {
            view.getProgressDialog().show();
            view.getFeedbackPostSubmitBtn().setEnabled(false);
            if (model.isContinueFeedback()) {
                submitContinue(advice, photoGrid.getSelectedPhotos(), model);
            } else {
                submitRequest(advice, contact, photoGrid.getSelectedPhotos(), model);
            }
        }
    }

    /**
     * After each edit the counter shows "n/500". It turns red at 500 or more characters: 499
     * characters shows "499/500" in the label colour, 500 shows "500/500" in red.
     */
    public final void bindAdviceWatcher() {
        view.getFeedbackPostAdviceEdt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                view.getFeedbackPostTextCount().setText(String.format(Locale.CHINA,"%d/500",s.length()));
                if (s.length() >= 500) {
                    view.getFeedbackPostTextCount().setTextColor(Color.RED);
                } else {
                    view.getFeedbackPostTextCount().setTextColor(view.getContext().getResources().getColor(R.color.feedback_post_label_text_color));
                }
            }
        });
    }

    /**
     * Looks up the name-to-code category map in reverse. It returns the first display name whose
     * code equals the model's category, or "" when none matches. For {"Crash"->"c1", "UI"->"c2"}
     * with category "c2" it returns "UI".
     */
    public final String findCategoryName(PostExtraModel model) {
        for (String name : model.getCategoryMap().keySet()) {
            String type = model.getCategoryMap().get(name);
            if (model.getCategory().equals(type)) {
                return name;
            }
        }
        return "";
    }

    /**
     * Lists category names in the map's key order and checks the current one. indexOf gives -1
     * when findCategoryName returns "" and no key is empty, and AlertDialog then checks no item.
     * Picking an item writes its code into the model, so the next submit sends that category.
     */
    public final void showCategoryDialog(final PostExtraModel model) {
        final List<String> list = new ArrayList<>(model.getCategoryMap().keySet());
        CharSequence[] charSequences = new CharSequence[list.size()];
        list.toArray(charSequences);
        int index = list.indexOf(findCategoryName(model));
        new AlertDialog.Builder(view.getContext())
                .setSingleChoiceItems(charSequences, index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String category = list.get(which);
                        model.setCategory(model.getCategoryMap().get(category));
                        view.errorTypeTextView.setText(category);
                        dialog.dismiss();

                    }
                })
                .setTitle(view.getContext().getString(R.string.feedback_post_error_type_label))
                .show();
    }

    /**
     * A null model binds nothing. Each call adds another TextWatcher and builds a new
     * PhotoGridPresenter with a new adapter.
     */
    @Override
    public void bind(PostExtraModel model) {
        if (model == null) {
            return;
        }
        bindContinueMode(model);
        bindErrorType(model);
        bindAdviceWatcher();
        initImageGrid();
        bindSubmitButton(model);
    }

    /**
     * The task keeps the model and reads its application, category, data id and other info inside
     * request(), not here.
     */
    public final void submitRequest(final String advice, final String contact, final List<PhotoItemModel> photos, final PostExtraModel model) {
        SubmitFeedbackTask task = new SubmitFeedbackTask(this, model);
        task.advice = advice;
        task.contact = contact;
        task.photos = photos;
        ApiExecutor.execute(task);


    }

    /**
     * Starts empty. PhotoGridPresenter adds the "ADD" placeholder when it binds, and its own
     * hard-coded limit of five matches the max count set here.
     */
    public final PhotoGridModel createPhotoGridModel() {
        PhotoGridModel photoGridModel = new PhotoGridModel();
        photoGridModel.setPhotoItemModelList(new ArrayList<PhotoItemModel>());
        photoGridModel.setMaxSelectCount(5);
        return photoGridModel;
    }

    /**
     * A reply carries only the feedback id, the text and the photos. Contact and category are not
     * sent.
     */
    public void submitContinue(String advice, List<PhotoItemModel> photos, PostExtraModel model) {
        ContinueFeedbackTask task = new ContinueFeedbackTask(this);
        task.feedbackId = model.getFeedbackId();
        task.content = advice;
        task.photos = photos;
        ApiExecutor.execute(task);
    }


    /**
     * Needs at least 4 characters once leading and trailing whitespace is trimmed. "  abc  " trims
     * to 3 and is rejected with a toast, while "ab c" passes.
     */
    public final boolean isAdviceValid(String advice) {
        if (TextUtils.isEmpty(advice) || advice.trim().length() < 4) {
            Toast.makeText(view.getContext(), view.getContext().getString(R.string.feedback_post_advice_error_info), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Request code 222 matches the picker launched from PhotoItemPresenter. A fresh model is built
     * from the current photos (placeholder excluded) followed by the new paths, so rebinding adds
     * back at most one placeholder.
     */
    public void onPhotosPicked(int requestCode, int resultCode, Intent data) {
        if (requestCode == 222 && resultCode == Activity.RESULT_OK && data != null) {
            PhotoGridModel model = new PhotoGridModel();
            List<String> photos = data.getStringArrayListExtra("image_selected");
            List<PhotoItemModel> list = new ArrayList<>();
            list.addAll(photoGrid.getSelectedPhotos());
            for (String photo : photos) {
                PhotoItemModel item = new PhotoItemModel();
                item.setUrl(photo);
                list.add(item);
            }
            model.setPhotoItemModelList(list);
            photoGrid.bind(model);
        }
    }

    /**
     * Creates a new feedback entry. Its callbacks lead back into the presenter's onSubmitSuccess
     * and showSubmitError.
     */
    public class SubmitFeedbackTask extends ApiCallback2<FeedbackPostPresenter, Boolean> {
        public PostExtraModel model;
        public String advice;
        public String contact;
        public List<PhotoItemModel> photos;

        public SubmitFeedbackTask(FeedbackPostPresenter presenter, PostExtraModel model) {
            super(presenter);
            this.model = model;
        }

        @Override
        public void onApiSuccess(Boolean result) {
            onSubmitSuccess();
        }

        @Override
        public void onApiFailure(Exception e) {
            showSubmitError();
        }

        @Override
        public Boolean request() throws Exception {
            CreateFeedbackRequest request = new CreateFeedbackRequest();
            request.setApplication(model.getApplication());
            request.setCategory(model.getCategory());
            request.setContent(advice);
            request.setContact(contact);
            request.setDataId(model.getDataId().longValue());
            request.setOtherInfo(model.getOtherInfo());
            // Uploads happen inside request() before the create call. An upload exception leaves
            // request() and the create call is never made.
            String images = uploadPhotos(photos);
            // A null or empty result leaves the images field unset, so the post goes out without
            // photos.
            if (StringUtils.isNotEmpty(images)){
                request.setImages(images);
            }
            return request.create();
        }
    }

    /**
     * Posts a reply to an existing feedback entry, using the same upload step and callbacks as
     * SubmitFeedbackTask.
     */
    public class ContinueFeedbackTask extends ApiCallback2<FeedbackPostPresenter, Boolean> {
        public Long feedbackId;
        public String content;
        public List<PhotoItemModel> photos;

        public ContinueFeedbackTask(FeedbackPostPresenter presenter) {
            super(presenter);
        }

        @Override
        public void onApiSuccess(Boolean result) {
            onSubmitSuccess();
        }

        @Override
        public void onApiFailure(Exception e) {
            showSubmitError();
        }

        @Override
        public Boolean request() throws Exception {
            ReplyRequest request = new ReplyRequest();
            request.setFeedbackId(feedbackId);
            request.setContent(content);
            String images = uploadPhotos(photos);
            if(StringUtils.isNotEmpty(images)){
                request.setImages(images);
            }
            return request.reply();
        }
    }

    /**
     * Uploads each local photo and writes the returned URL, width and height into the same item
     * objects, which the grid also holds. Network URLs count as already uploaded and are skipped.
     * A null upload result blanks that item's URL but keeps the item. Returns JSON for the whole
     * list, blanked and skipped items included, or null when there are no photos. For [network
     * URL, local file, empty path], only the local file is uploaded and all three are serialized.
     */
    public final String uploadPhotos(List<PhotoItemModel> photos) throws InternalException, ApiException, HttpException {
        String imageJson = null;
        if (CollectionUtils.isNotEmpty(photos)) {
            ImageUploader uploader = new ImageUploader("mc-asset", "YOUR_UPLOAD_SECRET");
            for (PhotoItemModel photo : photos) {
                if (URLUtil.isNetworkUrl(photo.getUrl())){
                    continue;
                }

                if (StringUtils.isNotEmpty(photo.getUrl())) {
                    ImageUploadResult result = uploader.upload(new File(photo.getUrl()));
                    if (result == null) {
                        photo.setUrl("");
                        continue;
                    }

                    photo.setUrl(result.getUrl());
                    photo.setWidth(result.getWidth());
                    photo.setHeight(result.getHeight());
                } else {
                    Logger.log("d","uri为空");
                }
            }
            imageJson = JSON.toJSONString(photos);
        }
        return imageJson;
    }
}
