package cn.callalin.android.qichetoutiao.lib.detail;

/**
 * The dealer an article is about: its name, phone and address.
 */
public class DealerInfo {

    public String companyName;
    public String phone;
    public String address;

}
