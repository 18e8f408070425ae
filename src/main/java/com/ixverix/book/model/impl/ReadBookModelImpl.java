/*
 * Fetches one chapter's content through the Retrofit service built by the base class and returns
 * it as an RxJava 2 Single. getInstance returns a new object on every call, not a shared one.
 * Because of that, and because the base class builds a client per call, each request gets its own
 * HTTP client and reads the current login headers.
 */
package com.ixverix.book.model.impl;

import com.ixverix.book.model.IReaderBookModel;
import com.ixverix.book.model.SearchBookEntity;
import com.ixverix.book.model.SingleChapterContent;
import com.ixverix.book.model.net.MBaseModelImpl;

import app.api.ApiService;

import com.google.gson.GsonBuilder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

public class ReadBookModelImpl extends MBaseModelImpl implements IReaderBookModel {
    /**
     * Parses a JSON string with a default Gson instance. Malformed input makes Gson throw instead
     * of returning null.
     */
    private SingleChapterContent convertToBean(String data) {
        return new GsonBuilder().create().fromJson(data, SingleChapterContent.class);
    }
    public static ReadBookModelImpl getInstance() {
        return new ReadBookModelImpl();
    }

    @Override
    public Single<SingleChapterContent> getSingleBookChapters(int bookId, int cpid) {
        // The service proxy is created from a freshly built Retrofit on each call, so the headers
        // captured for it reflect the token and session id stored at this moment.
        return getRetrofitObject().create(ApiService.class).getChapterContent(bookId, cpid).flatMap(new Function<SingleChapterContent, SingleSource<? extends SingleChapterContent>>() {
            @Override
            public SingleSource<? extends SingleChapterContent> apply(@NonNull final SingleChapterContent singleChapterContent) throws Exception {
                return Single.create(new SingleOnSubscribe<SingleChapterContent>() {
                    @Override
                    public void subscribe(@NonNull SingleEmitter<SingleChapterContent> e) throws Exception {
                                // Re-emits the fetched chapter unchanged. An upstream error never
                                // reaches this function and goes straight to the subscriber.
                                e.onSuccess(singleChapterContent);
                    }
                });
            }
        });
    }

    @Override
    public rx.Observable<SearchBookEntity> searchBook(String name, int page) {
        return null;
    }
}
