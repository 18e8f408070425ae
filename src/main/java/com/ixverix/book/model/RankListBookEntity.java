package com.ixverix.book.model;

import java.util.List;

/**
 * The books of one rank, best first.
 */
public class RankListBookEntity extends BaseResposeBean {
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
