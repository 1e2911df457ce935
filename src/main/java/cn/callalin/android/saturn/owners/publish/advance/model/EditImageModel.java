package cn.callalin.android.saturn.owners.publish.advance.model;

public class EditImageModel extends AbsEditBaseModel {

    public EditImageModel() {
        super(Type.Edit_Image);
    }

    public String url;
    public String imgPath;
    public int width;
    public int height;
    public String description;
}
