package cn.callalin.android.saturn.owners.publish.advance.model;

/**
 * An image in the rich editor: the local file picked (imgPath), its uploaded url, its size and
 * the description typed under it.
 */
public class EditImageModel extends AbsEditBaseModel {
    public String url;
    public String imgPath;
    public int width;
    public int height;
    public String description;

    public EditImageModel() {
        super(Type.Edit_Image, true);
    }
}
