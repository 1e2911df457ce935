/*
 * Binds a row for a medal on another user's wall. The medal cell is bound through a nested
 * MedalItemPresenter, after which its click listener is removed so that only the "get medal"
 * button reacts. The button is shown only when the medal has a link. Tapping it shows a toast for
 * an offline medal, or logs an event and a medal click otherwise.
 */
package app.medal.presenter;

import android.text.TextUtils;
import android.view.View;

import app.core.util.ToastUtils;
import app.medal.ui.MedalStatHelper;
import app.saturn.support.TagEventTracker;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.user.medal.mvp.model.MedalItemModel;
import cn.callalin.android.saturn.core.user.medal.mvp.view.OtherOwnMedalItemView;

public class OtherOwnMedalItemPresenter extends BasePresenter2<OtherOwnMedalItemView, MedalItemModel> {

    public final MedalItemPresenter itemPresenter;

    public OtherOwnMedalItemPresenter(OtherOwnMedalItemView view) {
        super(view);
        // The nested presenter is created once and drives the embedded medal cell view.
        itemPresenter = new MedalItemPresenter(view.getMedalItemView());
    }

    @Override
    public void bind(final MedalItemModel model) {
        // Only the medal is passed on, inside a new model, instead of the row model with its other
        // fields.
        itemPresenter.bind(new MedalItemModel(model.getMedal()));

        // Clears the click listener that the nested bind just set, so the icon itself does nothing
        // when tapped.
        view.getMedalItemView().setOnClickListener(null);

        view.getMedalName().setText(model.getMedal().getName());
        view.getMedalDesc().setText(model.getMedal().getInfo());
        view.getGetMedal().setVisibility(TextUtils.isEmpty(model.getMedal().getLink()) ? View.GONE : View.VISIBLE);
        view.getGetMedal().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.getMedal().getOnline() == 0) {
                    ToastUtils.showToast("该勋章已下线");
                } else {
                    TagEventTracker.onEvent("勋章墙-点击勋章");
                    MedalStatHelper.logMedalClick(model.getMedal());
                }
            }
        });

        view.getMedalItemView().getGap().setVisibility(View.GONE);
    }
}
