package cn.callalin.android.saturn.owners.publish.advance.model;

public class AbsEditBaseModel implements java.io.Serializable, ISaturnBaseModel {

    /** The kinds of rows; the service value is what the saved content calls each kind. */
    public enum Type {
        Edit_Paragraph(1), Edit_Image(2), Edit_Title(3);

        private final int serviceValue;

        Type(int serviceValue) {
            this.serviceValue = serviceValue;
        }

        public int getServiceValue() {
            return serviceValue;
        }
    }

    /** Fixed by each kind of row, so parsing a row's JSON never changes it. */
    public final Type type;
    public boolean openMenu;
    public boolean canDrag;
    public boolean showMenu;
    public boolean isDragged;
    /** The editor's whole list of rows, which this row is one of. */
    public java.util.List<AbsEditBaseModel> dataList;

    public AbsEditBaseModel(Type type) {
        this.type = type;
    }
}
