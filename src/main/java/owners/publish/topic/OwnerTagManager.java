package owners.publish.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.selectcar.AscSelectCarHelper;

import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.owners.publish.OwnerNewTopicParams;
import cn.callalin.android.saturn.owners.publish.view.OwnerTopicHeadTagView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.select.car.library.AscSelectCarResult;

/**
 * The tags on top of the owners' publish page: the page's tags, one of which may be picked as the
 * topic's type tag, and the car picked for it (the car picker answers request 3000).
 */
public class OwnerTagManager {
    public final OwnerTopicHeadTagView view;
    public final OwnerNewTopicParams params;
    public DraftData draftData;
    public TagDetailJsonData typeTag;
    public AscSelectCarResult carResult;
    public TextView carView;

    public OwnerTagManager(OwnerTopicHeadTagView view, OwnerNewTopicParams params) {
        this.view = view;
        this.params = params;
    }

    public void bind(DraftData draftData) {
        this.draftData = draftData;
        view.removeAllViews();
        if (params.tags != null) {
            for (final TagDetailJsonData tag : params.tags) {
                final TextView tagView = new TextView(view.getContext());
                // The route fills the label name only from tagLabName; the tag's name stands in.
                tagView.setText("#" + (StringUtils.isNotEmpty(tag.getLabelName()) ? tag.getLabelName() : tag.getTagName()));
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        typeTag = typeTag == tag ? null : tag;
                        for (int i = 0; i < view.getChildCount(); i++) {
                            view.getChildAt(i).setSelected(false);
                        }
                        tagView.setSelected(typeTag == tag);
                    }
                });
                view.addView(tagView);
            }
        }
        carView = new TextView(view.getContext());
        carView.setVisibility(View.GONE);
        view.addView(carView);
    }

    public void setDraft(DraftData draftData) {
        bind(draftData);
    }

    /**
     * A topic goes out under a tag: the page's own or one of its tags.
     */
    public boolean isValid() {
        if (params.tagId > 0 || (params.tags != null && !params.tags.isEmpty())) {
            return true;
        }
        ToastUtils.show("请选择标签");
        return false;
    }

    /**
     * Puts the picked type tag into the draft's tags before publishing.
     */
    public void prepareTags() {
        if (typeTag != null && draftData != null && draftData.getDraftEntity() != null) {
            draftData.getDraftEntity().appendTag(typeTag);
        }
    }

    public void prepare() {
        prepareTags();
    }

    /**
     * Takes the car the car picker answered with.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3000 && resultCode == Activity.RESULT_OK && AscSelectCarHelper.hasResult(data)) {
            carResult = AscSelectCarHelper.parseResult(data);
            if (carView != null) {
                carView.setText(carResult.getSerialName());
                carView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        handleResult(requestCode, resultCode, data);
    }
}
