package app.sdk.android.saturn.core.feature.topic.draft.presenter;

import android.view.View;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.model.WishTitleModel;
import cn.callalin.android.saturn.core.newly.topic.data.MakeWishData;
import cn.callalin.android.saturn.core.view.WishTitleView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a wish's exam day as "M月d日" and its subject; the title is hidden for a wish without data.
 */
public class WishTitlePresenter extends BasePresenter2<WishTitleView, WishTitleModel> {

    public WishTitlePresenter(WishTitleView view) {
        super(view);
    }

    @Override
    public void bind(WishTitleModel model) {
        MakeWishData wishData = model != null ? model.getWishData() : null;
        if (wishData == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.getDate().setText(new SimpleDateFormat("M月d日", Locale.getDefault()).format(new Date(wishData.makeWishDate)));
        view.getCourse().setText(wishData.course);
    }
}
