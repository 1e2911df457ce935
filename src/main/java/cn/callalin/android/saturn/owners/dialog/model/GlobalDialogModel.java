package cn.callalin.android.saturn.owners.dialog.model;

public class GlobalDialogModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    /** The dialog to pop up; null when there is none. */
    public DialogData popConfig;
    /** Where the next fetch goes on from, once this dialog was shown. */
    public long cursor;

    public DialogData getPopConfig() {
        return popConfig;
    }

    public long getCursor() {
        return cursor;
    }

    /** The dialog's picture, text, button text and the link its button opens. */
    public static class DialogData implements java.io.Serializable {
        public String imageUrl;
        public String tip;
        public String buttonText;
        public String actionLink;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTip() {
            return tip;
        }

        public String getButtonText() {
            return buttonText;
        }

        public String getActionLink() {
            return actionLink;
        }
    }
}
