/*
 * Holds a banner list; each BannerBean pairs a bannerUrl with a linked string, and both the list
 * and its entries are Serializable.
 */
package com.weldaro.lum.bean;

import java.io.Serializable;
import java.util.List;

public class ServerNewsBean implements Serializable {

    public List<BannerBean> banner;

    public static class BannerBean implements Serializable {

        public String linked;
        public String bannerUrl;

        private static final long serialVersionUID = -1756481775059447117L;
    }

    private static final long serialVersionUID = -3109737071352639223L;
}
