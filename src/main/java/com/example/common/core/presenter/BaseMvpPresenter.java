package com.example.common.core.presenter;

import com.example.common.core.BaseMvpView;

/**
 * Presenter base holding the attached view. Declared in Java so that callers may read the view
 * both as mvpView and as getMvpView().
 */
public abstract class BaseMvpPresenter<V extends BaseMvpView> {
    private V mvpView;

    public void attachView(V view) {
        mvpView = view;
    }

    public V getMvpView() {
        return mvpView;
    }
}
