/*
 * Changes the password by posting the old and new values, each passed through Digests.encrypt, to
 * the change-password endpoint.
 */
package account.verify;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import app.lib.android.core.crypto.Digests;
import app.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class PasswordApi extends AuthApi {

    public void changePassword(String oldPassword, String newPassword)
            throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("oldPassword", Digests.encrypt(oldPassword)));
        params.add(new NameValuePair("newPassword", Digests.encrypt(newPassword)));
        // The response is never read, so the method returns normally unless httpPost throws.
        httpPost("/change-password/submit.htm", params);
    }
}
