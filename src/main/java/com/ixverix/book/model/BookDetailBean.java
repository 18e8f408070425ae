/*
 * Its result is a single CollBookBean rather than a page or a list.
 */
package com.ixverix.book.model;

/**
 * One book with its intro, counts and first chapter (text encrypted like SingleChapterContent).
 */
public class BookDetailBean extends BaseResponseBean {
    private CollBookBean result;

    public CollBookBean getResult() {
        return result;
    }
}
