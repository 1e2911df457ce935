/*
 * Sends the user's price range and subscription choice from DnaSettings to the user DNA create
 * endpoint and returns the raw ApiResponse.
 */
package app.car.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.drunkremind.android.ui.DnaSettings;

import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建用户DNA数据
 * subscribe - 是否订阅
 * priceRange - 价格区间
 */
public class UserDnaCreate extends CarApiBase {

    public ApiResponse create(DnaSettings dnaSettings) throws InternalException, ApiException, HttpException {
        String url = "/api/open/user-dna/create.htm";
        List<NameValuePair> params = new ArrayList<>();
        // Both values are sent in string form, so an unset range goes out as "-1", the same marker
        // httpGet treats as having no saved range.
        params.add(new NameValuePair("priceRange", "" + dnaSettings.getPriceRange()));
        params.add(new NameValuePair("subscribe", "" + dnaSettings.getSubscribe()));
        return httpPost(url, params);
    }
}
