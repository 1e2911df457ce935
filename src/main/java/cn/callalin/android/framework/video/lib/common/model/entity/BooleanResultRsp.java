package cn.callalin.android.framework.video.lib.common.model.entity;

/**
 * A server answer that is only yes or no.
 */
public class BooleanResultRsp {

    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
