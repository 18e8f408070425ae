package com.ixverix.book.model.impl;

import com.ixverix.book.model.IReaderBookModel;
import com.ixverix.book.model.SearchBookEntity;
import com.ixverix.book.model.SingleChapterContent;
import com.ixverix.book.model.net.MBaseModelImpl;

import app.api.ApiService;

import d.h.b.g_2;

import f.a.k0;
import f.a.m0;
import f.a.o0;
import f.a.q0;
import f.a.t0.f_2;
import f.a.x0.o_2;

public class ReadBookModelImpl extends MBaseModelImpl implements IReaderBookModel {
    private SingleChapterContent convertToBean(String data) {
        return new g_2().d().n(data, SingleChapterContent.class);
    }
    /**
     * Returns a new object on every call; there is no shared instance.
     */
    public static ReadBookModelImpl getInstance() {
        return new ReadBookModelImpl();
    }

    @Override
    public k0<SingleChapterContent> getSingleBookChapters(int bookId, int cpid) {
        // A fresh Retrofit object is built for each request, so the headers reflect the
        // authorization and session values stored at the moment of this call. The received chapter
        // is passed on unchanged.
        return getRetrofitObject().create(ApiService.class).getChapterContent(bookId, cpid).a0(new o_2<SingleChapterContent, q0<? extends SingleChapterContent>>() {
            @Override
            public q0<? extends SingleChapterContent> apply(@f_2 final SingleChapterContent singleChapterContent) throws Exception {
                return k0.A(new o0<SingleChapterContent>() {
                    @Override
                    public void subscribe(@f_2 m0<SingleChapterContent> e) throws Exception {
                                e.onSuccess(singleChapterContent);
                    }
                });
            }
        });
    }

    @Override
    public q.g_2<SearchBookEntity> searchBook(String name, int page) {
        return null;
    }
}
