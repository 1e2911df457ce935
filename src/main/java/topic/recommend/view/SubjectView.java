package topic.recommend.view;

import cn.callalin.android.saturn.owners.model.ActionLink;

import java.util.List;

/**
 * The page on which a manager picks the subject to recommend a topic into.
 */
public interface SubjectView {

    /**
     * The subjects to choose from; null or empty when there are none.
     */
    void showSubjects(List<ActionLink> subjects);

    /**
     * A message for the user; with end the page closes after it.
     */
    void showError(String message, boolean end);
}
