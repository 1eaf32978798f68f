/*
 * Holds one boolean flag, false until setFirstPage is called, and read back through isFirstPage.
 */
package com.weldaro.lum.bean;

public class PageFirBean {
    private boolean isFirstPage;

    public boolean isFirstPage() {
        return isFirstPage;
    }

    public void setFirstPage(boolean firstPage) {
        isFirstPage = firstPage;
    }
}
