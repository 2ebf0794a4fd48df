package com.example.common.core;

import com.example.common.core.exception.ApiException;

import java.util.List;

/**
 * Callback of BaiduPresenter: the arguments of the request come back with its result. Declared in
 * Java because its implementers give args different nullability.
 */
public interface DataCall<T> {
    void success(T data, List<Object> args);

    void fail(ApiException e, List<Object> args);
}
