/*
 * Holds one category as an id and a name, with getters only.
 */
package com.ixverix.book.model;

import java.io.Serializable;

/**
 * One category under a top entry of BookCategoryBean; serializable so a page can take the list as an
 * argument.
 */
public class CategoryGroup implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
