/*
 * List row built on the common row that adds a one-line tag flow layout and three car slots, each
 * a container with an image and a text, plus a vs text. The static inflate helper loads the
 * layout. onFinishInflate first lets the common row bind its own children, then binds these.
 * Getters and setters expose every added reference; a setter only swaps the stored field and
 * leaves the view tree unchanged.
 */
package cn.callalin.android.saturn.learn.choice.jx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.framework.mvp.ItemView;
import app.ad.viewutil.ViewUtils;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.widget.MultiLineFlowLayout;

public class JXItemPkView extends JXItemCommonView implements ItemView {
    public MultiLineFlowLayout tagLayout;

    public LinearLayout carContainer;
    public LinearLayout carLayout1;
    public CallalinImageView carImg1;
    public TextView carText1;
    public LinearLayout carLayout2;
    public CallalinImageView carImg2;
    public TextView carText2;
    public LinearLayout carLayout3;
    public CallalinImageView carImg3;
    public TextView carText3;
    public TextView carVs;

    public JXItemPkView(Context context, @Nullable AttributeSet attrs) {
        // The divider setup comes from the inherited constructor, which runs init before this
        // class adds anything.
        super(context, attrs);
    }

    public static JXItemPkView inflate(ViewGroup parent) {
        return (JXItemPkView) ViewUtils.inflate(parent, R.layout.saturn__choice_jx_item_pk);
    }

    @Override
    public View getView() {
        return this;
    }


    @Override
    public void onFinishInflate() {
        // Calling super first binds the title, author and divider children that this row shares
        // with the common row.
        super.onFinishInflate();
        tagLayout = (MultiLineFlowLayout) findViewById(R.id.layout_label_container);
        // The flow layout is capped at one line here, as soon as the reference exists; a layout
        // passed in later through setTagLayout does not get this call.
        tagLayout.setMaxLineNumber(1);
        carContainer = (LinearLayout) findViewById(R.id.layout_car_container);
        carLayout1 = (LinearLayout) findViewById(R.id.layout_car_container_1);
        carImg1 = (CallalinImageView) findViewById(R.id.iv_car_1);
        carText1 = (TextView) findViewById(R.id.tv_car_1);
        carLayout2 = (LinearLayout) findViewById(R.id.layout_car_container_2);
        carImg2 = (CallalinImageView) findViewById(R.id.iv_car_2);
        carText2 = (TextView) findViewById(R.id.tv_car_2);
        carLayout3 = (LinearLayout) findViewById(R.id.layout_car_container_3);
        carImg3 = (CallalinImageView) findViewById(R.id.iv_car_3);
        carText3 = (TextView) findViewById(R.id.tv_car_3);
        carVs = (TextView) findViewById(R.id.tv_car_3_vs);
    }

    public MultiLineFlowLayout getTagLayout() {
        return tagLayout;
    }

    public void setTagLayout(MultiLineFlowLayout tagLayout) {
        // This replaces only the field: the inflated view stays in the hierarchy, and the getter
        // now returns the new one.
        this.tagLayout = tagLayout;
    }

    public LinearLayout getCarContainer() {
        return carContainer;
    }

    public void setCarContainer(LinearLayout carContainer) {
        // Like every setter here, this leaves the inflated car container in place and only
        // redirects later getter calls.
        this.carContainer = carContainer;
    }

    public LinearLayout getCarLayout1() {
        return carLayout1;
    }

    public void setCarLayout1(LinearLayout carLayout1) {
        // The three slots are separate fields, so changing slot one leaves its image and text
        // references pointing at the inflated children.
        this.carLayout1 = carLayout1;
    }

    public CallalinImageView getCarImg1() {
        return carImg1;
    }

    public void setCarImg1(CallalinImageView carImg1) {
        this.carImg1 = carImg1;
    }

    public TextView getCarText1() {
        return carText1;
    }

    public void setCarText1(TextView carText1) {
        this.carText1 = carText1;
    }

    public LinearLayout getCarLayout2() {
        return carLayout2;
    }

    public void setCarLayout2(LinearLayout carLayout2) {
        this.carLayout2 = carLayout2;
    }

    public CallalinImageView getCarImg2() {
        return carImg2;
    }

    public void setCarImg2(CallalinImageView carImg2) {
        this.carImg2 = carImg2;
    }

    public TextView getCarText2() {
        return carText2;
    }

    public void setCarText2(TextView carText2) {
        this.carText2 = carText2;
    }

    public LinearLayout getCarLayout3() {
        return carLayout3;
    }

    public void setCarLayout3(LinearLayout carLayout3) {
        this.carLayout3 = carLayout3;
    }

    public CallalinImageView getCarImg3() {
        return carImg3;
    }

    public void setCarImg3(CallalinImageView carImg3) {
        this.carImg3 = carImg3;
    }

    public TextView getCarText3() {
        return carText3;
    }

    public void setCarText3(TextView carText3) {
        this.carText3 = carText3;
    }

    public TextView getCarVs() {
        return carVs;
    }

    public void setCarVs(TextView carVs) {
        this.carVs = carVs;
    }

}
