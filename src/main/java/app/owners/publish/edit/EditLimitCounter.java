/*
 * Computes how much remains of two fixed quotas in the edit list: 200 image items, and 100000 text
 * characters summed over all paragraphs. Each method scans the whole list on every call and clamps
 * the used count to the quota, so the result is never below zero.
 */
package app.owners.publish.edit;

import app.core.util.StringUtils;

import cn.callalin.android.saturn.owners.publish.advance.model.AbsEditBaseModel;
import cn.callalin.android.saturn.owners.publish.advance.model.EditImageModel;
import cn.callalin.android.saturn.owners.publish.advance.model.EditParagraphModel;

import java.util.List;

public class EditLimitCounter {

    public int remainingImageSlots(List<? extends AbsEditBaseModel> items) {
        int count = 0;
        for (AbsEditBaseModel item : items) {
            if (item instanceof EditImageModel) {
                count++;
            }
        }
        // Example: 205 images clamp to 200 and give 0 rather than -5.
        if (count >= 200) {
            count = 200;
        }
        return 200 - count;
    }

    public int remainingTextChars(List<? extends AbsEditBaseModel> items) {
        int count = 0;
        for (AbsEditBaseModel item : items) {
            if (item instanceof EditParagraphModel) {
                EditParagraphModel model = (EditParagraphModel) item;
                if (model.text != null && StringUtils.isNotEmpty(model.text)) {
                    count += model.text.length();
                }
            }
        }
        if (count >= 100000) {
            count = 100000;
        }
        return 100000 - count;
    }
}
