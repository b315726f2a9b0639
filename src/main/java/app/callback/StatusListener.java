package app.callback;

/**
 * 通用状态监听接口
 */
public interface StatusListener {
    /**
     * @param type 类型标识
     * @param code 状态码
     */
    void onEvent(String type, int code);

    /**
     * @param code 错误码
     * @param msg  错误信息
     */
    void onError(int code, String msg);

    /**
     * Takes no arguments, unlike onEvent and onError, so it carries no code or message.
     */
    void onDone();
}
