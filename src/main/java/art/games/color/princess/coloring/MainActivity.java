/*
 * Returns false for showNavigationAndStatusBar and gives the base activity a fixed game name.
 */
package art.games.color.princess.coloring;

import com.app.newziyou.BaseMainActivity;

public class MainActivity extends BaseMainActivity {

    @Override
    public boolean showNavigationAndStatusBar() {
        return false;
    }

    @Override
    public String getGameName() {
        return "newZiyouTuse";
    }

}
