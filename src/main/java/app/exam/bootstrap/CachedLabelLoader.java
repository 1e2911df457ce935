/*
 * Rebuilds the label list stored as JSON under the "prepare_exam_label_list" preference and fills
 * in each label's display name. It returns an empty mutable list when nothing is stored or when
 * parsing throws.
 */
package app.exam.bootstrap;

import app.answer.share.PrefsFacade;

import cn.selnotia.app.android.model.entity.common.LabelItem;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class CachedLabelLoader {
    @NotNull
    public static final List<LabelItem> loadCachedLabels() {
        Object result;
        List<LabelItem> list;
        String cached = PrefsFacade.getString("prepare_exam_label_list", "");
        boolean blank = true;
        // A null, empty or whitespace-only value counts as blank, so no JSON parse is tried.
        if (cached != null && !StringsKt.isBlank(cached)) {
            blank = false;
        }
        List<LabelItem> arrayList = new ArrayList<>();
        if (!blank) {
            try {
                List<LabelItem> labels = JSON.parseArray(cached, LabelItem.class);
                // Group type 13 keeps its plain name; other labels get a suffix.
                for (LabelItem labelItem : labels) {
                    labelItem.setShowName(labelItem.getGroupType() == 13 ? labelItem.getName() : labelItem.getName() + "农信社");
                }
                result = labels;
            } catch (Throwable th) {
                // Falls back to an empty list when parsing fails.
                result = new ArrayList();
            }
            // Holds either the parsed labels, whose show names were set above, or the empty
            // fallback list.
            list = (List) result;
        } else {
            list = arrayList;
        }
        return list;
    }
}
