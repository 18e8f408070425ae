/*
 * Reader data contract that mixes RxJava 1, with an rx.Observable for search, and RxJava 2, with
 * an io.reactivex.Single for one chapter.
 */
package com.ixverix.book.model;

import io.reactivex.Single;

import rx.Observable;

public interface IReaderBookModel {
    Observable<SearchBookEntity> searchBook(String bookName, int page);
    Single<SingleChapterContent> getSingleBookChapters(int book_id, int chapter_id);
}
