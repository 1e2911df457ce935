/*
 * Callback run after each fetchMessages attempt, whatever its outcome.
 */
package mercury.api;

/**
 * 消息收取完毕监听器
 */
public interface FinishListener {

    public void onFinish();

}
