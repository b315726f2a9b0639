package app.callback;

/**
 * 通用结果回调接口
 *
 * @param <T> 结果数据类型
 */
public interface ResultCallback<T> {
    /**
     * 结果回调
     *
     * @param result 操作结果
     */
    void onResult(T result);
}
