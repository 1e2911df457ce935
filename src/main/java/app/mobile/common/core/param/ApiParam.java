package app.mobile.common.core.param;

import app.http.NameValuePair;

/**
 * A name and value posted to an api.
 */
public class ApiParam extends NameValuePair {

    public ApiParam(String name, String value) {
        super(name, value);
    }
}
