/*
 * Wish-channel tag list whose image view shows the make-wish icon; a tap logs the tag post click,
 * opens the make-wish dialog and records an event.
 */
package app.ask.fragment;

import android.view.View;
import android.widget.ImageView;

import app.saturn.support.MakeWishDialog;
import app.saturn.support.TagEventTracker;

import cn.callalin.android.saturn.R;

/**
 * 许愿频道Fragment
 */
public class ChannelWishFragment extends TagListFragment {
    @Override
    public void loadImage(ImageView view) {
        // The base setup clears the view's click listener first, so the listener set below is the
        // one that remains.
        super.loadImage(view);
        view.setImageResource(R.drawable.saturn__channel_make_wish);
        view.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                TagEventTracker.logTagPostClick(tagParams.getTagDetailJsonData());
                MakeWishDialog.showDialog();
                TagEventTracker.onEvent("许愿频道－点击许愿");
            }
        });
    }
}
