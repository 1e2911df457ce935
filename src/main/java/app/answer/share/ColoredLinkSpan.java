/*
 * Base for clickable text spans that draw in the app's link color without an underline; subclasses
 * supply onClick.
 */
package app.answer.share;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.core.content.ContextCompat;

import cn.selnotia.app.android.R;

import org.jetbrains.annotations.NotNull;

/**
 * ClickableSpan 使用链接颜色，不显示下划线
 */
public abstract class ColoredLinkSpan extends ClickableSpan {
    public ColoredLinkSpan(@NotNull Context context) {
        // Resolved once, when the span is made, from the given context.
        this.linkColor = ContextCompat.getColor(context, R.color.selnotia__text_link_color);
    }

    public final int linkColor;

    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
        ds.linkColor = linkColor;
        ds.setColor(linkColor);
        ds.setUnderlineText(false);
    }
}
