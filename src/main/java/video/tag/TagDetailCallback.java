/*
 * Receives the tag detail that TagDetailPresenter loads.
 */
package video.tag;

import app.fragment.base.BaseModel2;
import cn.callalin.android.framework.video.lib.tag.TagInfo;

public interface TagDetailCallback extends BaseModel2 {
    void onTagLoaded(TagInfo tagInfo);
}
