/*
 * Gives the rest of the app one place to read and write shelf books, their chapter contents and
 * reading records in the greenDAO database, plus a few file operations for a book's cache. A
 * lazily created singleton takes the shared DaoSession from DaoManager, so every caller works
 * against the same session. Writes run either on the calling thread or through an async session's
 * runInTx, which runs them on greenDAO's background executor. Deletes by book id use query-built
 * bulk deletes, and two methods wrap work in RxJava Singles that run only when subscribed.
 */
package app.book.db;

import android.util.Log;

import com.ixverix.book.YMApplication;
import com.ixverix.book.model.BookRecordBean;
import com.ixverix.book.model.ChapterContent;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.model.dao.BookRecordBeanDao;
import com.ixverix.book.model.dao.ChapterContentDao;
import com.ixverix.book.model.dao.CollBookBeanDao;
import com.ixverix.book.model.dao.DaoSession;

import d.t.a.reader.AppPaths;
import app.book.util.AppConstants;
import app.book.util.BookReader;
import app.book.util.FileUtil;
import app.book.util.IoUtils;
import app.book.util.SpUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class CollBookManager {
    private static final String TAG = "CollBookManager";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile CollBookManager instance;

    private DaoSession daoSession;

    private CollBookBeanDao collBookBeanDao;

    /**
     * Getting DaoManager here opens the database on first use, so the first getInstance call may
     * do disk work.
     */
    private CollBookManager() {
        daoSession = DaoManager.getInstance().getSession();
        collBookBeanDao = daoSession.getCollBookBeanDao();
    }

    public static CollBookManager getInstance() {
        if (null == instance) {
            synchronized (CollBookManager.class) {
                // Checked again inside the lock so two racing threads cannot each build an
                // instance.
                if (null == instance) {
                    instance = new CollBookManager();
                }
            }
        }
        return instance;
    }


    public void saveChapters(List<ChapterContent>  list) {
        try {
            // The whole list is written in one transaction, and chapters with an existing key are
            // overwritten. A failure is only logged, so the caller gets no signal, and the debug
            // log after the catch runs either way.
            daoSession.getChapterContentDao().insertOrReplaceInTx(list);
        } catch (Exception e) {
            Log.e("RRRRRR", "getChapterContentDao error " + e.toString());
            e.printStackTrace();
        }
        Log.d(TAG, "saveBookChaptersWithAsync: 进行存储");
    }

    /**
     * 保存CollBook
     * @param collBook
     */
    public void saveCollBook(CollBookBean collBook) {
        if (collBook.getChapters() != null) {
            try {
                // Chapters are stored first, each step has its own catch, and a chapter failure
                // does not stop the book row from being written.
                daoSession.getChapterContentDao().insertOrReplaceInTx(collBook.getChapters());
            } catch (Exception e) {
                Log.e("RRRRRR", "saveCollBookWithAsync error " + e.toString());
                e.printStackTrace();
            }
        }
        try {
            collBookBeanDao.insertOrReplace(collBook);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存CollBook，并发送加入书架的事件
     * @param collBook
     */
    private void saveCollBookAndNotify(CollBookBean collBook) {
        if (collBook.getChapters() != null) {
            try {
                daoSession.getChapterContentDao().insertOrReplaceInTx(collBook.getChapters());
            } catch (Exception e) {
                Log.e("RRRRRR", "saveCollBookWithAsync error " + e.toString());
                e.printStackTrace();
            }
        }
        try {
            collBookBeanDao.insertOrReplace(collBook);
            // The add-to-shelf event is posted only when insertOrReplace succeeds, because both
            // share this try block. Subscribers to the rxbus_add_book tag receive the saved bean.
            com.hwangjr.rxbus.RxBus.get().post("rxbus_add_book", collBook);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存多本书籍
     * @param collBookBeans
     */
    public void saveBooks(List<CollBookBean> collBookBeans) {
        // Unlike the single-book saves, exceptions here reach the caller.
        collBookBeanDao.insertOrReplaceInTx(collBookBeans);
    }

    public void saveBookToShelf(CollBookBean collBookBean) {
        // The added flag is written to shared preferences before the row, so it is set even if the
        // insert then throws.
        SpUtils.put(YMApplication.getApplicationInstance(), AppConstants.IS_ADDED_KEY, Boolean.TRUE);
        collBookBeanDao.insertOrReplace(collBookBean);
    }

    public void saveRecord(BookRecordBean bookRecord) {
        daoSession.getBookRecordBeanDao().insertOrReplace(bookRecord);
    }

    /**
     * 异步保存书籍
     * @param collBook
     */
    public void saveBookAsync(final CollBookBean collBook) {
        // The save runs later on the async session's executor, so this returns before the book is
        // stored and the event is posted from that background thread.
        daoSession.startAsyncSession()
                .runInTx(
                        () -> saveCollBookAndNotify(collBook)
                );
    }

    /**
     * 删除一本书的所有章节
     * @param collBook
     */
    public void deleteChapters(CollBookBean collBook) {
        // String concatenation turns the id into text to match the String parameter. For example,
        // an id of 42 becomes "42".
        deleteChaptersById("" + collBook.getId());
    }


    /**
     * 删除书籍的本地缓存
     */
    public void deleteCacheFiles(String id) {
        // The id is appended straight to BOOK_DIR with no separator inserted between them.
        FileUtil.deleteFile(AppPaths.BOOK_DIR + id);
    }

    public void deleteChaptersById(String id) {
        // Rows are removed with one SQL DELETE without loading them. Entities already loaded into
        // the session stay attached.
        daoSession.getChapterContentDao()
                .queryBuilder()
                .where(ChapterContentDao.Properties.Book_id.eq(id))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteRecordById(String id) {
        daoSession.getBookRecordBeanDao()
                .queryBuilder()
                .where(BookRecordBeanDao.Properties.BookId.eq(id))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除书籍的本地缓存和章节
     * @param collBook
     */
    public Single<OperationResult> removeBookCache(final CollBookBean collBook) {
         // Nothing runs until subscription, on the subscriber's scheduler. The cache folder is
         // removed before the chapter rows, so an exception there skips the chapter delete and
         // goes to onError.
         return Single.create(new SingleOnSubscribe<OperationResult>() {
            @Override
            public void subscribe(SingleEmitter<OperationResult> emitter) throws Exception {
            try {
                deleteCacheFiles("" + collBook.getId());
                deleteChaptersById("" + collBook.getId());

                // OperationResult carries no data and only signals completion.
                emitter.onSuccess(new OperationResult());
            }catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }

            }
        });
    }

    public void deleteBook(CollBookBean book) {
        // Removes the shelf row, then the chapters and reading record for the same id, as three
        // separate statements.
        collBookBeanDao.delete(book);
        deleteChaptersById("" + book.getId());
        deleteRecordById("" + book.getId());
    }

    /**
     * 根据 bookId 查找章节
     * @param id
     */
    public Single<List<ChapterContent>> getBookChapters(final String id ) {
        return Single.create(new SingleOnSubscribe<List<ChapterContent>>() {
            @Override
            public void subscribe(SingleEmitter<List<ChapterContent>> emitter) throws Exception {
                // The query runs at subscription time. A book with no chapters yields an empty
                // list, not an error.
                emitter.onSuccess(
                        daoSession
                        .getChapterContentDao()
                        .queryBuilder()
                        .where(ChapterContentDao.Properties.Book_id.eq(id))
                        .list());
            }
        });
    }

    /**
     * 根据 bookId 查找阅读记录
     * @param bookId
     */
    public BookRecordBean findRecord(String bookId) {
        // unique() returns null when no record matches and throws if more than one does.
        return daoSession.getBookRecordBeanDao()
                .queryBuilder().where(BookRecordBeanDao.Properties.BookId.eq(bookId))
                .unique();
    }

    /**
     * 根据 bookId 查找章节
     * @param bookId
     */
    public List<ChapterContent> findChapters(String bookId) {

        return daoSession.getChapterContentDao()
                .queryBuilder()
                .where(ChapterContentDao.Properties.Book_id.eq(bookId))
                .list();
    }

    public CollBookBean findCollBook(String bookId) {
        return collBookBeanDao.queryBuilder().where(CollBookBeanDao.Properties.Id.eq(bookId)).unique();
    }

    /**
     *  根据 最后阅读时间
     */
    public List<CollBookBean> findCollBooksByLastRead() {
        // Most recently read books come first.
        return collBookBeanDao.queryBuilder().orderDesc(CollBookBeanDao.Properties.LastRead).list();
    }

    /**
     * 根据 bookId 查找阅读记录
     * @param bookId
     */
    public BookRecordBean findRecordByBookId(String bookId) {
        // Runs the same query as findRecord.
        return daoSession.getBookRecordBeanDao()
                .queryBuilder().where(BookRecordBeanDao.Properties.BookId.eq(bookId))
                .unique();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void saveChaptersAsync(List<ChapterContent> chapterContent) {
        // Queued on the async session like saveBookAsync. Because saveChapters has its own catch,
        // failures are only logged.
        daoSession.startAsyncSession()
                .runInTx( () -> saveChapters(chapterContent));
    }

    public void updateRecord(BookRecordBean bookRecordBean) {
        // insertOrReplace overwrites the row with the same key, so this behaves like saveRecord.
        daoSession.getBookRecordBeanDao().insertOrReplace(bookRecordBean);
    }

    public void writeFile(String folder, String bookId, String content) {
        // The target comes from BookReader.bookFile. FileWriter truncates existing content rather
        // than appending, an IOException is printed and dropped, and the writer is closed in
        // finally even after a failed write.
        File file = BookReader.bookFile(folder, bookId);
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file));
            bw.write(content);
            bw.flush();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bw);
        }
    }

    public void updateCollBook(CollBookBean coll) {
        collBookBeanDao.insertOrReplace(coll);
    }

    /**
     * 保存书籍到数据库
     * @param collBook
     */
    public void saveCollBookAsync(final CollBookBean collBook) {
        daoSession.startAsyncSession()
                .runInTx( () -> saveCollBook(collBook)
                );
    }
}
