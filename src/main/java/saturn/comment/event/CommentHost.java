package saturn.comment.event;

import androidx.fragment.app.FragmentActivity;

import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBaseViewModel;

import java.util.List;

/**
 * The page that shows a comment with its replies (a fragment): CommentDetailLoader reads and
 * replaces its list and tells it when the comment has arrived.
 */
public interface CommentHost {

    boolean isAdded();

    FragmentActivity getActivity();

    void onFirstCommentLoaded();

    List<TopicDetailBaseViewModel> getDataList();

    void updateDataList(List<TopicDetailBaseViewModel> models);
}
