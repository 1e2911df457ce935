package app.saturn.carvote.view;

import cn.callalin.android.saturn.core.view.AudioExtraView;

/**
 * The audio clip of a common topic's detail page, played like any topic's clip.
 */
public class AudioExtraPresenterImpl extends AudioExtraPresenter {

    public AudioExtraPresenterImpl(AudioExtraView view) {
        super(view);
    }
}
