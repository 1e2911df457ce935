/*
 * Saves a code in UserConfig under a key built from the MD5 of the phone number; an empty phone is
 * ignored.
 */
package app.vip.code;

import app.news.db.UserConfig;

import base.crypto.Md5Util;
import app.core.util.StringUtils;

public class VipCodeStore {

    public static void saveCode(String phone, String code) {
        if (StringUtils.isEmpty(phone)) {
            return;
        }

        UserConfig.putUserGene(cacheKey(phone), code);
    }

    public static String cacheKey(String phone) {
        return "_vip_code_key_" + Md5Util.md5(phone);
    }
}
