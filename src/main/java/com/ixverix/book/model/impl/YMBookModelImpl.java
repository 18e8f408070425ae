/*
 * Passes chapter-text requests on to ReadBookModelImpl and adds nothing of its own. Each
 * getInstance call gives a fresh object, and getSingleBookChapters returns exactly what the other
 * model's method of the same name returns for the same book and chapter ids.
 */
package com.ixverix.book.model.impl;

import com.ixverix.book.model.SingleChapterContent;
import com.ixverix.book.model.net.MBaseModelImpl;

import io.reactivex.Single;

public class YMBookModelImpl extends MBaseModelImpl {
    public final static String TAG = "https://reader.example";


    /**
     * Private so that objects come only from getInstance.
     */
    private YMBookModelImpl() {

    }

    /**
     * Each call builds a new object; nothing is cached.
     */
    public static YMBookModelImpl getInstance() {
        return new YMBookModelImpl();
    }


    /**
     * Delegates entirely to ReadBookModelImpl with the same ids.
     */
    public Single<SingleChapterContent> getSingleBookChapters(int bookId, int cpid) {
        return ReadBookModelImpl.getInstance().getSingleBookChapters(bookId, cpid);
    }
}
