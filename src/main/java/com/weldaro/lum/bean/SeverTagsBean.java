/*
 * Holds a tags list whose TagsBean entries pair an int tid with a title.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;
import java.util.List;

public class SeverTagsBean implements Serializable {

    public List<TagsBean> tags;


    /**
     * A non-static inner class, so each TagsBean references an enclosing SeverTagsBean.
     */
    public class TagsBean implements Serializable {

        private static final long serialVersionUID = 7347974567474309470L;
        public int tid;
        public String title;
    }

    private static final long serialVersionUID = 3641402480424877035L;
}
