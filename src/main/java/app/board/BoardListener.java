/*
 * Callbacks from the board view for setup, zoom, brush movement, item touches and the load result.
 */
package app.board;

/**
 * 数绘棋盘回调
 */
public interface BoardListener {
    void onBoardInit();

    void onScaleChanged(float scale);

    void onBrushMove(int px, int py, int viewX, int viewY);

    void onTouchItem(int groupId, int identify);

    void onBoardLoaded(boolean ok);
}
