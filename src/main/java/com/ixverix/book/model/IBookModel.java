/*
 * Search contract that returns an RxJava 2 Observable of results for a book name and page.
 */
package com.ixverix.book.model;

import io.reactivex.Observable;

public interface IBookModel {
    Observable<SearchBookEntity> searchBook(String bookName, int page);
}
