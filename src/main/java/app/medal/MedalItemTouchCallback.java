package app.medal;

public class MedalItemTouchCallback implements java.io.Serializable {

    public MedalItemTouchCallback() {
    }

    public MedalItemTouchCallback(app.medal.MedalDragListener arg0) {
    }
}
