/*
 * Holds the rank kinds as a plain list of id and name pairs, with getters only.
 */
package com.ixverix.book.model;

import java.util.List;

/**
 * The kinds of rank the server keeps.
 */
public class RankGroupInfo extends BaseResponseBean {
    private List<BookType> result;

    public List<BookType> getResult() {
        return result;
    }

    public static class BookType {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
