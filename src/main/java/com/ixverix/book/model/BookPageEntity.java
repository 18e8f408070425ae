/*
 * The paged lists extend it unchanged, so all of them read getResult().getData().
 */
package com.ixverix.book.model;

import java.util.List;

/**
 * One page of books, as the store's lists answer it.
 */
public class BookPageEntity extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<CollBookBean> data;

        public List<CollBookBean> getData() {
            return data;
        }
    }
}
