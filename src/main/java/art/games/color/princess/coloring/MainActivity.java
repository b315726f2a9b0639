package art.games.color.princess.coloring;

import com.app.newziyou.Tivitcaemohy;

public class MainActivity extends Tivitcaemohy {

    @Override
    public boolean showNavigationAndStatusBar() {
        return false;
    }

    @Override
    public String getGameName() {
        return "newZiyouTuse";
    }

}
