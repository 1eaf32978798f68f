/*
 * Holds a collection list whose CollectionBean entries each carry only bid, bookName and
 * bookPicture; serializing the object also serializes the list and every entry.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;
import java.util.List;

public class ServerCollectionBean implements Serializable {


    public List<CollectionBean> collection;

    public static class CollectionBean implements Serializable {

        public String bid;
        public String bookName;
        public String bookPicture;

        private static final long serialVersionUID = -1988956801124344566L;
    }

    private static final long serialVersionUID = -8987569967530127463L;
}
