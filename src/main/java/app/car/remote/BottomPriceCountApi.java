/*
 * Declares one fetch that returns an InquiryBottomPriceCount as an RxJava Single, which emits one
 * value or an error.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.model.entity.InquiryBottomPriceCount;

import io.reactivex.Single;

public interface BottomPriceCountApi {

    Single<InquiryBottomPriceCount> fetchBottomPriceCount();
}
