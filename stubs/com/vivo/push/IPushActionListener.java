// Stand-in for the vivo push SDK (com.vivo.push): the vivo push service isn't there; the listener is told the state code of a push switch.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
