package cn.callalin.android.comment.mvp.model;

public class EmojiData implements java.io.Serializable {
    public Object people;
    public Object nature;
    public Object objects;
    public Object places;
    public Object symbols;

    public Object getPeople() {
        return people;
    }

    public Object getNature() {
        return nature;
    }

    public Object getObjects() {
        return objects;
    }

    public Object getPlaces() {
        return places;
    }

    public Object getSymbols() {
        return symbols;
    }

    public String unmodifiableCloneFrom(cn.callalin.android.comment.mvp.model.EmojiData arg0) {
        return null;
    }
}
