/*
 * Callback that receives the tag collections from before and after a selection change.
 */
package topic.recommend;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.Collection;

public interface TagSelectionListener {
    void onTagsChanged(Collection<TagDetailJsonData> before,
                       Collection<TagDetailJsonData> after);
}
