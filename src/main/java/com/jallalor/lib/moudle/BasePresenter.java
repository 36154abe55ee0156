/*
 * Presenter contract that binds to and releases a BaseView.
 */
package com.jallalor.lib.moudle;

public interface BasePresenter<T extends BaseView> {

    void attachView(T view);

    void detachView();

}
