package com.ixverix.book.model;

import java.util.List;

/**
 * One page of the guess-you-like books.
 */
public class GuessLikeEntity extends BaseResposeBean {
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
