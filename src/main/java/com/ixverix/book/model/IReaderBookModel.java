package com.ixverix.book.model;

import f.a.k0;

import q.g_2;

public interface IReaderBookModel {
    /**
     * Name search taking the same arguments as IBookModel.searchBook.
     */
    g_2<SearchBookEntity> searchBook(String bookName, int page);
    k0<SingleChapterContent> getSingleBookChapters(int book_id, int chapter_id);
}
