package cn.callalin.android.saturn.owners.carclub.list;

/**
 * One car club: a tag of the community that users join.
 */
public class CarClub implements java.io.Serializable {
    public long id;
    public String name;
    public String logo;
    public String introduction;
    public int memberCount;
}
