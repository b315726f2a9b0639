/*
 * Single callback that carries levelOpen and nextTouchGroupId to the listener.
 */
package app.board;

/**
 * 道具按钮回调
 */
public interface TipListener {
    void onTip(int levelOpen, int nextTouchGroupId);
}
