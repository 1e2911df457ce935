package app.saturn.search.listener;

public class OnKeywordChangedListener implements java.io.Serializable {

    public static class SearchKeywordEvent implements java.io.Serializable {

        public SearchKeywordEvent() {
        }

        public SearchKeywordEvent(String arg0) {
        }
    }
}
