/*
 * A plain View subclass that only passes the context and attributes to View, so it can be declared
 * in layouts, where its pattern comes from the background.
 */
package com.app.newziyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 装饰页的图案背景（图案由布局背景给出）。
 */
public class PatternBackgroundView extends View {

    public PatternBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
