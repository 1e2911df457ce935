package app.medal;

public class MedalDragListener implements java.io.Serializable {
}
