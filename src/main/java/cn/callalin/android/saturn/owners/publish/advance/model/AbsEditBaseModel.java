package cn.callalin.android.saturn.owners.publish.advance.model;

/**
 * A row of the car owners' rich editor: the title, a paragraph or an image. dataList is the
 * editor's live list of rows, which each row keeps to find its neighbours. The flags are the row's
 * state while it is dragged or its menu shows; only paragraphs and images can be dragged.
 */
public abstract class AbsEditBaseModel implements java.io.Serializable, ISaturnBaseModel {

    /**
     * The kind of a row. Its ordinal is the row's view type; its service value is the "type" the
     * server stores with each block of the content.
     */
    public enum Type {
        Edit_Title(0), Edit_Paragraph(1), Edit_Image(2);

        public final int serviceValue;

        Type(int serviceValue) {
            this.serviceValue = serviceValue;
        }

        public int getServiceValue() {
            return serviceValue;
        }
    }

    public Type type;
    public transient java.util.List<AbsEditBaseModel> dataList;
    public boolean openMenu;
    public boolean canDrag;
    public boolean showMenu;
    public boolean isDragged;

    public AbsEditBaseModel(Type type, boolean canDrag) {
        this.type = type;
        this.canDrag = canDrag;
    }
}
