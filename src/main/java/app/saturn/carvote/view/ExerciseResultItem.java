package app.saturn.carvote.view;

import cn.callalin.android.saturn.core.view.MoreCarVoteView;

/**
 * The many-car vote of the simple PK card: MoreCarVoteHolder under the name that card uses.
 */
public class ExerciseResultItem extends MoreCarVoteHolder {

    public ExerciseResultItem(MoreCarVoteView view, boolean animate) {
        super(view, animate);
    }
}
