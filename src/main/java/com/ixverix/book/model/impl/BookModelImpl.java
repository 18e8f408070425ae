/*
 * Supplies one shared instance of this model, created on first request, plus a chapter lookup by
 * id that callers reach through it.
 */
package com.ixverix.book.model.impl;

import com.ixverix.book.model.SingleChapterContent;

import io.reactivex.Single;

public class BookModelImpl {

    private static BookModelImpl bookModel;

    public static BookModelImpl getInstance() {
        // The unlocked check skips locking once the instance exists. The check inside the lock
        // stops two threads that both saw null from each creating one.
        if (bookModel == null) {
            synchronized (BookModelImpl.class) {
                if (bookModel == null) {
                    bookModel = new BookModelImpl();
                }
            }
        }
        return bookModel;
    }

    public Single<SingleChapterContent> getChapterInfo(String chapterId) {
        return null;
    }

}
