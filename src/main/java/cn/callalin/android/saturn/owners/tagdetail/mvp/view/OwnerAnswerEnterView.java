/*
 * Entry view inflated from saturn__owner_tag_detai_ask_enterance. Its one child reference, the
 * image view, is looked up in onFinishInflate.
 */
package cn.callalin.android.saturn.owners.tagdetail.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class OwnerAnswerEnterView extends LinearLayout implements ItemView {

    public ImageView imageView;

    /**
     * Only this two-argument constructor exists, so instances come from layout inflation or from
     * an explicit call that passes attributes.
     */
    public OwnerAnswerEnterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static final OwnerAnswerEnterView inflate(ViewGroup parent) {
        // The cast holds only while the layout's root element is this class; any other root type
        // throws ClassCastException.
        return (OwnerAnswerEnterView) ViewUtils.inflate(parent, R.layout.saturn__owner_tag_detai_ask_enterance);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // imageView stays null until inflation finishes, so callers can rely on it only after
        // inflate returns.
        imageView = findViewById(R.id.image);
    }

    @Override
    public View getView() {
        return this;
    }
}
