package com.jallalor.lib.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the Xl screens: sets the layout, then finds the views, binds the clicks and loads the
 * data, in that order. Every view passed to setOnClick reports its clicks to processClick.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListener();

    public abstract void initData();

    public abstract void processClick(View v);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initListener();
        initData();
    }

    public <E extends View> E findView(int viewId) {
        return findViewById(viewId);
    }

    public <E extends View> void setOnClick(E view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }
}
