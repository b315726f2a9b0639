/*
 * Application subclass that inherits all behaviour from ComApp unchanged.
 */
package art.games.color.princess.coloring;

import com.base.app.combasic.ComApp;

public class MyApplication extends ComApp {
}
