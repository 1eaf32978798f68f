package com.weldaro.lum.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A shelf row: either a section header (tag name, with a "more" mark) or a book.
 */
public class MySection extends SectionEntity<Book> {
    private boolean isMore;

    public MySection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        // isMore is set only for headers. The book constructor leaves it false.
        this.isMore = isMore;
    }

    public MySection(Book book) {
        super(book);
    }

    public boolean isMore() {
        return isMore;
    }
}
