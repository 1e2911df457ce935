/*
 * Asks the server whether applying for a role is allowed. fetchCanApply puts the role number into
 * the query string of a GET request and maps the response data onto CanApplyEntity's canApply flag
 * and reason text.
 */
package cn.callalin.android.saturn.owners.role.api;

import app.saturn.api.DelegatingApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.io.Serializable;

public class CanApplyApi extends DelegatingApi {
    public static class CanApplyEntity implements Serializable {
        public boolean canApply;
        public String reason;
    }

    public CanApplyEntity fetchCanApply(int role) throws InternalException, ApiException, HttpException {
        return httpGet("/api/open/tag/can-apply-manager.htm?role=" + role)
                .getData(CanApplyEntity.class);
    }
}
