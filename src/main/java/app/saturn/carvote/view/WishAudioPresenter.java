package app.saturn.carvote.view;

import cn.callalin.android.saturn.core.view.AudioExtraView;

/**
 * The audio clip presenter for the voice of a wish topic on its page.
 */
public class WishAudioPresenter extends AudioExtraPresenter {
    public WishAudioPresenter(AudioExtraView view) {
        super(view);
    }
}
