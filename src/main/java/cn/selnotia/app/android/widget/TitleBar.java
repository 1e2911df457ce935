package cn.selnotia.app.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selnotia.app.android.R;
import cn.selnotia.app.android.databinding.SelnotiaTitleBarBinding;

/**
 * 标题栏：左侧图标、居中标题和右侧图标。
 */
public class TitleBar extends FrameLayout {
    /**
     * The two-argument inflate attaches the layout directly to this view.
     */
    public final SelnotiaTitleBarBinding binding;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        binding = SelnotiaTitleBarBinding.inflate(LayoutInflater.from(context), this);
        // This runs after the superclass constructor has applied the XML attributes, so it
        // overrides any android:background set in layout XML.
        setBackgroundResource(R.drawable.core__title_bar_drawable);
    }

    public ImageView getLeftIcon() {
        return binding.leftIcon;
    }

    public ImageView getRightIcon() {
        return binding.rightIcon;
    }

    public TextView getTitle() {
        return binding.title;
    }
}
