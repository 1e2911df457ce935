package app.android.car.lib.ui.dialog.callback;

import app.core.base.view.BaseView;

import cn.callalin.drunkremind.android.lib.model.entity.InquiryBottomPriceCount;

/**
 * Told how many have asked for the bottom price; the failures of that count (network, refused) come to the
 * two others.
 */
public interface ClueNetCallback extends BaseView {
    void onBottomPriceCount(InquiryBottomPriceCount count);

    void onSubmitNoop(String exceptionMessage);

    void onVerifyNoop(int errorCode, String errorMessage);
}
