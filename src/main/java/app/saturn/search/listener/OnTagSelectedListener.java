package app.saturn.search.listener;

public class OnTagSelectedListener implements java.io.Serializable {

    public static class TagChangeEvent implements java.io.Serializable {

        public TagChangeEvent() {
        }

        public TagChangeEvent(cn.callalin.android.saturn.sdk.model.TagDetailJsonData arg0, boolean arg1) {
        }
    }
}
