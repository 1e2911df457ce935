package mercury.listener;

import cn.callalin.android.message.api.data.MessageRootData;

/**
 * 消息监听器
 */
public interface MessageListener {

    /**
     * 从服务器接收到消息
     * @param data   消息数据
     * @param userId 用户ID
     */
    void onMessagesReceived(MessageRootData data, String userId);

    /**
     * 主机被切换了
     */
    void onHostChanged(String newHost);

}
