package cn.callalin.android.sdk.priv.logic.stat.track.click;

import java.io.Serializable;

/**
 * Where a click on an ad went down and up, in global (screen) and local (view) coordinates.
 */
public class ClickLocation implements Serializable {

    public int gDownX;
    public int gDownY;
    public int gUpX;
    public int gUpY;
    public int lDownX;
    public int lDownY;
    public int lUpX;
    public int lUpY;

    public int getGDownX() {
        return gDownX;
    }

    public void setGDownX(int gDownX) {
        this.gDownX = gDownX;
    }

    public int getGDownY() {
        return gDownY;
    }

    public void setGDownY(int gDownY) {
        this.gDownY = gDownY;
    }

    public int getGUpX() {
        return gUpX;
    }

    public void setGUpX(int gUpX) {
        this.gUpX = gUpX;
    }

    public int getGUpY() {
        return gUpY;
    }

    public void setGUpY(int gUpY) {
        this.gUpY = gUpY;
    }

    public int getLDownX() {
        return lDownX;
    }

    public void setLDownX(int lDownX) {
        this.lDownX = lDownX;
    }

    public int getLDownY() {
        return lDownY;
    }

    public void setLDownY(int lDownY) {
        this.lDownY = lDownY;
    }

    public int getLUpX() {
        return lUpX;
    }

    public void setLUpX(int lUpX) {
        this.lUpX = lUpX;
    }

    public int getLUpY() {
        return lUpY;
    }

    public void setLUpY(int lUpY) {
        this.lUpY = lUpY;
    }
}
