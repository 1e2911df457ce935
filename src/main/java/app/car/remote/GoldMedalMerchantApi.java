/*
 * Declares a fetch of gold-medal merchants for a city, starting at an integer offset, delivered as
 * a Single list.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.model.GoldMedalMerchantEntity;

import io.reactivex.Single;

import java.util.List;

/**
 * 金牌商户列表
 */
public interface GoldMedalMerchantApi {

    Single<List<GoldMedalMerchantEntity>> fetchGoldMedalMerchants(String cityCode, int offset);
}
