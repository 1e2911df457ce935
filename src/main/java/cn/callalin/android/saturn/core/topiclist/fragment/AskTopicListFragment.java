package cn.callalin.android.saturn.core.topiclist.fragment;

import android.os.Bundle;

import app.owner.tagdetail.ask.AskTagTopicListFragment;

import cn.callalin.android.saturn.core.topiclist.mvp.model.TagListParams;

/**
 * The question list of an ask tag, built from AskTagTopicListParams.
 */
public class AskTopicListFragment extends AskTagTopicListFragment {
    /** The key the list reads its params from. */
    public static final String KEY_PARAMS = "__params__";

    public static AskTopicListFragment newInstance(AskTagTopicListParams params) {
        AskTopicListFragment fragment = new AskTopicListFragment();
        fragment.setArguments(buildArguments(params));
        return fragment;
    }

    public static Bundle buildArguments(AskTagTopicListParams params) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_PARAMS, params);
        return arguments;
    }

    /**
     * What an ask tag's question list shows: the tag, the local id of a draft list entry (-1 for
     * none), the school whose questions are shown (null for all), and whether it is shown inside
     * the tag's detail page.
     */
    public static class AskTagTopicListParams extends TagListParams {
        public Long schoolCode;

        public AskTagTopicListParams() {
        }

        public AskTagTopicListParams(long tagId, long localId, Long schoolCode, boolean detailMode) {
            this.tagId = tagId;
            this.localId = localId;
            this.schoolCode = schoolCode;
            this.detailMode = detailMode;
        }

        public long getSchoolCode() {
            return schoolCode == null ? 0L : schoolCode;
        }

        public void setSchoolCode(Long schoolCode) {
            this.schoolCode = schoolCode;
        }
    }
}
