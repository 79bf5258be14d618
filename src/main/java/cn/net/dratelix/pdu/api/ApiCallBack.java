package cn.net.dratelix.pdu.api;

public interface ApiCallBack {
    /**
     * @param result      服务器应答文本
     * @param dpUpdated 应答中的dp数组是否已写入数据池
     */
    void onResponse(String result, boolean dpUpdated);

    /**
     * Runs on the main thread with the failure text, or with a network hint when there is no
     * connection.
     */
    void onError(String message);
}
