/*
 * Callbacks around one image compression: start, success with the output file, or failure.
 */
package com.weldaro.lum.luban;

import java.io.File;

public interface OnCompressListener {
    /**
     * 压缩开始前调用，可以在方法内启动 loading UI
     */
    void onStart();

    /**
     * 压缩成功后调用，返回压缩后的图片文件
     *
     */
    void onSuccess(File file);

    /**
     * 当压缩过程出现问题时调用
     */
    void onError(Throwable e);
}
