/*
 * Holds one reading position that BookRecordBeanDao stores and reads back: bookId is the table
 * key, chapter and pagePos are plain ints.
 */
package com.ixverix.book.model;

/**
 * Reading position of one book (table BOOK_RECORD_BEAN): chapter index and page in it.
 */
public class BookRecordBean {
    private String bookId;
    private int chapter;
    private int pagePos;

    public BookRecordBean(String bookId, int chapter, int pagePos) {
        this.bookId = bookId;
        this.chapter = chapter;
        this.pagePos = pagePos;
    }

    /**
     * The empty constructor and the setters let an existing object be filled field by field, as
     * the DAO's three-argument readEntity does.
     */
    public BookRecordBean() {
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }
}
