package cn.callalin.drunkremind.android.lib.buycar;

import cn.callalin.drunkremind.android.lib.base.PagingResponse;
import cn.callalin.drunkremind.android.model.CarInfo;

import java.io.Serializable;

/**
 * A page of the used car list; divide is the index where the cars beyond the filter begin, -1 when none.
 */
public class BuyCarListPagingResponse extends PagingResponse<CarInfo> implements Serializable {
    public int divide;

    public int getDivide() {
        return divide;
    }

    public void setDivide(int divide) {
        this.divide = divide;
    }
}
