/*
 * Holds one chapter's text as the single string under result, still in the form the server sent.
 */
package com.ixverix.book.model;

/**
 * One chapter's text, encrypted: AesUtil.decrypt reads it.
 */
public class SingleChapterContent extends BaseResponseBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
