// Stand-in for China Telecom's one-key login SDK (cn.com.chinatelecom.account): told a request's result, a
// JSON string whose "result" is 0 on success.
package cn.com.chinatelecom.account.sdk;

public interface ResultListener {
    void onResult(String resultString);
}
