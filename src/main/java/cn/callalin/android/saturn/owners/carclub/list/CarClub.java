package cn.callalin.android.saturn.owners.carclub.list;

public class CarClub implements java.io.Serializable {
}
