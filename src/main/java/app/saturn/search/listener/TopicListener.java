package app.saturn.search.listener;

public interface TopicListener {
    boolean getType();
}
