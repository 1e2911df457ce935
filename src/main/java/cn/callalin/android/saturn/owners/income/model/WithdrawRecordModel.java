package cn.callalin.android.saturn.owners.income.model;

/**
 * One withdrawal request: its status (0 in review, 1 approved, 2 refused), when it was made, the
 * amount, and the reason given when it was refused. showReason is the row's own state: whether
 * the reason is unfolded.
 */
public class WithdrawRecordModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public int status;
    public long createTime;
    public String money;
    public String reason;
    public transient boolean showReason;
}
