/*
 * Serializable body of the book search response: a list of books whose fields are all public
 * Strings, read directly by the search adapter and activities.
 */
package com.weldaro.lum.searchview;

import java.io.Serializable;
import java.util.List;

public class SearchDataBean  implements Serializable {
    private static final long serialVersionUID = -9066426514857146434L;
    public List<BooksBean> books;
    public static class BooksBean  implements Serializable {
        private static final long serialVersionUID = 8693676519150386735L;
        public String b;
        public String i;
        public String bn;
        public String a;
        public String q;
        public String canPublish;
    }

}
