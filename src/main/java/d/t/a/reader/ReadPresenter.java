/*
 * Drives chapter loading for the reading screen. loadCategory fetches a book's chapter list and
 * hands it to the view. loadChapter downloads chapter texts one after another, decrypts each and
 * writes it to local storage under its title. Results reach the view through onChaptersReceived,
 * onChapterUpdated and onLoadFinished. The current download's Subscription is held so that a new
 * loadChapter call or detachView can cancel it, and detachView also unsubscribes the chapter-list
 * request.
 */
package d.t.a.reader;

import android.util.Log;

import com.ixverix.book.model.ChapterListBean;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.model.SingleChapterContent;
import com.ixverix.book.model.impl.YMBookModelImpl;

import app.api.ApiClient;
import app.book.core.read.bean.ChapterItem;
import app.book.core.reader.contract.ReadContract;
import app.book.db.CollBookManager;
import app.book.util.AesUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ReadPresenter extends BasePresenter<ReadContract.View> implements ReadContract.Presenter {
    private static final String TAG = "ReadPresenter";
    private Subscription subscription;
    private rx.Subscriber<ChapterListBean> chapterListSubscriber;

    @Override
    public void loadCategory(CollBookBean bean) {
        chapterListSubscriber = new rx.Subscriber<ChapterListBean>() {
            @Override
            public void onNext(ChapterListBean chapterListBean) {
                // Any other code ends the loading as a failure.
                if (chapterListBean.getCode() == 200) {
                    view.onChaptersReceived(chapterListBean.getResult().getChapters());
                } else {
                    view.onLoadFinished();
                }
            }

            @Override
            public void onError(Throwable t) {
                Log.e("RRRRRRR", "getChapterInfo onError===");
                view.onLoadFinished();
            }

            @Override
            public void onCompleted() {

            }
        };
        ApiClient.getInstance().getChapterList(chapterListSubscriber, bean.getId().intValue());
    }

    @Override
    public void detachView() {
        super.detachView();
        if (subscription != null) {
            subscription.cancel();
        }
        if (chapterListSubscriber != null) {
            chapterListSubscriber.unsubscribe();
        }
    }

    @Override
    public void loadChapter(String bookId, List<ChapterItem> chapters) {
        int size = chapters.size();
        // A new batch cancels any batch still running, so only the latest request keeps
        // downloading.
        if (subscription != null) {
            subscription.cancel();
        }
        List list = new ArrayList<>(chapters.size());
        // Titles are queued in request order, and concat delivers the Singles one at a time in
        // that order, so each poll yields the next chapter's title. E.g. for chapters A, B, C,
        // currentTitle starts as A, becomes B after A is written, then C.
        ArrayDeque<String> titles = new ArrayDeque<>(chapters.size());
        for (int i = 0; i < size; ++i) {
            ChapterItem chapterInfo = chapters.get(i);
            list.add(YMBookModelImpl.getInstance().getSingleBookChapters(Integer.parseInt(chapterInfo.getBookId()), chapterInfo.getChapterId()));
            titles.add(chapterInfo.getTitle());
        }

        Single.concat(list).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SingleChapterContent>() {
            // Set when the subscriber is created, so it already holds the first chapter's title
            // before any result arrives.
            public String currentTitle = titles.poll();

            @Override
            public void onSubscribe(Subscription s) {
                s.request(Integer.MAX_VALUE);
                // Saved so that a later loadChapter or detachView can cancel this batch.
                subscription = s;
            }

            @Override
            public void onNext(SingleChapterContent singleChapterContent) {
                // A failed write ends the loading as a failure. The title still advances, so later
                // chapters keep their correct titles.
                try {
                    CollBookManager.getInstance().writeFile(bookId, currentTitle, AesUtil.decrypt(singleChapterContent.getResult().getContent()));
                    view.onChapterUpdated();
                } catch (Exception e) {
                    e.printStackTrace();
                    view.onLoadFinished();
                }
                currentTitle = titles.poll();
            }

            @Override
            public void onError(Throwable t) {
                // 只有第一章就下载失败时才通知界面
                if (chapters.get(0).getTitle().equals(currentTitle)) {
                    view.onLoadFinished();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
