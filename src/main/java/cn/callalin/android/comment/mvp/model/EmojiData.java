package cn.callalin.android.comment.mvp.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The emoji of the comment panel, one list per category, as the asset comment__emoj.data holds
 * them under the keys people, nature, objects, places and symbols.
 */
public class EmojiData implements java.io.Serializable {
    public List<String> people;
    public List<String> nature;
    public List<String> objects;
    public List<String> places;
    public List<String> symbols;

    public List<String> getPeople() {
        return people;
    }

    public List<String> getNature() {
        return nature;
    }

    public List<String> getObjects() {
        return objects;
    }

    public List<String> getPlaces() {
        return places;
    }

    public List<String> getSymbols() {
        return symbols;
    }

    /**
     * Fills this object with unmodifiable copies of source's lists (a missing list becomes empty)
     * and returns it.
     */
    public EmojiData unmodifiableCloneFrom(EmojiData source) {
        people = unmodifiableCopy(source.people);
        nature = unmodifiableCopy(source.nature);
        objects = unmodifiableCopy(source.objects);
        places = unmodifiableCopy(source.places);
        symbols = unmodifiableCopy(source.symbols);
        return this;
    }

    private static List<String> unmodifiableCopy(List<String> list) {
        return Collections.unmodifiableList(list == null ? new ArrayList<String>() : new ArrayList<>(list));
    }
}
