package cn.callalin.android.saturn.owners.publish.advance.model;

public class EditParagraphModel extends AbsEditBaseModel {

    public EditParagraphModel() {
        super(Type.Edit_Paragraph);
    }

    public String text;
}
