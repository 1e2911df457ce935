package cn.callalin.android.saturn.core.topic;

import cn.callalin.android.saturn.core.api.data.form.SelectCarHelpForm;

import java.util.List;

/**
 * Sorts the asker's choices of a help topic for its layout: the budget apart, the others in order.
 */
public class SelectCarHelpLayoutUpdater {
    public static final String TYPE_BUDGET = "budget";

    public static void parseTags(List<String> budgetList, List<String> tagList, List<SelectCarHelpForm.TagItem> tags) {
        if (tags == null) {
            return;
        }
        for (SelectCarHelpForm.TagItem tag : tags) {
            if (tag == null || tag.getValue() == null) {
                continue;
            }
            if (TYPE_BUDGET.equals(tag.getType())) {
                budgetList.add(tag.getValue());
            } else {
                tagList.add(tag.getValue());
            }
        }
    }
}
