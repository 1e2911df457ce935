package cn.callalin.android.saturn.core.event;

public class ImageAttachmentUpdateEvent implements java.io.Serializable {
}
