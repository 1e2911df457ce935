package cn.callalin.android.saturn.core.topic;

import android.view.View;
import android.widget.TextView;

import app.saturn.draft.DraftChecker;
import app.social.talent.HelpSelectCarBaseFragment;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.api.data.form.CarForm;
import cn.callalin.android.saturn.core.api.data.form.SelectCarHelpForm;
import cn.callalin.android.saturn.core.db.entity.DraftEntity;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * The "help me pick a car" publish form: the asker's choices and needs, and in the comparing mode
 * the cars being weighed. Publishing stores the form as the draft's extra data and sends the draft.
 */
public class PublishHelpSelectCarFragment extends HelpSelectCarBaseFragment {
    /** Topic types: asking for help (mode 0) and comparing the given cars (mode 1). */
    public static final int TOPIC_TYPE_HELP = 102;
    public static final int TOPIC_TYPE_COMPARE = 103;

    public int mode;
    public int successAction;
    public List<CarForm> carList = new ArrayList<>();

    @Override
    public void initData() {
        if (getArguments() == null) {
            return;
        }
        mode = getArguments().getInt(PublishHelpSelectCarActivity.EXTRA_MODE, 0);
        successAction = getArguments().getInt(PublishHelpSelectCarActivity.EXTRA_SUCCESS_ACTION, 0);
        @SuppressWarnings("unchecked")
        List<CarForm> cars = (List<CarForm>) getArguments().getSerializable(PublishHelpSelectCarActivity.EXTRA_CARS);
        if (cars != null) {
            carList = new ArrayList<>(cars);
        }
    }

    @Override
    public List<CarForm> getCarList() {
        return mode == 1 ? carList : null;
    }

    /**
     * The draft's cars come back with its form; the needs text the base already shows.
     */
    @Override
    public void fillDraftContent() {
        SelectCarHelpForm form = parseHelpFormFromDraft();
        if (mode == 1 && form != null && form.getCarList() != null && carList.isEmpty()) {
            carList.addAll(form.getCarList());
        }
    }

    @Override
    public int getSourceType() {
        return getArguments() != null && getArguments().getInt(PublishHelpSelectCarActivity.EXTRA_MODE, 0) == 1
                ? TOPIC_TYPE_COMPARE : TOPIC_TYPE_HELP;
    }

    /**
     * Stores the needs, the form and the tags in the draft, marks it to be sent, sends it in the
     * background and closes the page.
     */
    @Override
    public void onPublish() {
        if (draftData == null || draftData.getDraftEntity() == null || !validateInput()) {
            return;
        }
        DraftEntity entity = draftData.getDraftEntity();
        entity.setContent(extraNeedsEdit.getText().toString());
        entity.setExtraData(buildFormJson());
        entity.setTagId(tagId);
        entity.setPublishTopicType(getSourceType());
        entity.setPublishSuccessAction(successAction);
        if (getTags() != null) {
            entity.appendTags(new ArrayList<TagDetailJsonData>(getTags()));
        }
        if (selectedTag != null) {
            entity.appendTag(selectedTag);
        }
        entity.setType(1);
        DraftChecker.saveDraft(draftData);
        final String draftId = entity.getId();
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                new DraftChecker().publish(draftId);
            }
        });
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public String getEventId() {
        return mode == 1 ? "帮选车-对比发帖" : "帮选车-发帖";
    }

    @Override
    public View createTopView() {
        TextView title = new TextView(getContext());
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding / 2);
        title.setTextSize(16);
        // made before the base reads the arguments: the mode and the cars come from them here
        initData();
        StringBuilder text = new StringBuilder(mode == 1 ? "帮我在这几款车里选一款" : "帮我选一款车");
        if (mode == 1) {
            for (CarForm car : carList) {
                if (car.getCarName() != null) {
                    text.append("\n· ").append(car.getCarName());
                }
            }
        }
        title.setText(text);
        return title;
    }

    /**
     * The base shows each restored choice itself; nothing more to show here.
     */
    @Override
    public void applyTagItem(SelectCarHelpForm.TagItem item) {
    }

    /**
     * Keeps the draft's form in step with the choices.
     */
    @Override
    public void onTagsChanged() {
        if (draftData != null && draftData.getDraftEntity() != null) {
            draftData.getDraftEntity().setExtraData(buildFormJson());
        }
    }

    @Override
    public String getStatName() {
        return "帮选车发帖页";
    }
}
