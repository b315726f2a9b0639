/*
 * Application class that adds nothing beyond what ComApp already does.
 */
package com.app.newziyou;

import com.base.app.combasic.ComApp;

public class MainApp extends ComApp {

}
