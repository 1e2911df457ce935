package cn.callalin.android.saturn.owners.model.response;

public class RankingTabResponse implements java.io.Serializable {
    public Object data;

    public Object getData() {
        return data;
    }
}
