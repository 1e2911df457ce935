package lib.shared.android.saturn.core.topiclist.helper;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ask.fragment.TagListFragment;

import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagListParams;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab;

/**
 * Makes the topic list fragment shown on a tag's detail page, with its arguments.
 */
public class TagTabFactory {

    public static class FragmentArgs {
        public final Class<? extends Fragment> fragmentClass;
        public final Bundle arguments;

        public FragmentArgs(Class<? extends Fragment> fragmentClass, Bundle arguments) {
            this.fragmentClass = fragmentClass;
            this.arguments = arguments;
        }
    }

    /**
     * The tag's topic list in detail mode, opened at the selected tab, without the tabs the
     * parameters hide. A negative tag id is a local channel, kept as the local id.
     */
    public static FragmentArgs createFragmentArgs(long tagId, long localId, TagDetailParams params, TagSubTab selectedTab) {
        TagListParams listParams = new TagListParams();
        if (tagId > 0) {
            listParams.setTagId(tagId);
        }
        if (localId < 0) {
            listParams.setLocalId(localId);
        }
        listParams.setDetailMode(true);
        listParams.setSelectedTag(selectedTab);
        if (params != null) {
            listParams.setHideTabs(params.getHideTabs());
        }
        return new FragmentArgs(TagListFragment.class, TagListFragment.createArguments(listParams));
    }
}
