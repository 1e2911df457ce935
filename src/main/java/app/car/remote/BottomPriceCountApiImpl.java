/*
 * Implements BottomPriceCountApi by building a new InquiryBottomPriceCountRequest on each call and
 * returning its Single; this class itself holds no state between calls.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.lib.model.entity.InquiryBottomPriceCount;

import io.reactivex.Single;

import app.carlist.request.InquiryBottomPriceCountRequest;

public class BottomPriceCountApiImpl implements BottomPriceCountApi {

    @Override
    public Single<InquiryBottomPriceCount> fetchBottomPriceCount() {
        return new InquiryBottomPriceCountRequest().toSingle();
    }
}
