package app.webview.html5.asteroid;

/**
 * A page life-cycle event for an applet page (onCreate, onResume, onBack, ...) with its JSON data,
 * or null when it carries none.
 */
public class CallbackData {
    private final String name;
    private String jsonData;

    public CallbackData(String name, String jsonData) {
        this.name = name;
        this.jsonData = jsonData;
    }

    public String getName() {
        return name;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
