/*
 * Posts a name and card number to either the certified update endpoint or the submit endpoint,
 * with type fixed to idCard in both. The result is just whether the response reports success. The
 * two methods build identical parameter lists and differ only in the path.
 */
package account.verify;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class CertifiedApi extends AuthApi {

    public boolean updateCertified(String name, String cardNo) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("name", name));
        params.add(new NameValuePair("cardNo", cardNo));
        params.add(new NameValuePair("type", "idCard"));
        // Only isSuccess is read, and any data in the response is ignored.
        return httpPost("/certified/update.htm", params).isSuccess();
    }

    public boolean submitCertified(String name, String cardNo) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("name", name));
        params.add(new NameValuePair("cardNo", cardNo));
        params.add(new NameValuePair("type", "idCard"));
        return httpPost("/certified/submit.htm", params).isSuccess();
    }

}
