/*
 * Holder contract: build a View from a Context, then bind the item data for a position.
 */
package com.weldaro.lum.shelf_banner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    /**
     * 创建View
     */
    View createView(Context context);

    /**
     * 绑定数据
     */
    void onBind(Context context, int position, T data);
}
