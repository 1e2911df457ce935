package cn.callalin.android.saturn.owners.publish.advance.model;

/**
 * A paragraph of text in the rich editor.
 */
public class EditParagraphModel extends AbsEditBaseModel {
    public String text;

    public EditParagraphModel() {
        super(Type.Edit_Paragraph, true);
    }
}
