/*
 * Supplies driving-school information through one fetch method.
 */
package app.saturn.model.provider;

import cn.callalin.android.saturn.sdk.model.SchoolInfo;

/**
 * 获取约驾校信息
 *
 */
public interface SchoolInfoProvider {

    SchoolInfo fetchSchoolInfo();

}
