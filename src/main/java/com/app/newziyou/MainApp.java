package com.app.newziyou;

import com.model.base.BaseApp;

public class MainApp extends BaseApp {

}
