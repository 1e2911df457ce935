/*
 * A header card for a tag, holding an icon, name, sub-detail text, join button, city switch,
 * cover, arrow and a nested row of talent avatars. It can be inflated from a compact layout or a
 * detail layout. Both paths end in onFinishInflate, which looks up every part by id, so any part
 * the chosen layout does not declare stays null and callers must check it before use. The view
 * holds no data; binding goes through the getters.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.user.view.ScaleBackgroundContainer;

public class TagInfoView extends RelativeLayout implements ItemView {
    public CallalinImageView icon;
    public TextView name;
    public TextView switchCity;
    public TextView subDetailText;
    public TextView joinTv;
    /**
     * The cast in initViews throws if the view under the cover id is not a
     * ScaleBackgroundContainer.
     */
    public ScaleBackgroundContainer cover;
    public ImageView arrow;
    /**
     * The nested row inflates its own three avatar items in its constructor, so they already exist
     * when this lookup runs.
     */
    public TalentTagInfoView talentTagInfoView;

    public TagInfoView(Context context) {
        super(context);
    }

    public TagInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static TagInfoView inflate(ViewGroup parent) {
        return (TagInfoView) ViewUtils.inflate(parent, R.layout.saturn__item_tag_info_view);
    }

    /**
     * Returns the same class built from another layout, so which parts are non-null depends on
     * that layout and not on the method chosen.
     */
    public static TagInfoView inflateDetail(ViewGroup parent) {
        return (TagInfoView) ViewUtils.inflate(parent, R.layout.saturn__item_tag_info_view_detail);
    }

    public ImageView getArrow() {
        return arrow;
    }

    public ScaleBackgroundContainer getCover() {
        return cover;
    }

    public CallalinImageView getIcon() {
        return icon;
    }

    public TextView getJoinTv() {
        return joinTv;
    }

    public TextView getName() {
        return name;
    }

    public TextView getSubDetailText() {
        return subDetailText;
    }

    public TextView getSwitchCity() {
        return switchCity;
    }

    public TalentTagInfoView getTalentTagInfoView() {
        return talentTagInfoView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Called only from onFinishInflate. Calling it again just re-reads the same references by id.
     */
    public final void initViews() {
        icon = (CallalinImageView) findViewById(R.id.icon);
        name = (TextView) findViewById(R.id.name);
        switchCity = (TextView) findViewById(R.id.switchCity);
        subDetailText = (TextView) findViewById(R.id.subdetail_text);
        cover = (ScaleBackgroundContainer) findViewById(R.id.cover);
        arrow = (ImageView) findViewById(R.id.arrow);
        talentTagInfoView = (TalentTagInfoView) findViewById(R.id.talent);
        joinTv = (TextView) findViewById(R.id.joinTv);
    }

    @Override
    public View getView() {
        return this;
    }
}
