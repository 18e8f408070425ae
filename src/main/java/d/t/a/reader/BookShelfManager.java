/*
 * Keeps a process-wide singleton that adds books to the shelf and caches recommended books per
 * key. addToBookShelf first fetches the book's chapter list from the API. Only a 200 response
 * leads to saving the book through CollBookManager, recording the added flag in preferences and
 * broadcasting the book on RxBus under ADD_BOOK. putRecommendBooks stores recommendation lists in
 * a static map, and getRecommendBooks later draws entries from them and returns them as
 * CollBookBean objects.
 */
package d.t.a.reader;

import android.util.Log;
import android.widget.Toast;

import com.ixverix.book.YMApplication;
import com.ixverix.book.model.BannerEntity;
import com.ixverix.book.model.ChapterListBean;
import com.ixverix.book.model.CollBookBean;

import app.api.ApiClient;
import app.base.BaseView;
import app.book.db.CollBookManager;
import app.book.db.DaoManager;
import app.book.util.AppConstants;
import app.book.util.NumberFormatUtil;
import app.book.util.SpUtils;
import app.book.util.StringUtils;

import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

public class BookShelfManager {

    private static BookShelfManager instance;
    /**
     * Static, so cached lists last for the process and are shared by all callers; a later put for
     * the same key replaces the earlier list.
     */
    private static HashMap<Integer, List<BannerEntity.Result.RecommendBook>> recommendBooks = new HashMap<>();

    private BookShelfManager() {

    }

    public static BookShelfManager getInstance() {
        if (instance == null) {
            synchronized (BookShelfManager.class) {
                instance = new BookShelfManager();
            }
        }
        return instance;
    }

    public void addToBookShelf(CollBookBean book, BaseView baseView) {
        Subscriber<ChapterListBean> apiSubscriber = new Subscriber<ChapterListBean>() {
            @Override
            public void onNext(ChapterListBean chapterListBean) {
                // Any other code shows a toast with that code and leaves the book unsaved.
                if (chapterListBean.getCode() == 200) {
                    book.__setDaoSession(DaoManager.getInstance().getSession());
                    // Chapters already on the book are kept; the fetched list fills in only when
                    // there are none.
                    if (book.getChapters() == null || book.getChapters().size() == 0) {
                        book.setChapters(chapterListBean.getResult().getChapters());
                    }
                    // Stamps the add time as the last-read time, as yyyy-MM-dd HH:mm:ss with a
                    // space between date and time.
                    book.setLastRead(StringUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd' 'HH:mm:ss"));
                    // 这里加入书架
                    book.setAdd(true);
                    book.setIsColleced(true);
                    book.setIsUpdate(true);
                    Boolean isSuccess = true;
                    // A failed save shows a toast and skips the stored IS_ADDED_KEY flag and the
                    // ADD_BOOK call below.
                    try {
                        CollBookManager.getInstance().saveBookToShelf(book);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("RRRRRR", "addToBookShelfUtils error = " + e.toString());
                        Toast.makeText(YMApplication.getApplicationInstance(), "放入书架失败!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SpUtils.put(YMApplication.getApplicationInstance(), AppConstants.IS_ADDED_KEY, isSuccess);
                    RxBus.get().post(RxBusTags.ADD_BOOK, book);
                } else {
                    Toast.makeText(YMApplication.getApplicationInstance(), "放入书架失败!" + chapterListBean.getCode(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable t) {
                Toast.makeText(YMApplication.getApplicationInstance(), "放入书架失败!", Toast.LENGTH_SHORT).show();
                Log.e("RRRRRRR", "addToBookShelfUtils onError===");
            }

            @Override
            public void onCompleted() {
            }
        };
        // The request is asynchronous: this returns at once and every result arrives in the
        // subscriber above.
        ApiClient.getInstance().getChapterList(apiSubscriber, book.getId().intValue());
    }


    // 从该 key 下缓存的推荐书籍中随机取出一组
    public List<CollBookBean> getRecommendBooks(int genId) {
        // Returns null, not an empty list, when nothing was ever put for genId.
        List<BannerEntity.Result.RecommendBook> rawBooks = recommendBooks.get(genId);
        if (rawBooks == null) {
            return null;
        }
        List<CollBookBean> books = new ArrayList<>();
        // Each value in ids is used as an index into rawBooks, so it must lie in 0..size-1.
        int[] ids = NumberFormatUtil.randomDistinctInts(0, rawBooks.size() - 1);
        for (int i = 0; i < ids.length; i++) {
            books.add(rawBooks.get(ids[i]).getInfo());
        }
        return books;
    }

    public void putRecommendBooks(int genId, List<BannerEntity.Result.RecommendBook> books) {
        recommendBooks.put(genId, books);
    }
}
