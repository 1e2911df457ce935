package app.saturn.carvote.view;

import cn.callalin.android.saturn.core.manager.UserNameModel;
import cn.callalin.android.saturn.core.view.UserNameView;

/**
 * The author's name with its labels on a topic: in a topic list or on the topic's detail page.
 * Which of the two it is goes into the name model before it is bound, so the name's clicks are
 * counted for the right page.
 */
public class NameLabelPresenter extends UserNameHolder {

    public final boolean list;

    public NameLabelPresenter(UserNameView view, boolean list) {
        super(view);
        this.list = list;
    }

    @Override
    public void bind(UserNameModel model) {
        model.setTopicDetail(!list);
        super.bind(model);
    }
}
