package cn.callalin.android.saturn.core.ui;

public class ImageAttachmentView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final android.view.View imageUploadDataList;

    public ImageAttachmentView(android.content.Context context) {
        this(context, null);
    }

    public ImageAttachmentView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        imageUploadDataList = new android.view.View(context);
        addView(imageUploadDataList);
    }

    public android.view.View getImageUploadDataList() {
        return imageUploadDataList;
    }

    public Object updatePhotos(cn.callalin.android.saturn.core.db.data.DraftData arg0, boolean arg1) {
        return null;
    }

    public boolean showSelectPhoto() {
        return false;
    }

    public Object parseImageResult(android.content.Intent arg0, int arg1, int arg2) {
        return null;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
