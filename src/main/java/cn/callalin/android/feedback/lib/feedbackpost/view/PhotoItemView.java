package cn.callalin.android.feedback.lib.feedbackpost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.framework.mvp.ItemView;
import cn.callalin.android.image.view.CallalinImageView;

/**
 * One cell of the photo grid: the photo (or the add-photo image) with a delete mark in its
 * corner.
 */
public class PhotoItemView extends FrameLayout implements ItemView {
    private final CallalinImageView photo;
    private final ImageView delete;

    public PhotoItemView(Context context) {
        this(context, null);
    }

    public PhotoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        int mark = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        photo = new CallalinImageView(context);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(photo, new LayoutParams(size, size, Gravity.CENTER));
        delete = new ImageView(context);
        delete.setImageResource(android.R.drawable.ic_delete);
        delete.setVisibility(GONE);
        addView(delete, new LayoutParams(mark, mark, Gravity.TOP | Gravity.END));
    }

    public static PhotoItemView newInstance(ViewGroup parent) {
        PhotoItemView view = new PhotoItemView(parent.getContext());
        // the grid's cell: PhotoItemPresenter sizes it when it binds
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public CallalinImageView getPhoto() {
        return photo;
    }

    public ImageView getDelete() {
        return delete;
    }

    @Override
    public View getView() {
        return this;
    }
}
