/*
 * Plain data holder for a detail record: a date, cover URL, name, author and summary as strings,
 * plus an item list of any type, each read and written through a getter and a setter.
 */
package app.model.detail;

import java.util.List;

public class DetailInfo {

    public String date;
    public String coverUrl;
    public String name;
    public String author;
    public String summary;
    /**
     * Item types are open; setItems stores the given list reference, and getItems returns that
     * same list.
     */
    public List<Object> items;


    public String getDate() {
        return date;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<Object> getItems() {
        return items;
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }

    // Does nothing.
    public void setTime(long time) {
    }

}
