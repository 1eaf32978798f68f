/*
 * Looks up the roster cell's name and avatar views once, when the holder is built, so binding a
 * student only has to set text and image on these public fields.
 */
package com.weldaro.lum.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldaro.lum.R;

/**
 * One student of the login roster (item_gv_stu): avatar and name.
 */
public class LoginStudentHolder extends RecyclerView.ViewHolder {
    public TextView mGvStuName;
    public ImageView mStuIcon;

    public LoginStudentHolder(View itemView) {
        super(itemView);
        // The casts assume item_gv_stu has a TextView and an ImageView with these ids; an id
        // missing from the layout leaves its field null.
        mGvStuName = (TextView) itemView.findViewById(R.id.gv_stu_name);
        mStuIcon = (ImageView) itemView.findViewById(R.id.stu_icon);
    }
}
