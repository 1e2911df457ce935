package cn.callalin.android.saturn.owners.publish.advance.model;

public class EditTitleModel extends AbsEditBaseModel {

    public EditTitleModel() {
        super(Type.Edit_Title);
    }

    public String text;
    public int maxCount;
    public String titleHint;
}
