/*
 * Book introduction record holding its own Integer id, the book's Long id and the intro text. It
 * is Serializable, so it can travel inside CollBookBean and HistoryBookBean, which each hold one.
 */
package com.ixverix.book.model;

import java.io.Serializable;

public class Intro implements Serializable  {
    private static final long serialVersionUID = 2959035551147176235L;
    private Integer id;

    private Long book_id;

    private String book_intro;

    /**
     * Any of the three values may be null, because all three are boxed or object types.
     */
    public Intro(Integer id, Long book_id, String book_intro) {
        this.id = id;
        this.book_id = book_id;
        this.book_intro = book_intro;
    }

    public Intro() {
    }

    public Long getBook_id() {
        return book_id;
    }

    public String getBook_intro() {
        return book_intro;
    }

    public Integer getId() {
        return id;
    }

    public void setBook_id(Long book_id) {
        this.book_id = book_id;
    }

    public void setBook_intro(String book_intro) {
        this.book_intro = book_intro;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
