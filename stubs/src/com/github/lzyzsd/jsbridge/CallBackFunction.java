// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge), not served by any registry: receives the
// answer of the other side.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
