package com.example.common.core;

/**
 * Root of the MVP view interfaces. Declared in Java so that implementers may take the messages as
 * String or String?.
 */
public interface BaseMvpView {
    void showLoding(String msg);

    void hideLoding();

    void showerr(String err);
}
