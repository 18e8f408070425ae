/*
 * Holds a book's catalogue as a list of ChapterContent, the same type the chapter table stores.
 */
package com.ixverix.book.model;

import java.util.List;

/**
 * A book's catalogue; purchased is set for the chapters the logged-in reader has bought.
 */
public class ChapterListBean extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private List<ChapterContent> chapters;

        public List<ChapterContent> getChapters() {
            return chapters;
        }
    }
}
