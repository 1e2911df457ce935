/*
 * Backs an abstract form for asking help choosing a car: passenger and keyword tags, three
 * single-choice fields (buy time, birth decade, career), free text and a car list supplied by
 * subclasses. onCreate reads tag arguments and publishType, onCreateView builds views and tag
 * options, and onActivityCreated sets up the note, listeners and tags, runs initData and
 * loadDraft, then restores the draft 100 ms later. selectedTagItems is the shared state: tag
 * clicks, selection-activity results and draft restore all write it, and buildFormJson turns it
 * and the car list into JSON. Subclasses provide the top view, car list, draft filling, tag
 * handling and publishing.
 */
package app.social.talent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.activity.BaseFragment;
import app.core.util.CollectionUtils;
import app.core.util.SharedPrefs;
import app.debug.tools.DisplayUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.debug.tools.DimenUtils;
import app.manager.SaturnManager;
import app.saturn.router.PanelVisibilityListener;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.CommonSelectActivity;
import cn.callalin.android.saturn.core.api.data.form.CarForm;
import cn.callalin.android.saturn.core.api.data.form.SelectCarHelpForm;
import cn.callalin.android.saturn.core.api.data.topic.ComposeItem;
import cn.callalin.android.saturn.core.api.data.topic.PublishTopicTag;
import cn.callalin.android.saturn.core.api.data.topic.SelectItem;
import cn.callalin.android.saturn.core.compatible.BjTagsContainView;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.db.entity.DraftEntity;
import cn.callalin.android.saturn.core.manager.TopicHelper;
import cn.callalin.android.saturn.core.ui.HelpSelectCarInfoView;
import cn.callalin.android.saturn.owners.publish.view.SelectCarClubView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public abstract class HelpSelectCarBaseFragment extends BaseFragment
        implements View.OnClickListener, PanelVisibilityListener {

    /**
     * Parsed once when the class loads and shared by every instance; index 0 backs buy time, 2
     * career and 3 birth decade. The list cannot be modified, but onSelectResult changes the
     * selected index inside its items, so a choice made in one fragment is seen by the next.
     */
    public static final List<ComposeItem> COMPOSE_ITEMS = Collections
            .unmodifiableList(JSON.parseArray(
                    DisplayUtils.readAssetText("compose_select.txt"),
                    ComposeItem.class));

    public DraftData draftData;

    public String extraNeeds;

    public String title;

    public boolean noteExpanded = false;

    public int publishType;

    public String draftId;

    public SelectCarHelpForm helpForm;

    public boolean flag = false;

    public LinearLayout noteLayout;
    public ImageView noteLeftIcon;
    public ImageView hideNoteButton;
    public TextView noteText;
    public BjTagsContainView passengerTags; // 乘车人
    public BjTagsContainView keyWordTags;
    public HelpSelectCarInfoView timeInfoView; // 购车时间
    public HelpSelectCarInfoView ageInfoView; // 出生年代
    public HelpSelectCarInfoView careerInfoView; // 职业
    public EditText extraNeedsEdit;
    public TextView requiredStar;
    public Button publishButton;
    public List<String> conditionTags;
    public List<String> keywordTags;
    public Set<TagDetailJsonData> tags;

    public FrameLayout topPartLayout;
    public PublishTopicTag selectedTag;
    public long tagId;
    public long tagType;

    public Set<TagDetailJsonData> getTags() {
        return tags;
    }

    /**
     * Multi-choice tags are keyed by their text, single-choice fields by the fixed keys "buyTime",
     * "bornDecade" and "career", so each single field holds at most one entry. Insertion order is
     * kept and becomes the order of tags in the published JSON.
     */
    public LinkedHashMap<String, SelectCarHelpForm.TagItem> selectedTagItems = new LinkedHashMap<>();

    public abstract void initData();

    public final void bindClickListeners() {
        timeInfoView.setOnClickListener(this);
        ComposeItem item = COMPOSE_ITEMS.get(0);
        ageInfoView.setOnClickListener(this);
        item = COMPOSE_ITEMS.get(3);
        careerInfoView.setOnClickListener(this);
        item = COMPOSE_ITEMS.get(2);
    }

    /**
     * Does nothing unless a draft with parseable extra data exists. Setting the text fires the
     * watcher from initViews, which copies the draft content into extraNeeds. Each saved tag is
     * routed by type into the map and its view, and every tag, including unknown types, is also
     * passed to applyTagItem.
     */
    public void restoreSelectedTags() {
        helpForm = parseHelpFormFromDraft();
        if (helpForm == null) {
            return;
        }
        extraNeedsEdit.setText(draftData.getDraftEntity().getContent());
        fillDraftContent();
        if (CollectionUtils.isNotEmpty(helpForm.getTags())) {
            List<String> selectpassengerTags = new ArrayList<>();
            List<String> selectkeywordTags = new ArrayList<>();
            for (SelectCarHelpForm.TagItem item : helpForm.getTags()) {
                if (item.getType().equals("passenger")) {
                    selectpassengerTags.add(item.getValue());
                    selectedTagItems.put(item.getValue(), item);
                } else if (item.getType().equals("keyword")) {
                    selectkeywordTags.add(item.getValue());
                    selectedTagItems.put(item.getValue(), item);
                } else if (item.getType().equals("buyTime")) {
                    timeInfoView.setInfoContentText(item.getValue());
                    selectedTagItems.put("buyTime", item);
                } else if (item.getType().equals("bornDecade")) {
                    ageInfoView.setInfoContentText(item.getValue());
                    selectedTagItems.put("bornDecade", item);
                } else if (item.getType().equals("career")) {
                    careerInfoView.setInfoContentText(item.getValue());
                    selectedTagItems.put("career", item);
                }
                applyTagItem(item);
            }
            // Multi-choice tags are selected only after the loop has collected all names; this
            // relies on setupTagViews and loadTagOptions having already filled both tag lists.
            selectTagsByName(passengerTags, conditionTags, selectpassengerTags);
            selectTagsByName(keyWordTags, keywordTags, selectkeywordTags);
            onTagsChanged();
        }
    }


    public void setupTagViews() {
        keyWordTags.setTags(keywordTags);
        passengerTags.setTags(conditionTags);
        passengerTags.setOnTagClickListener(new BjTagsContainView.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, String text) {
                updateTagSelection(view, text, "passenger");
                onTagsChanged();
            }
        });
        keyWordTags.setOnTagClickListener(new BjTagsContainView.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, String text) {
                updateTagSelection(view, text, "keyword");
                onTagsChanged();
            }
        });
    }

    /**
     * A list stays null when its resource array is empty. Arrays.asList gives fixed-size lists
     * backed by the arrays.
     */
    public void loadTagOptions() {
        String[] items = getResources().getStringArray(
                R.array.saturn_help_select_car_condition_tags);
        String[] keywords = getResources().getStringArray(
                R.array.saturn_help_select_car_keywords_tags);
        if (items != null && items.length > 0) {
            conditionTags = Arrays.asList(items);
        }
        if (keywords != null && keywords.length > 0) {
            keywordTags = Arrays.asList(keywords);
        }
    }

    /**
     * draftId stays null when there is no draft, no entity or no id.
     */
    public final void loadDraft() {
        draftData = TopicHelper.loadEnsureDraftDataFromClub(publishType);
        if (draftData != null
                && draftData.getDraftEntity() != null
                && draftData.getDraftEntity().getId() != null) {
            this.draftId = draftData.getDraftEntity().getId();
        }
    }

    /**
     * Returns null when there is no draft, no entity or empty extra data, and also when parsing
     * throws; the error is logged rather than passed to the caller.
     */
    public SelectCarHelpForm parseHelpFormFromDraft() {
        if (draftData == null) {

            return null;
        }
        DraftEntity draft = draftData.getDraftEntity();
        if (draft == null) {

            return null;
        }
        String extra = draft.getExtraData();
        if (TextUtils.isEmpty(extra)) {

            return null;
        }
        SelectCarHelpForm form = null;
        try {
            form = JSON.parseObject(extra, SelectCarHelpForm.class);
        } catch (Exception e) {
            Logger.logError("Exception", e);
        }
        return form;
    }

    /**
     * With nothing selected, the tags field is not set on the form at all, rather than being set
     * to an empty list.
     */
    public String buildFormJson() {
        SelectCarHelpForm form = new SelectCarHelpForm();
        ArrayList<SelectCarHelpForm.TagItem> list;
        if (!CollectionUtils.isEmpty(selectedTagItems)) {
            list = new ArrayList<>();
            list.addAll(selectedTagItems.values());
            form.setTags(list);
        }

        form.setCarList(this.getCarList());
        return JSON.toJSONString(form);
    }

    public abstract List<CarForm> getCarList();

    public abstract void fillDraftContent();

    public abstract int getSourceType();

    public abstract void onPublish();

    public abstract String getEventId();

    public void initViews(View view) {
        noteLayout = (LinearLayout) view.findViewById(R.id.llNote); // 注意事项的layout
        noteLeftIcon = (ImageView) view.findViewById(R.id.ivNoteLeft);
        hideNoteButton = (ImageView) view.findViewById(R.id.ivHideNote);
        hideNoteButton.setOnClickListener(this);
        noteText = (TextView) view.findViewById(R.id.tvNote); // 注意事项
        topPartLayout = (FrameLayout) view.findViewById(R.id.flTopPart);
        View topView = createTopView();
        topPartLayout.addView(topView);
        // The club selector exists only if the subclass's top view contains it. It is shown only
        // when tagType is not 11 and the global config enables it, and the chosen tag is then kept
        // in selectedTag.
        SelectCarClubView selectCarClubView = (SelectCarClubView) topPartLayout.findViewById(R.id.selectCarClubView);
        if (selectCarClubView != null) { // 判断标签类型
            if (tagType != 11 &&
                    SaturnManager.getInstance().getConfig().selectCarClubEnabled) {
                selectCarClubView.setVisibility(View.VISIBLE);
                selectCarClubView.showDivider();
                selectCarClubView.setOnSelect(tag -> {
                    selectedTag = tag;
                    return null;
                });
            } else {
                selectCarClubView.setVisibility(View.GONE);
            }
        }

        passengerTags = (BjTagsContainView) view.findViewById(R.id.passengerTags); // 乘车人
        keyWordTags = (BjTagsContainView) view.findViewById(R.id.keyWordsTags);
        timeInfoView = (HelpSelectCarInfoView) view.findViewById(R.id.hsciTime); // 购车时间
        ageInfoView = (HelpSelectCarInfoView) view.findViewById(R.id.hsciAge); // 出生年代
        careerInfoView = (HelpSelectCarInfoView) view
                .findViewById(R.id.hsciOccupation); // 职业

        extraNeedsEdit = (EditText) view.findViewById(R.id.etExtraNeeds); // 额外需求

        requiredStar = (TextView) view.findViewById(R.id.tvHStar); // *
        publishButton = (Button) view.findViewById(R.id.btnPublish);
        publishButton.setOnClickListener(this);

        extraNeedsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count) {
            }

            // extraNeeds tracks every edit, including programmatic setText calls, and
            // validateInput reads this field rather than the EditText.
            @Override
            public void afterTextChanged(Editable s) {
                extraNeeds = s.toString();
            }
        });
    }

    public abstract View createTopView();

    /**
     * Checks run in order and stop at the first failure, which shows a toast and, for the first
     * four, reveals the matching required star. For example, extra needs of "abc" pass the empty
     * check but fail the length check because 3 is less than 4.
     */
    public boolean validateInput() {

        if (TextUtils.isEmpty(timeInfoView.getInfoContentText())) {
            Toast.makeText(getActivity(), "请选择购车时间", Toast.LENGTH_SHORT).show();
            timeInfoView.findViewById(R.id.tvStar).setVisibility(View.VISIBLE);

            return false;
        }

        if (TextUtils.isEmpty(ageInfoView.getInfoContentText())) {
            Toast.makeText(getActivity(), "请选择您的年龄", Toast.LENGTH_SHORT)
                    .show();
            ageInfoView.findViewById(R.id.tvStar).setVisibility(View.VISIBLE);

            return false;
        }

        if (TextUtils.isEmpty(careerInfoView.getInfoContentText())) {
            Toast.makeText(getActivity(), "请选择您的职业", Toast.LENGTH_SHORT)
                    .show();
            careerInfoView.findViewById(R.id.tvStar).setVisibility(View.VISIBLE);

            return false;
        }

        if (TextUtils.isEmpty(extraNeeds)) {
            Toast.makeText(getActivity(), "请填写您的其它额外需求", Toast.LENGTH_SHORT)
                    .show();
            requiredStar.setVisibility(View.VISIBLE);

            return false;
        }

        if (extraNeeds.length() < 4) {
            Toast.makeText(getActivity(), "额外需求写的太少了", Toast.LENGTH_SHORT)
                    .show();

            return false;
        }



        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(extraNeeds)) {
            ToastUtils.showToast("标题和内容不能同时为空！");

            return false;
        }

        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: showNote needs noteExpanded from onCreateView, and restoreSelectedTags
        // needs the listeners, tag lists, initData and loadDraft to have run first.
        setupBase();
        bindClickListeners();
        setupTagViews();
        initData();
        loadDraft();
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                restoreSelectedTags();
            }
        }, 100L);
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1010, 1011 and 1012 are the request codes startSelectActivity uses for buy time, birth
        // decade and career. A cancelled result or one without data is ignored.
        if (requestCode == 1012 || requestCode == 1011
                || requestCode == 1010) {

            if (resultCode == Activity.RESULT_OK && data != null) {
                SelectItem result = data
                        .getParcelableExtra(Intent.EXTRA_RETURN_RESULT);

                onSelectResult(result, requestCode);
            }
        }
    }

    /**
     * Each info view opens the shared selection screen with its ComposeItem and request code.
     * Publishing records the analytics event whenever getEventId is non-empty, whatever onPublish
     * did.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(hideNoteButton)) {
            noteExpanded = false;
            showNote(false);
        } else {
            if (view.equals(ageInfoView)) {
                Intent intent = new Intent(getActivity(),
                        CommonSelectActivity.class);
                ComposeItem composeItem = COMPOSE_ITEMS.get(3);
                startSelectActivity(intent, 1011, composeItem);
            } else if (view.equals(careerInfoView)) {
                Intent intent = new Intent(getActivity(),
                        CommonSelectActivity.class);
                ComposeItem composeItem = COMPOSE_ITEMS.get(2);
                startSelectActivity(intent, 1012, composeItem);
            } else if (view.equals(timeInfoView)) {
                Intent intent = new Intent(getActivity(),
                        CommonSelectActivity.class);
                ComposeItem composeItem = COMPOSE_ITEMS.get(0);
                startSelectActivity(intent, 1010, composeItem);
            } else if (view.equals(publishButton)) {
                onPublish();
                if (!StringUtils.isEmpty(getEventId())) {
                    DimenUtils.onEvent(getEventId());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Unchecked cast of whatever set was stored under "__tags__". tagId and tagType
            // default to 0 when absent, and 0 is not 11, so the club selector's type check allows
            // it in that case.
            tags = (Set)arguments.getSerializable("__tags__");
            tagId = arguments.getLong("__tag_id__", 0L);
            tagType = arguments.getLong("__tag_type__", 0L);
        }

        // Must be set here, before onActivityCreated, because loadDraft loads the draft by
        // publishType.
        publishType = getSourceType();
    }


    @Override
    public View onCreateView(final LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.saturn__fragment_publish_help,
                container, false);
        // Read from preferences before initViews, then applied in onActivityCreated by setupBase.
        noteExpanded = shouldShowNote();
        initViews(view);
        loadTagOptions();
        // Posted to run after onCreateView returns, so it changes the container's focus handling
        // only once the view has been inflated and returned.
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) view.findViewById(R.id.container))
                        .setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            }
        });
        return view;
    }

    @Override
    public void collapseNote() {
        // Folds only when the note is currently expanded and its layout is visible; otherwise
        // nothing changes and nothing is written to preferences.
        if (noteExpanded &&
                noteLayout.getVisibility() == View.VISIBLE) {
            noteExpanded = false;
            showNote(false);
        }
    }

    /**
     * Uses the view's selected state at click time: selected adds or replaces the entry for the
     * text, unselected removes it. The type argument is stored only when adding.
     */
    public void updateTagSelection(View view, String text, String type) {
        if (view.isSelected()) {
            SelectCarHelpForm.TagItem item = new SelectCarHelpForm.TagItem(type, text);
            selectedTagItems.put(text, item);
        } else {
            selectedTagItems.remove(text);
        }
    }

    /**
     * Marks positions by name; for example tags [A, B, C] with words [C, X] selects position 2
     * only, since X gives index -1 and is skipped. Nothing happens if the view is null or either
     * list is empty.
     */
    public void selectTagsByName(BjTagsContainView tagsView, List<String> tags, List<String> words) {
        if (tagsView != null) {
            if (!CollectionUtils.isEmpty(tags) &&
                    !CollectionUtils.isEmpty(words)) {

                for (String word : words) {
                    int index = tags.indexOf(word);
                    if (index > -1 && index < tags.size()) {
                        tagsView.setSelectChildByPosition(index);
                    }
                }
            }
        }
    }

    /**
     * Lays the note out as the page opens: expanded or folded, as shouldShowNote decided.
     */
    public void setupBase() {
        showNote(noteExpanded);
    }

    /**
     * The note opens expanded until it has been folded once.
     */
    public boolean shouldShowNote() {
        return !SharedPrefs.get("saturn", "key_help_select_car_note_folded", false);
    }

    /**
     * Shows or folds the note's text and its hide button; folding is remembered.
     */
    public void showNote(boolean show) {
        noteText.setVisibility(show ? View.VISIBLE : View.GONE);
        hideNoteButton.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            SharedPrefs.put("saturn", "key_help_select_car_note_folded", true);
        }
    }

    public abstract void applyTagItem(SelectCarHelpForm.TagItem item);

    public abstract void onTagsChanged();


    /**
     * The default index is passed wrapped in a one-element int array.
     */
    public void startSelectActivity(Intent intent, int requestCode, ComposeItem composeItem) {
        intent.putParcelableArrayListExtra("EXTRA_ITEMS",
                composeItem.getItems());
        intent.putExtra("EXTRA_TITLE",
                composeItem.getTitle());
        intent.putExtra("EXTRA_DEFAULT_SELECTED_INDEX",
                new int[]{composeItem.getSelectedIndex()});
        startActivityForResult(intent, requestCode);
    }

    /**
     * The selected index comes from the position of the returned item in the shared ComposeItem's
     * list, and the text shown and stored is that item's resulting description. Removing the key
     * before putting it moves the entry to the end of the map, because re-putting an existing key
     * would keep its old position.
     */
    public void onSelectResult(SelectItem result, int requestCode) {
        if (requestCode == 1012) {
            ComposeItem carryInfoItem = COMPOSE_ITEMS.get(2);
            selectedTagItems.remove("career");
            carryInfoItem
                    .setSelectedIndex(carryInfoItem.getItems().indexOf(result));
            careerInfoView.setInfoContentText(carryInfoItem.getDesc());
            SelectCarHelpForm.TagItem qtem = new SelectCarHelpForm.TagItem("career", carryInfoItem.getDesc());
            selectedTagItems.put("career", qtem);
        } else if (requestCode == 1010) {
            ComposeItem carryInfoItem = COMPOSE_ITEMS.get(0);
            selectedTagItems.remove("buyTime");
            carryInfoItem
                    .setSelectedIndex(carryInfoItem.getItems().indexOf(result));
            timeInfoView.setInfoContentText(carryInfoItem.getDesc());
            SelectCarHelpForm.TagItem qtem = new SelectCarHelpForm.TagItem("buyTime", carryInfoItem.getDesc());
            selectedTagItems.put("buyTime", qtem);
        } else if (requestCode == 1011) {
            ComposeItem carryInfoItem = COMPOSE_ITEMS.get(3);
            selectedTagItems.remove("bornDecade");
            carryInfoItem
                    .setSelectedIndex(carryInfoItem.getItems().indexOf(result));
            ageInfoView.setInfoContentText(carryInfoItem.getDesc());
            SelectCarHelpForm.TagItem qtem = new SelectCarHelpForm.TagItem("bornDecade", carryInfoItem.getDesc());
            selectedTagItems.put("bornDecade", qtem);
        }

        // Runs for every request code, including ones that changed nothing.
        onTagsChanged();
    }
}
