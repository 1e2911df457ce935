/*
 * Response model whose payload is one GoodAtData, alongside the error fields inherited from
 * BaseErrorModel; data stays null until set.
 */
package cn.callalin.android.saturn.owners.model.response;

import app.base.lib.saturn.owners.model.GoodAtData;

import cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel;

public class GoodAtDataResponse extends BaseErrorModel {
    public GoodAtData data;

    public GoodAtData getData() {
        return data;
    }

    public void setData(GoodAtData data) {
        this.data = data;
    }
}
