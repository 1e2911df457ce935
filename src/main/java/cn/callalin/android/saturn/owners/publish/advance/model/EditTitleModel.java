package cn.callalin.android.saturn.owners.publish.advance.model;

/**
 * The title row of the rich editor: its text, the most characters it may hold, and its hint.
 */
public class EditTitleModel extends AbsEditBaseModel {
    public String text;
    public int maxCount;
    public String titleHint;

    public EditTitleModel() {
        super(Type.Edit_Title, false);
    }
}
