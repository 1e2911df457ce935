// Stand-in for the OPPO (HeyTap) push SDK (com.heytap.msp.push): the registration result callback.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerId);
}
