/*
 * Holds the category tree two levels deep: each top entry has an id, a name and a list of
 * CategoryGroup children.
 */
package com.ixverix.book.model;

import java.util.List;

/**
 * The category tree: one top entry per reader gender, each with its categories.
 */
public class BookCategoryBean extends BaseResponseBean {
    private List<BookCategory> result;

    public List<BookCategory> getResult() {
        return result;
    }

    public static class BookCategory {
        private int id;
        private String name;
        /**
         * Its elements are Serializable, so the list can be passed whole.
         */
        private List<CategoryGroup> childlist;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CategoryGroup> getChildlist() {
            return childlist;
        }
    }
}
