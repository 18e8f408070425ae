package com.ixverix.book.model;

import f.a.b0;

/**
 * Searches books by name; page selects which results page.
 */
public interface IBookModel {
    b0<SearchBookEntity> searchBook(String bookName, int page);
}
