package app.answer.fragment;

import app.core.util.ToastUtils;

import app.answer.share.OverScrollHelper;

/**
 * Shows a toast when the user over-scrolls past the first or last question.
 */
public class FirstLastQuestionListener implements OverScrollHelper.OnOverScrollListener {

    public FirstLastQuestionListener() {
    }

    @Override
    public void onStartOverScroll() {
        ToastUtils.showToast("已经是第一题了");
    }

    @Override
    public void onEndOverScroll() {
        onLastQuestion();
    }

    /**
     * Past the last question; a subclass may do more here instead.
     */
    public void onLastQuestion() {
        ToastUtils.showToast("已经是最后一题了");
    }
}
