/*
 * Shows and edits the user's two lists of expertise tags, question types in the top container and
 * car models in the bottom one, and serves as the view for GoodAtTopicPresenter. The presenter
 * loads both lists into showTags, which rebuilds both containers. An add starts from a picker
 * result in onActivityResult, goes to the presenter, and comes back through onTagChanged, which
 * appends a row. A delete removes the row at once and then asks the presenter. The topicTags and
 * carTags lists mirror the rows on screen and drive the six-tag limits, the duplicate checks and
 * the last-tag confirmation, while checkTagsChanged compares them with the first load and
 * broadcasts a local intent on a difference.
 */
package owners.goodat.topic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.debug.tools.CarSelectHelper;
import app.debug.tools.DimenUtils;
import app.debug.tools.ImageLoader;
import app.manager.SaturnManager;
import app.saturn.stats.SaturnStats;
import app.saturn.support.SaturnPrefs;

import app.shared.lib.saturn.owners.base.BaseFragment2;

import cn.callalin.android.message.view.RoundedImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.goodattopic.taglist.TagListActivity;
import cn.callalin.android.saturn.owners.model.viewmodel.GoodItemViewModel;
import cn.callalin.android.saturn.sdk.model.CarModel;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.select.car.library.AscSelectCarResult;

import java.util.ArrayList;
import java.util.List;

public class GoodAtTopicFragment extends BaseFragment2 implements GoodAtTopicView, View.OnClickListener {
    public ViewGroup bottomWhiteSpace;
    public ViewGroup topWhiteSpace;
    public ViewGroup addQuestionTypeLayout;
    public ViewGroup addCarTypeLayout;
    public ViewGroup contentLayout;
    public TextView addQuestionTypeText;
    public TextView addCarTypeText;
    /**
     * True while the one-time automatic car additions from onViewInflated are pending. It
     * suppresses the initial list load there and is cleared by onTagChanged when a call flagged as
     * last finishes.
     */
    public boolean hasAutoAdded;
    public LinearLayout topContainer;
    public LinearLayout bottomContainer;
    /**
     * These lists mirror the rows in topContainer and bottomContainer. showTags clears and refills
     * them, onTagChanged grows them and the delete handlers shrink them.
     */
    public List<GoodItemViewModel> topicTags = new ArrayList();
    public List<GoodItemViewModel> carTags = new ArrayList();
    public GoodAtTopicPresenter presenter;

    /**
     * Copies of the first lists passed to showTags. They are set once, while null, and never
     * replaced, so checkTagsChanged always compares against the first load of this fragment
     * instance.
     */
    public List<GoodItemViewModel> initialTopicTags;
    public List<GoodItemViewModel> initialCarTags;

    @Override
    public void hideContent() {
        // 8 is View.GONE. The content stays hidden while the loading state shows, until showTags
        // or onApiFailure replaces it.
        contentLayout.setVisibility(8);
        showLoading();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__good_at_topic_fragment;
    }

    @Override
    public void onRetryTopics() {
        presenter.loadTopicList();
    }

    @Override
    public void onRetryCars() {
        // Topic and car tags come from one request, so a retry for either reloads both.
        presenter.loadTopicList();
    }

    public int getTagCount(){
        return topicTags.size() + carTags.size();
    }

    // 与首次加载的标签比较，有变化时发送广播
    public void checkTagsChanged(){
        // There is nothing to compare until showTags has set the snapshots.
        if(initialTopicTags == null || initialCarTags == null || topicTags == null || carTags == null){
            return;
        }
        // Different counts in either list count as a change, and one broadcast is sent.
        if(initialTopicTags.size() != topicTags.size() || initialCarTags.size() != carTags.size()){
            notifyTagsChanged();
            return;
        }
        // With equal counts, every original topic name must still appear in the current list. The
        // flag records that a match was found, and a missing name sends one broadcast. Example:
        // original [A, B] and current [A, C] both have two entries, but B has no match, so the
        // intent goes out.
        for(int i = 0;i< initialTopicTags.size();i++){
            boolean tagChanged = false;
            for(int j = 0;j<topicTags.size();j++){
                if(initialTopicTags.get(i).tagName.equals(topicTags.get(j).tagName))
                    tagChanged = true;
            }
            if(!tagChanged){
                notifyTagsChanged();
                break;
            }
        }
        // The same check runs for car names. The topic loop's break only leaves that loop, so a
        // change in both lists sends the broadcast twice.
        for(int i = 0;i< initialCarTags.size();i++){
            boolean tagChanged = false;
            for(int j = 0;j<carTags.size();j++){
                if(initialCarTags.get(i).tagName.equals(carTags.get(j).tagName))
                    tagChanged = true;
            }
            if(!tagChanged){
                notifyTagsChanged();
                break;
            }
        }
    }
    public final void notifyTagsChanged(){
        // The intent is sent through LocalBroadcastManager, so only receivers registered in this
        // app process get the key_good_at_topic_change action.
        Intent intent = new Intent("key_good_at_topic_change");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed pickers are ignored.
        if (resultCode != -1) {
            return;
        }
        TagDetailJsonData tagDetailJsonData;
        boolean sameTag = false;
        // Request 1000 carries the picked tag as a serializable extra under key_select_tag. A null
        // extra is ignored.
        if (requestCode == 1000) {
            tagDetailJsonData = (TagDetailJsonData) data.getSerializableExtra("key_select_tag");
            if (tagDetailJsonData != null) {
                int i = 0;
                // Duplicates are found by display name, comparing each row's tagName with the
                // picked label name rather than by id.
                while (true) {
                    if (i >= topicTags.size()) {
                        break;
                    } else if (topicTags.get(i).tagName.equals(tagDetailJsonData.getLabelName())) {
                        sameTag = true;
                        break;
                    } else {
                        i++;
                    }
                }
                if (sameTag) {
                    ToastUtils.showToast("不能重复添加问题类型");
                    return;
                }
                // The id is sent as a string. The row only appears when the presenter's call
                // succeeds and reaches onTagChanged.
                presenter.addTopicTag("" + tagDetailJsonData.getTagId());
            }
        } else if (requestCode == 3000) {
            // CarSelectHelper turns the result into the chosen car. Duplicates are matched by
            // comparing the car's full name with the existing car tag names.
            AscSelectCarResult selectCarResult = CarSelectHelper.parseResult(requestCode, resultCode, data);
            if (selectCarResult == null) {
                return;
            }
            int i = 0;
            while (true) {
                if (i >= carTags.size()) {
                    break;
                } else if (carTags.get(i).tagName.equals(selectCarResult.getCarFullName())) {
                    sameTag = true;
                    break;
                } else {
                    i++;
                }
            }
            if (sameTag) {
                ToastUtils.showToast("不能重复添加熟悉车型");
                return;
            }
            if (selectCarResult != null) {
                // The add is passed with isComplete false, so a manual car add does not trigger a
                // list reload.
                presenter.addCarTag("" + selectCarResult.getSerialId(), false);
            }
        }
    }

    @Override
    public void onApiFailure(Exception e) {
        // Hides the content and shows the error state. Retries then come through onRetryTopics or
        // onRetryCars.
        contentLayout.setVisibility(View.GONE);
        showError();
    }

    @Override
    public void onClick(View v) {
        // Both the layout row and its text view open the picker. The checks use < 6, so a sixth
        // tag can still be added but a seventh cannot: with 5 tags the picker opens, with 6 the
        // toast shows.
        if (v.getId() == R.id.layout_add_question_type || v.getId() == R.id.tv_add_question_type) {
            if (topicTags.size() < 6) {
                // The tag list page gets a title and the API path it fetches candidate tags from.
                TagListActivity.TagListPageParam pageParam = new TagListActivity.TagListPageParam(
                        "问题类型",
                        "/api/open/tag/list-topic-type-tags.htm?topicType=105");
                TagListActivity.launch(this, pageParam);
            } else {
                ToastUtils.showToast("最多只能添加6个问题类型");
            }

        } else if (v.getId() == R.id.layout_add_car_type || v.getId() == R.id.tv_add_car_type) {
            if (carTags.size() < 6) {
                CarSelectHelper.startSelectCarFromFragment(this, null);
            } else {
                ToastUtils.showToast("最多只能添加6个熟悉车型");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the view exists, because onViewInflated already calls
        // it.
        this.presenter = new GoodAtTopicPresenter(this);
    }

    @Override
    public void onViewInflated(View view, Bundle savedInstanceState) {
        super.onViewInflated(rootView, savedInstanceState);
        contentLayout = (ViewGroup) findView(R.id.layout_content);
        addQuestionTypeLayout = (ViewGroup) view.findViewById(R.id.layout_add_question_type);
        addQuestionTypeLayout.setOnClickListener(this);
        addCarTypeLayout = (ViewGroup) view.findViewById(R.id.layout_add_car_type);
        addCarTypeLayout.setOnClickListener(this);
        topWhiteSpace = (ViewGroup) view.findViewById(R.id.top_white_space);
        bottomWhiteSpace = (ViewGroup) view.findViewById(R.id.bottom_white_space);
        addQuestionTypeText = (TextView) view.findViewById(R.id.tv_add_question_type);
        addQuestionTypeText.setOnClickListener(this);
        addCarTypeText = (TextView) view.findViewById(R.id.tv_add_car_type);
        addCarTypeText.setOnClickListener(this);
        topContainer = view.findViewById(R.id.top_container);
        bottomContainer = view.findViewById(R.id.bottom_container);
        // One-time seeding per user: the preference key includes the user id. When the key is
        // unset and the shared config lists car models, each model is added as a car tag.
        if (!SaturnPrefs.getBoolean3("key_has_auto_add" + DimenUtils.getUserId()) && SaturnManager.getInstance().getConfig().config != null){
            List<CarModel> models = SaturnManager.getInstance().getConfig().config.getCarModels();
            if (CollectionUtils.isNotEmpty(models)) {
                for (int i = 0; i < models.size(); i++) {
                    GoodItemViewModel goodItemViewModel = new GoodItemViewModel();
                    goodItemViewModel.tagId = models.get(i).getSerialsId();
                    // Each call is flagged isComplete true, so every completion, success or
                    // failure, makes onTagChanged reload the list.
                    presenter.addCarTag("" + models.get(i).getSerialsId(), true);
                }
                hasAutoAdded = true;
                // The flag is stored only when there were models to add. With none, seeding is
                // tried again on the next inflate.
                SaturnPrefs.putBoolean("key_has_auto_add" + DimenUtils.getUserId(), true);
            }
        }
        // When seeding has started, the initial load is left to onTagChanged. Otherwise the list
        // is loaded here.
        if (!hasAutoAdded) {
            presenter.loadTopicList();
        }
    }

    /**
     * Appends one row to the top container and shows it in place of the empty placeholder. Rows
     * from the server get a delete handler, and other rows have their delete control hidden.
     */
    public final void addTopicTagView(final GoodItemViewModel model) {
        if (topContainer.getVisibility() == View.GONE) {
            topContainer.setVisibility(View.VISIBLE);
        }
        if (topWhiteSpace.getVisibility() == View.VISIBLE) {
            topWhiteSpace.setVisibility(View.GONE);
        }
        // Shows the divider under the current last row, since a row now follows it. The new row's
        // own divider keeps its layout default.
        if (topContainer.getChildCount() > 0) {
            topContainer.getChildAt(topContainer.getChildCount() - 1).findViewById(R.id.bottom_divider_line).setVisibility(View.VISIBLE);
        }
        // The row is inflated with the fragment root as parent for layout params but is not
        // attached. addView attaches it at the end.
        final View newItem = LayoutInflater.from(getContext()).inflate(R.layout.saturn__good_at_topic_item, (ViewGroup) getView(), false);
        RoundedImageView iconView = (RoundedImageView) newItem.findViewById(R.id.img_good_item_icon);
        ImageLoader.displayIcon(iconView, model.tagIconUrl);
        TextView nameView = (TextView) newItem.findViewById(R.id.tv_good_item_name);
        nameView.setText(model.tagName);
        ViewGroup delButton = (ViewGroup) newItem.findViewById(R.id.layout_del);
        if (model.isServerData) {
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion needs a network connection and a non-empty id.
                    if (!NetworkUtils.isNetworkConnected()) {
                        ToastUtils.showToast("删除失败，请检查网络连接");
                    } else if (!StringUtils.isEmpty(model.tagId)) {
                        // When this is the only tag left across both lists, removal needs
                        // confirmation in a dialog. The negative button just closes the dialog.
                        if(topicTags.size() + carTags.size() == 1){
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                            alertDialog.setMessage("百万车友期待你的帮助\n删除后将无法展示问题.");
                            alertDialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!StringUtils.isEmpty(model.tagId)) {
                                        // Same steps as the direct path below: request the delete,
                                        // drop the row, show the placeholder if the container is
                                        // now empty, and remove the first list entry with this id.
                                        presenter.deleteTopicTag(model.tagId);
                                        topContainer.removeView(newItem);
                                        if (topContainer.getChildCount() == 0) {
                                            topContainer.setVisibility(View.GONE);
                                            topWhiteSpace.setVisibility(View.VISIBLE);
                                        }
                                        for (int j = 0; j < topicTags.size(); j++) {
                                            if (topicTags.get(j).tagId.equals(model.tagId)) {
                                                topicTags.remove(j);
                                                break;
                                            }
                                        }
                                    }
                                }
                            });
                            alertDialog.setNegativeButton("再考虑下", null);
                            alertDialog.create().show();
                        }else {
                            // The row and the list entry go at once, before the server replies. A
                            // later failure only shows a toast from the presenter and does not
                            // restore the row.
                            presenter.deleteTopicTag(model.tagId);
                            topContainer.removeView(newItem);
                            if (topContainer.getChildCount() == 0) {
                                topContainer.setVisibility(View.GONE);
                                topWhiteSpace.setVisibility(View.VISIBLE);
                            }
                            for (int j = 0; j < topicTags.size(); j++) {
                                if (topicTags.get(j).tagId.equals(model.tagId)) {
                                    topicTags.remove(j);
                                    break;
                                }
                            }
                            // Hides the divider on what is now the last row.
                            if (topContainer.getChildCount() > 0) {
                                topContainer.getChildAt(topContainer.getChildCount() - 1).findViewById(R.id.bottom_divider_line).setVisibility(View.GONE);
                            }
                        }

                    }
                }
            });
        } else {
            delButton.setVisibility(View.GONE);
        }
        topContainer.addView(newItem);
    }

    @Override
    public void showTags(List<GoodItemViewModel> topicTags, List<GoodItemViewModel> carTags) {
        hideLoading();
        contentLayout.setVisibility(View.VISIBLE);
        // Snapshots are taken only on the first call, which gives checkTagsChanged its baseline.
        if(initialTopicTags == null){
            initialTopicTags = new ArrayList<>();
            initialTopicTags.addAll(topicTags);
        }
        if(initialCarTags == null){
            initialCarTags = new ArrayList<>();
            initialCarTags.addAll(carTags);
        }
        // Lists and containers are replaced here, so a reload shows each tag once.
        this.topicTags.clear();
        this.carTags.clear();
        topContainer.removeAllViews();
        bottomContainer.removeAllViews();
        // Both sections start as empty placeholders. addTopicTagView and addCarTagView reveal a
        // section once it gets a row.
        topContainer.setVisibility(View.GONE);
        topWhiteSpace.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.GONE);
        bottomWhiteSpace.setVisibility(View.VISIBLE);
        this.topicTags.addAll(topicTags);
        this.carTags.addAll(carTags);
        if (CollectionUtils.isNotEmpty(topicTags)) {
            int i = 0;
            for (i = 0; i < topicTags.size(); i++) {
                addTopicTagView(topicTags.get(i));
            }
        }
        if (CollectionUtils.isNotEmpty(carTags)) {
            int i = 0;
            while (i < carTags.size()) {
                addCarTagView(carTags.get(i));
                i++;
            }
        }
    }

    @Override
    public void onTagChanged(GoodItemViewModel tag, boolean isTopic, boolean add, boolean isSuccess, boolean isLast) {
        // Only successful changes touch the lists. An add appends to the matching list and draws a
        // row, while a delete just records the event because its row is already gone. Failures
        // change nothing here.
        if (isTopic) {
            if (isSuccess) {
                if (add) {
                    SaturnStats.recordEvent("擅长话题页-添加标签-点击", new String[]{tag.tagId});
                    topicTags.add(tag);
                    addTopicTagView(tag);
                } else {
                    SaturnStats.recordEvent("擅长话题页-删除标签-点击", new String[]{tag.tagId});
                }
            }
        } else if (isSuccess) {
            if (add) {
                SaturnStats.recordEvent("擅长话题页-添加标签-点击", new String[]{tag.tagId});
                carTags.add(tag);
                addCarTagView(tag);
            } else {
                SaturnStats.recordEvent("擅长话题页-删除标签-点击", new String[]{tag.tagId});
            }
        }
        // isLast comes from the callback's isComplete, which is true only for the seeded car adds.
        // It clears hasAutoAdded and reloads, and the reload's showTags rebuilds both sections.
        if (isLast) {
            hasAutoAdded = false;
            presenter.loadTopicList();
        }
    }

    /**
     * Bottom-section counterpart of addTopicTagView, with the same divider, placeholder and delete
     * handling for car tags. The icon is loaded with displayImage instead of displayIcon.
     */
    public final void addCarTagView(final GoodItemViewModel model) {
        if (bottomContainer.getVisibility() == View.GONE) {
            bottomContainer.setVisibility(View.VISIBLE);
        }
        if (bottomWhiteSpace.getVisibility() == View.VISIBLE) {
            bottomWhiteSpace.setVisibility(View.GONE);
        }
        if (bottomContainer.getChildCount() > 0) {
            bottomContainer.getChildAt(bottomContainer.getChildCount() - 1).findViewById(R.id.bottom_divider_line).setVisibility(View.VISIBLE);
        }
        final View newItem = LayoutInflater.from(getContext()).inflate(R.layout.saturn__good_at_topic_item, (ViewGroup) getView(), false);
        RoundedImageView iconView = (RoundedImageView) newItem.findViewById(R.id.img_good_item_icon);
        ImageLoader.displayImage(model.tagIconUrl, iconView);
        TextView nameView = (TextView) newItem.findViewById(R.id.tv_good_item_name);
        nameView.setText(model.tagName);
        ViewGroup delButton = (ViewGroup) newItem.findViewById(R.id.layout_del);
        if (model.isServerData) {
            delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkConnected()) {
                        ToastUtils.showToast("删除失败，请检查网络连接");
                    } else if (!StringUtils.isEmpty(model.tagId)) {
                        // Same last-tag confirmation as for topics. On confirm, the car delete is
                        // requested and the row and list entry are removed.
                        if(topicTags.size() + carTags.size() == 1) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                            alertDialog.setMessage("百万车友期待你的帮助\n删除后将无法展示问题.");
                            alertDialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    presenter.deleteCarTag(model.tagId);
                                    bottomContainer.removeView(newItem);
                                    if (bottomContainer.getChildCount() == 0) {
                                        bottomContainer.setVisibility(View.GONE);
                                        bottomWhiteSpace.setVisibility(View.VISIBLE);
                                    }
                                    for (int j = 0; j < carTags.size(); j++) {
                                        if (carTags.get(j).tagId.equals(model.tagId)) {
                                            carTags.remove(j);
                                            break;
                                        }
                                    }
                                }
                            });
                            alertDialog.setNegativeButton("再考虑下", null);
                            alertDialog.create().show();
                        }else{
                            presenter.deleteCarTag(model.tagId);
                            bottomContainer.removeView(newItem);
                            if (bottomContainer.getChildCount() == 0) {
                                bottomContainer.setVisibility(View.GONE);
                                bottomWhiteSpace.setVisibility(View.VISIBLE);
                            }
                            for (int j = 0; j < carTags.size(); j++) {
                                if (carTags.get(j).tagId.equals(model.tagId)) {
                                    carTags.remove(j);
                                    break;
                                }
                            }
                            if (bottomContainer.getChildCount() > 0) {
                                bottomContainer.getChildAt(bottomContainer.getChildCount() - 1).findViewById(R.id.bottom_divider_line).setVisibility(View.GONE);
                            }
                        }


                    }
                }
            });
        } else {
            delButton.setVisibility(View.GONE);
        }
        bottomContainer.addView(newItem);
    }

    @Override
    public String getStatName() {
        // Name reported to statistics for this page.
        return "擅长回答";
    }
}
