package com.ixverix.book.model;

/**
 * The shelf as the book-detail presenter hands it out; no caller reads its contents.
 */
public class BookShelfBean {
}
