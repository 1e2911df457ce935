package cn.callalin.android.feedback.lib.utils.urlBuilder.implement;

import cn.callalin.android.feedback.lib.utils.urlBuilder.interfaces.IProtocol;

public class ProtocolImp implements IProtocol {
    private Protocol protocol = Protocol.NONE;

    @Override
    public Protocol getProtocol() {
        return protocol;
    }

    @Override
    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }
}
