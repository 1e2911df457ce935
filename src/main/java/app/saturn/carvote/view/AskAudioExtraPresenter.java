package app.saturn.carvote.view;

import cn.callalin.android.saturn.core.view.AudioExtraView;

/**
 * The audio clip presenter for the voice of an ask topic on its page.
 */
public class AskAudioExtraPresenter extends AudioExtraPresenter {
    public AskAudioExtraPresenter(AudioExtraView view) {
        super(view);
    }
}
