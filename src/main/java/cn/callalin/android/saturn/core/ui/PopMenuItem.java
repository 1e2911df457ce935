package cn.callalin.android.saturn.core.ui;

public class PopMenuItem implements java.io.Serializable {
    public String text;
    public int image;
    public android.view.View.OnClickListener onClickListener;
    public boolean checked;

    public void setText(String text) {
        this.text = text;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setOnClickListener(android.view.View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
