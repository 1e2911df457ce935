package cn.callalin.android.core.webview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

/**
 * A web page's title bar: back, title and close, the options button, a progress bar under it, and a URL editor
 * (the URL field, a clear button and cancel) laid over the title row, hidden until asked for.
 */
public class TitleBarView extends LinearLayout implements ItemView {

    private final Button btnBrowserBack;
    private final TextView titleTextView;
    private final Button btnBrowserClose;
    private final Button btnBrowserOption;
    private final LinearLayout urlEditorView;
    private final EditText urlContentEditText;
    private final Button delContent;
    private final Button btnCancel;
    private final ProgressBar progressBar;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout bar = new FrameLayout(context);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        btnBrowserBack = button(context, "返回");
        titleTextView = new TextView(context);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setSingleLine(true);
        titleTextView.setTextColor(Color.BLACK);
        btnBrowserClose = button(context, "关闭");
        btnBrowserOption = button(context, "更多");
        btnBrowserOption.setVisibility(INVISIBLE);
        titleRow.addView(btnBrowserBack);
        titleRow.addView(titleTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(btnBrowserClose);
        titleRow.addView(btnBrowserOption);
        bar.addView(titleRow);

        urlEditorView = new LinearLayout(context);
        urlEditorView.setGravity(Gravity.CENTER_VERTICAL);
        urlEditorView.setBackgroundColor(Color.WHITE);
        urlContentEditText = new EditText(context);
        urlContentEditText.setSingleLine(true);
        delContent = button(context, "×");
        btnCancel = button(context, "取消");
        urlEditorView.addView(urlContentEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        urlEditorView.addView(delContent);
        urlEditorView.addView(btnCancel);
        urlEditorView.setVisibility(INVISIBLE);
        bar.addView(urlEditorView);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(INVISIBLE);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static Button button(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        return button;
    }

    @Override
    public View getView() {
        return this;
    }

    public Button getBtnBrowserBack() {
        return btnBrowserBack;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public Button getBtnBrowserClose() {
        return btnBrowserClose;
    }

    public Button getBtnBrowserOption() {
        return btnBrowserOption;
    }

    public View getUrlEditorView() {
        return urlEditorView;
    }

    public EditText getUrlContentEditText() {
        return urlContentEditText;
    }

    public Button getDelContent() {
        return delContent;
    }

    public Button getBtnCancel() {
        return btnCancel;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
