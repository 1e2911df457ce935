/*
 * Drives the web view title bar: binds a TitleBarModel to the view's title, buttons, progress bar
 * and optional URL editor, and routes clicks. Back, close and option clicks go to the
 * TitleBarActionListener, while the clear, cancel and title clicks manage the URL editor locally.
 * When the URL is editable, tapping the title opens the editor, and an editor submit normalizes
 * the text and hands it to the UrlSubmitListener. The showProgressBar and urlEditable fields set
 * in bindModel later gate updateProgress and setUrl.
 */
package app.webview.titlebar;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.TextView;

import app.core.utils.Logger;
import app.core.util.StringUtils;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.core.webview.model.TitleBarModel;
import cn.callalin.android.core.webview.view.TitleBarView;
import cn.callalin.android.framework.core.R;

public class TitleBarPresenter extends BasePresenter2<TitleBarView, TitleBarModel> implements View.OnClickListener {
	
	public UrlSubmitListener urlSubmitListener;
	public AlphaAnimation progressDismissAnimation;
	
	public boolean showProgressBar;
	public boolean urlEditable;

	public TitleBarPresenter(TitleBarView view) {
		super(view);
	}
	
	public interface TitleBarActionListener {
		public void onBack();
        public void onClose();
        public void onOption();
	}
	
	public TitleBarActionListener actionListener;	
	public void setActionListener(TitleBarActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public interface UrlSubmitListener {
		public void onUrlSubmit(String url);
	}

	@Override
	public void bindModel(TitleBarModel model) {
		// 进度条动画
		this.progressDismissAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(view.getContext(), R.anim.core__webview_progress_dismiss);
		// 浏览器基本操作事件
		view.getBtnBrowserOption().setOnClickListener(this);
		view.getBtnBrowserBack().setOnClickListener(this);
		view.getBtnBrowserClose().setOnClickListener(this);
		view.getDelContent().setOnClickListener(this);
		view.getBtnCancel().setOnClickListener(this);
		// Click listeners are set before this check, so a null model still leaves the buttons
		// working, while showProgressBar and urlEditable stay false.
		if (model == null) {
            return;
        }

		showProgressBar = model.isShowProgressBar();
		if(model.getTitle() != null){
			view.getTitleTextView().setText(model.getTitle());
		}

		// 右上角按钮
        if (!model.isHideRightButton()) {
            view.getBtnBrowserOption().setVisibility(View.VISIBLE);
        }

        // 左上角返回按钮
        if(!model.isShowBackButton()) {
        	// Hidden as INVISIBLE, so the button still keeps its space in the bar.
        	view.getBtnBrowserBack().setVisibility(View.INVISIBLE);
        }

        // 地址编辑行为
        this.urlEditable = model.isUrlEditable();
        if (urlEditable) {
			view.getUrlContentEditText().setText(model.getUrl());
			// Only an editable URL makes the title clickable, which is the only way onClick
			// reaches showUrlEditor.
			view.getTitleTextView().setOnClickListener(this);
			view.getUrlContentEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					String urlContent = view.getUrlContentEditText().getText().toString();
					// Returning true consumes the action, so empty text never submits.
					if (StringUtils.isEmpty(urlContent)) {
						// 空Url不允许提交
						return true;
					}
					if (isSubmitKey(actionId, event)) {
						if (!urlContent.startsWith("file:///") && !URLUtil.isNetworkUrl(urlContent)) {
							urlContent = "http://" + urlContent;
						}
						if (urlSubmitListener != null) {
							urlSubmitListener.onUrlSubmit(urlContent);
						}
						hideUrlEditor();
						hideKeyboard();
					}
					// Returning false leaves the action to the default handling, including for
					// keys that do not submit.
					return false;
				}
			});
		}
	}
	
	public void setViewVisible(boolean visible){
        if(visible){
            this.view.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the whole bar from layout, unlike the INVISIBLE used for single
            // buttons.
            this.view.setVisibility(View.GONE);
        }
    }
	
	public final void hideUrlEditor() {
		view.getUrlEditorView().setVisibility(View.INVISIBLE);
	}

	public final void showUrlEditor() {
		view.getUrlEditorView().setVisibility(View.VISIBLE);
		// Puts the cursor at the end of the current URL text.
		view.getUrlContentEditText().setSelection(view.getUrlContentEditText().length());
	}
	
	public final void hideKeyboard() {
		try {
			InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Errors from the input method service are logged and swallowed.
			manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			Logger.log("exception", e.getMessage());
		}
	}
	
	/**
	 * 是否为提交操作
	 */
	public final boolean isSubmitKey(int actionId, KeyEvent event) {
		// Submits on the IME Go action or on the down event of an Enter press, so the up event of
		// the same press does not submit twice.
		return actionId == EditorInfo.IME_ACTION_GO
				|| (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN);
	}

	@Override
	public void onClick(View v) {
		// Editor views are handled before the listener check, so they work even without an
		// actionListener.
		if (v == view.getDelContent()) {
			view.getUrlContentEditText().setText("");
			return;
		} else if (v == view.getTitleTextView()) {
			showUrlEditor();
			return;
		} else if (v == view.getBtnCancel()) {
			hideUrlEditor();
			return;
		}

		// Back, close and option clicks are dropped when no actionListener is set.
		if (actionListener != null) {
            if (v == view.getBtnBrowserBack()) {
                actionListener.onBack();
            } else if (v == view.getBtnBrowserClose()) {
                actionListener.onClose();
            } else if (v == view.getBtnBrowserOption()){
                actionListener.onOption();
            }
        }
    }

	public void updateProgress(int progress) {
		if (showProgressBar) {
			// At 100 the dismiss animation is attached and the bar hidden; any lower value shows
			// the bar again, so a new load brings it back.
			if (progress == 100) {
				view.getProgressBar().setAnimation(progressDismissAnimation);
				view.getProgressBar().setVisibility(View.INVISIBLE);
			} else {
				view.getProgressBar().setVisibility(View.VISIBLE);
			}
			view.getProgressBar().setProgress(progress);
		}
	}

	public void setUrl(String url) {
		// Ignored unless the URL is editable; in that case the title also shows the URL.
		if (urlEditable) {
			setTitle(url);
			view.getUrlContentEditText().setText(url);
		}
	}

	public void setTitle(CharSequence title) {
		view.getTitleTextView().setText(title);
	}
	
	public void setRightButtonVisible(boolean visible){
		if(visible){
			view.getBtnBrowserOption().setVisibility(View.VISIBLE);
		} else {
			view.getBtnBrowserOption().setVisibility(View.INVISIBLE);
		}
	}

	public void hideCloseButton() {
        view.getBtnBrowserClose().setVisibility(View.INVISIBLE);
    }

	public void showCloseButton() {
	    view.getBtnBrowserClose().setVisibility(View.VISIBLE);
    }
	
	public void setUrlSubmitListener(UrlSubmitListener urlSubmitListener) {
		this.urlSubmitListener = urlSubmitListener;
	}
}
