/*
 * Callback that builds the View for one data item at a position.
 */
package com.zenvalio.cardslideview;

import android.content.Context;
import android.view.View;

public interface CardHandler<T> {

    View onBind(Context context, T data, int position);
}
