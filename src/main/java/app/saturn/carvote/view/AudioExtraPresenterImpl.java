package app.saturn.carvote.view;

import cn.callalin.android.saturn.core.view.AudioExtraView;

/**
 * The audio clip presenter for the voice of a common topic on its page.
 */
public class AudioExtraPresenterImpl extends AudioExtraPresenter {
    public AudioExtraPresenterImpl(AudioExtraView view) {
        super(view);
    }
}
