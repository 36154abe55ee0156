/*
 * Provides a template for fixed-size dialogs: onCreate inflates the layout from getLayoutId and
 * sizes it 285 dp wide by getDialogHeightDp tall. It then calls initViews, bindClickListeners and
 * initData in that order. Subclasses look views up through findView, which caches lookups by id,
 * and register them with listenClick so that every click reaches handleClick.
 */
package com.daltara.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context context;
    protected View contentView;
    private SparseArray<View> viewCache;

    public BaseDialog(Context context) {
        this(context, ResUtil.style(context, "HkDialogStyle.Progress"));
        this.context = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Works only after onCreate has created viewCache and inflated contentView. A null lookup
     * result is stored too, and since get then returns null, the view is looked up again on the
     * next call.
     */
    public <E extends View> E findView(int viewId) {
        View view = viewCache.get(viewId);
        if (view == null) {
            view = contentView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (E) view;
    }

    public <E extends View> void listenClick(E view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    public abstract void bindClickListeners();

    public abstract void handleClick(View view);

    public abstract void initData();

    public abstract void initViews();

    protected abstract int getDialogHeightDp();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before any subclass hook runs, because initViews calls findView.
        viewCache = new SparseArray<View>();

        super.onCreate(savedInstanceState);
        LayoutInflater localLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = localLayoutInflater.inflate(getLayoutId(), null);
        ViewGroup.LayoutParams localLayoutParams = new ViewGroup.LayoutParams(DeviceUtil.getPixelsFromDp(context, 285), DeviceUtil.getPixelsFromDp(context, getDialogHeightDp()));
        setContentView(contentView, localLayoutParams);
        initViews();

        bindClickListeners();

        initData();
        // Runs after every subclass hook, so a subclass that needs a non-cancelable dialog must
        // call setCancelable after super.onCreate or this call overrides it.
        setCancelable(true);

    }
}
