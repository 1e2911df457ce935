package cn.callalin.android.qichetoutiao.lib.entity;

import java.io.Serializable;

/**
 * A media account (tordaRia): its name, picture, text and subscriber count.
 */
public class TordaRiaEntity implements Serializable {

    public long tordaRiaId;
    public String name;
    public String avatar;
    public String summary;
    public int recommend;
    public long subscriptionCount;

}
