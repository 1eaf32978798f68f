// Stand-in for the sticky section decoration library (com.gavin.com.library), not served by any registry:
// names each list position's group (null: no group) and makes the view drawn as that group's header.
package com.gavin.com.library.listener;

import android.view.View;

public interface PowerGroupListener {
    String getGroupName(int position);

    View getGroupView(int position);
}
