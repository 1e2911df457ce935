/*
 * Home-page item view holding one RecyclerView of experts; inflate builds it from its layout, and
 * onFinishInflate looks up the list so that getExpertRv can return it afterwards.
 */
package cn.callalin.android.saturn.owners.home.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

public class AskExpertView extends LinearLayout implements ItemView {
    public RecyclerView expertRv;

    public AskExpertView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public static AskExpertView inflate(ViewGroup viewGroup) {
        // The cast requires this class to be the root element of the inflated layout.
        return (AskExpertView) ViewUtils.inflate(viewGroup, R.layout.saturn__home_ask_expert);
    }

    public RecyclerView getExpertRv() {
        return this.expertRv;
    }

    @Override // android.view.View
    public void onFinishInflate() {
        super.onFinishInflate();
        // Until inflation finishes, expertRv and its getter return null.
        this.expertRv = (RecyclerView) findViewById(R.id.ask_expert_rv);
    }

    @Override // app.ui.framework.mvp.ItemView
    public View getView() {
        return this;
    }
}
