/*
 * Contract for views: error reporting, loading display and an AutoDispose converter that ties
 * streams to the view's lifecycle.
 */
package com.fentania.module.common.base;

import com.uber.autodispose.AutoDisposeConverter;

public interface BaseView {

  void onError(Throwable e);


  void showLoading();

  void hideLoading();

  <T> AutoDisposeConverter<T> bindAutoDispose();
}
