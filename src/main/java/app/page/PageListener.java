package app.page;

public interface PageListener {
    /** a start-up module is done */
    void onPluginExit(int type);
}
