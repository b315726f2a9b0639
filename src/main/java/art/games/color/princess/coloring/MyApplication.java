package art.games.color.princess.coloring;

import com.model.base.BaseApp;

public class MyApplication extends BaseApp {
}
