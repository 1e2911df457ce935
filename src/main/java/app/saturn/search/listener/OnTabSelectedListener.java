package app.saturn.search.listener;

public class OnTabSelectedListener implements java.io.Serializable {
}
