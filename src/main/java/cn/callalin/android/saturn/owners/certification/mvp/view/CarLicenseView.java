package cn.callalin.android.saturn.owners.certification.mvp.view;

/**
 * The licence photo of a car certification: the photo (tap to pick one from the album) and the
 * button that takes it with the licence reader.
 */
public class CarLicenseView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {

    public interface OnChoosePhotoClickListener {
        void onChoosePhotoClick();
    }

    public final android.widget.ImageView photoView;
    public final android.widget.TextView takePhotoButton;
    public OnChoosePhotoClickListener onChoosePhotoClickListener;

    public CarLicenseView(android.content.Context context) {
        this(context, null);
    }

    public CarLicenseView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        photoView = new android.widget.ImageView(context);
        photoView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        photoView.setBackgroundColor(0xFFDDDDDD);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (160 * getResources().getDisplayMetrics().density)));
        takePhotoButton = new android.widget.TextView(context);
        takePhotoButton.setText("拍摄行驶证");
        takePhotoButton.setGravity(android.view.Gravity.CENTER);
        takePhotoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (onChoosePhotoClickListener != null) {
                    onChoosePhotoClickListener.onChoosePhotoClick();
                }
            }
        });
        addView(takePhotoButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnChoosePhotoClickListener(OnChoosePhotoClickListener listener) {
        this.onChoosePhotoClickListener = listener;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
