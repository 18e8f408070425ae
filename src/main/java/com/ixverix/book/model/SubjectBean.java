/*
 * Holds a list of topics, each an id, a title and a cover; BannerEntity reuses Subject for banners
 * that open a topic.
 */
package com.ixverix.book.model;

import java.util.List;

/**
 * The topics (book collections) of one reader gender.
 */
public class SubjectBean extends BaseResponseBean {
    private List<Subject> result;

    public List<Subject> getResult() {
        return result;
    }

    public static class Subject {
        private int id;
        private String title;
        private String cover;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }
    }
}
