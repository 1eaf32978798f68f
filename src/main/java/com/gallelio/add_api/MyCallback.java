/*
 * A JsonCallback whose start and finish hooks do nothing, so no shared headers or parameters are
 * added.
 */
package com.gallelio.add_api;

import android.app.Activity;

import com.lzy.okgo.request.base.Request;

@SuppressWarnings("unchecked")
public abstract class MyCallback<T> extends JsonCallback<T> {

  public MyCallback() {
  }

  /**
   * The activity argument is accepted but not stored.
   */
  public MyCallback(Activity activity) {
  }

  @Override
  public void onStart(Request<T, ? extends Request> request) {
    // 不添加公共的请求头或参数
  }

  @Override
  public void onFinish() {
  }

}
