package app.saturn.carvote.view;

import cn.callalin.android.saturn.core.view.AudioExtraView;

/**
 * The audio clip of a wish topic's detail page, played like any topic's clip.
 */
public class WishAudioPresenter extends AudioExtraPresenter {

    public WishAudioPresenter(AudioExtraView view) {
        super(view);
    }
}
