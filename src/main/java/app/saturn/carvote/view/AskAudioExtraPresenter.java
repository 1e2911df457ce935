package app.saturn.carvote.view;

import cn.callalin.android.saturn.core.view.AudioExtraView;

/**
 * The audio clip of an ask topic's detail page, played like any topic's clip.
 */
public class AskAudioExtraPresenter extends AudioExtraPresenter {

    public AskAudioExtraPresenter(AudioExtraView view) {
        super(view);
    }
}
