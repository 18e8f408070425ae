/*
 * Holds a topic's books directly as the result list, with no page wrapper.
 */
package com.ixverix.book.model;

import java.util.List;

/**
 * The books of one topic.
 */
public class SubjectListBean extends BaseResponseBean {
    private List<CollBookBean> result;

    public List<CollBookBean> getResult() {
        return result;
    }
}
