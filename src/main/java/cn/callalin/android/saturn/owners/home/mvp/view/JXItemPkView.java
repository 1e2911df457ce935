/*
 * A list-item view with one row of tags, three car slots (each a container, an image and a text)
 * and a separate "vs" text. `onFinishInflate` looks up every child once, after the layout's
 * children exist, and stores it in a public field. Callers then reach the children through the
 * fields, the getters, or setters that swap in other references. Create it with `inflate` so that
 * lookup has run; until then every field is null. `getView` hands the view itself to `ItemView`
 * consumers.
 */
package cn.callalin.android.saturn.owners.home.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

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
        super(context, attrs);
    }

    /**
     * The cast succeeds only if the layout's root element is this class; inflation also runs
     * `onFinishInflate`, so the returned view already has its fields filled.
     */
    public static JXItemPkView inflate(ViewGroup parent) {
        return (JXItemPkView) ViewUtils.inflate(parent, R.layout.saturn__home_jx_item_pk);
    }

    public LinearLayout getCarContainer() {
        return carContainer;
    }

    public CallalinImageView getCarImg1() {
        return carImg1;
    }

    public CallalinImageView getCarImg2() {
        return carImg2;
    }

    public CallalinImageView getCarImg3() {
        return carImg3;
    }

    public LinearLayout getCarLayout1() {
        return carLayout1;
    }

    public LinearLayout getCarLayout2() {
        return carLayout2;
    }

    public LinearLayout getCarLayout3() {
        return carLayout3;
    }

    public TextView getCarText1() {
        return carText1;
    }

    public TextView getCarText2() {
        return carText2;
    }

    public TextView getCarText3() {
        return carText3;
    }

    public TextView getCarVs() {
        return carVs;
    }

    public MultiLineFlowLayout getTagLayout() {
        return tagLayout;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The label container must exist in the layout, since the next line calls into it and
        // would throw on a null result.
        tagLayout = (MultiLineFlowLayout) findViewById(R.id.layout_label_container);
        // Extra tags beyond one line are not shown, which keeps the item at a fixed height.
        tagLayout.setMaxLineNumber(1);

        // Unlike the tag layout, the car lookups are not used here, so a missing id only leaves
        // its field null until a caller touches it.
        carContainer = findViewById(R.id.layout_car_container);

        carLayout1 = findViewById(R.id.layout_car_container_1);
        carImg1 = findViewById(R.id.iv_car_1);
        carText1 = findViewById(R.id.tv_car_1);

        carLayout2 = findViewById(R.id.layout_car_container_2);
        carImg2 = findViewById(R.id.iv_car_2);
        carText2 = findViewById(R.id.tv_car_2);

        carLayout3 = findViewById(R.id.layout_car_container_3);
        carImg3 = findViewById(R.id.iv_car_3);
        carText3 = findViewById(R.id.tv_car_3);
        // The "vs" text is looked up with the third slot's views but is kept in its own field,
        // apart from the three container, image and text triples.
        carVs = findViewById(R.id.tv_car_3_vs);
    }

    /**
     * Each setter only replaces the stored reference: the view tree is not changed, so later
     * getters return the new object while the screen still shows the inflated child.
     */
    public void setCarContainer(LinearLayout carContainer) {
        this.carContainer = carContainer;
    }

    public void setCarImg1(CallalinImageView carImg1) {
        this.carImg1 = carImg1;
    }

    public void setCarImg2(CallalinImageView carImg2) {
        this.carImg2 = carImg2;
    }

    public void setCarImg3(CallalinImageView carImg3) {
        this.carImg3 = carImg3;
    }

    public void setCarLayout1(LinearLayout carLayout1) {
        this.carLayout1 = carLayout1;
    }

    public void setCarLayout2(LinearLayout carLayout2) {
        this.carLayout2 = carLayout2;
    }

    public void setCarLayout3(LinearLayout carLayout3) {
        this.carLayout3 = carLayout3;
    }

    public void setCarText1(TextView carText1) {
        this.carText1 = carText1;
    }

    public void setCarText2(TextView carText2) {
        this.carText2 = carText2;
    }

    public void setCarText3(TextView carText3) {
        this.carText3 = carText3;
    }

    public void setCarVs(TextView carVs) {
        this.carVs = carVs;
    }

    public void setTagLayout(MultiLineFlowLayout tagLayout) {
        this.tagLayout = tagLayout;
    }

    /**
     * Returning `this` makes the item view itself the root that an `ItemView` consumer adds to its
     * list.
     */
    @Override
    public View getView() {
        return this;
    }
}
