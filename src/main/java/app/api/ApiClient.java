/*
 * Wraps every ApiService call in one pattern. service() takes the Retrofit from getRetrofitObject
 * and creates the ApiService proxy anew on each call. The endpoint's RxJava 2 Observable then goes
 * to subscribe, which runs it on the io scheduler, delivers on the main thread and feeds the
 * caller's RxJava 1 Subscriber. baseUrl and cacheDir are static and shared by every instance, and
 * the first construction that finds baseUrl null fills them. getInstance keeps one lazily built
 * client for the app.
 */
package app.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixverix.book.YMApplication;
import com.ixverix.book.model.AliPayModel;
import com.ixverix.book.model.AwardCoinDetailBean;
import com.ixverix.book.model.BannerEntity;
import com.ixverix.book.model.BaseResponseBean;
import com.ixverix.book.model.BookCategoryBean;
import com.ixverix.book.model.BookDetailBean;
import com.ixverix.book.model.ChapterListBean;
import com.ixverix.book.model.ChargeHistoryBean;
import com.ixverix.book.model.ChargeInfoBean;
import com.ixverix.book.model.GuessLikeEntity;
import com.ixverix.book.model.LoginInfoEntity;
import com.ixverix.book.model.NewBookEntity;
import com.ixverix.book.model.RankGroupInfo;
import com.ixverix.book.model.RankListBookEntity;
import com.ixverix.book.model.RefreshCodeEntity;
import com.ixverix.book.model.SearchBookEntity;
import com.ixverix.book.model.SubCategoryBookEntity;
import com.ixverix.book.model.SubjectBean;
import com.ixverix.book.model.SubjectListBean;
import com.ixverix.book.model.TaskInfo;
import com.ixverix.book.model.UserInfoBean;
import com.ixverix.book.model.WXModel;
import com.ixverix.book.model.net.MBaseModelImpl;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * The screens' way to the server: each call runs one ApiService request off the main thread and
 * hands its answer to the subscriber on the main thread. Unsubscribing the subscriber, or the end of
 * the lifecycle given, cancels the request.
 */
public class ApiClient extends MBaseModelImpl {
    /**
     * The server's address, ending in "/", and the HTTP cache folder: read from the manifest's
     * API_BASE_URL and the app's cache folder when the first client is made, unless set before.
     */
    public static String baseUrl;
    /**
     * Assigned only on the branch that reads baseUrl, so it is filled by the same construction as
     * baseUrl.
     */
    public static File cacheDir;

    /**
     * Created lazily by getInstance. Because the constructor is public, other code can still build
     * extra clients, and those share the static baseUrl and cacheDir.
     */
    private static ApiClient instance;

    public ApiClient() {
        // Only a construction that still finds baseUrl null reads the manifest; later ones skip
        // the lookup.
        if (baseUrl == null) {
            Context context = YMApplication.getApplicationInstance();
            try {
                // Bundle.getString returns null when API_BASE_URL is absent, which leaves baseUrl
                // null, so the next construction reads the manifest again.
                baseUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA).metaData.getString("API_BASE_URL");
            } catch (PackageManager.NameNotFoundException e) {
                // Wrapping the checked exception in an unchecked one keeps the constructor free of
                // a throws clause.
                throw new IllegalStateException(e);
            }
            cacheDir = context.getCacheDir();
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one client; every later call
     * takes the lock and returns the same object.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Built per call, so the headers carry the token stored at that moment.
     */
    private ApiService service() {
        return getRetrofitObject().create(ApiService.class);
    }

    /**
     * lifecycle may be null. In that case only unsubscribing the subscriber, or the request
     * ending, stops delivery.
     */
    private <T> void subscribe(Observable<T> request, Subscriber<T> subscriber, ObservableTransformer<T, T> lifecycle) {
        // subscribeOn puts the HTTP call on the io scheduler, and observeOn moves onNext, onError
        // and onCompleted to the main thread, so subscribers may touch views.
        Observable<T> answer = request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (lifecycle != null) {
            // Composed after observeOn, so when the lifecycle ends the stream is cut on its way to
            // the subscriber and the upstream request is disposed.
            answer = answer.compose(lifecycle);
        }
        // Called before subscribing, as RxJava 1 does in its own subscribe, so setup in onStart
        // comes before any event.
        subscriber.onStart();
        // The method references pass each event straight to the subscriber; the RxJava 2 chain
        // never checks whether that subscriber was unsubscribed.
        Disposable disposable = answer.subscribe(subscriber::onNext, subscriber::onError, subscriber::onCompleted);
        // This link is what makes cancellation work: unsubscribing the RxJava 1 subscriber
        // disposes the request. If the subscriber is already unsubscribed, RxJava 1 unsubscribes
        // the added link at once.
        subscriber.add(Subscriptions.create(disposable::dispose));
    }

    public void getBanner(Subscriber<BannerEntity> subscriber, int gender, LifecycleTransformer<BannerEntity> lifecycle) {
        // Passing the lifecycle ties the banner request to the screen that owns it. Methods that
        // pass null depend on the subscriber alone.
        subscribe(service().getBanner(gender), subscriber, lifecycle);
    }

    public void getGuessLikeBooks(Subscriber<GuessLikeEntity> subscriber, int gender, int page, LifecycleTransformer<GuessLikeEntity> lifecycle) {
        subscribe(service().getGuessLikeBooks(gender, page), subscriber, lifecycle);
    }

    public void getNewBooks(Subscriber<NewBookEntity> subscriber, int gender, int page, LifecycleTransformer<NewBookEntity> lifecycle) {
        subscribe(service().getNewBooks(gender, page), subscriber, lifecycle);
    }

    public void getBookCategories(Subscriber<BookCategoryBean> subscriber) {
        subscribe(service().getBookCategories(), subscriber, null);
    }

    /**
     * A category of 0 takes every category; sort 1 puts the most read first, others the newest.
     */
    public void getSubCategoryBooks(Subscriber<SubCategoryBookEntity> subscriber, int gender, int topCategory, int midCategory,
            int sort, int page) {
        subscribe(service().getSubCategoryBooks(gender, topCategory, midCategory, sort, page), subscriber, null);
    }

    public void getRankGroups(Subscriber<RankGroupInfo> subscriber, LifecycleTransformer<RankGroupInfo> lifecycle) {
        subscribe(service().getRankGroups(), subscriber, lifecycle);
    }

    public void getRankBooks(Subscriber<RankListBookEntity> subscriber, int gender, int type, int page,
            LifecycleTransformer<RankListBookEntity> lifecycle) {
        subscribe(service().getRankBooks(gender, type, page), subscriber, lifecycle);
    }

    public void searchBooks(Subscriber<SearchBookEntity> subscriber, String keyword, int page) {
        // The keyword goes out as a query parameter, which Retrofit percent-encodes.
        subscribe(service().searchBooks(keyword, page), subscriber, null);
    }

    public void getTopics(Subscriber<SubjectBean> subscriber, int gender) {
        subscribe(service().getTopics(gender), subscriber, null);
    }

    public void getTopicBooks(Subscriber<SubjectListBean> subscriber, int topicId) {
        subscribe(service().getTopicBooks(topicId), subscriber, null);
    }

    public void getBookDetail(Subscriber<BookDetailBean> subscriber, int bookId) {
        subscribe(service().getBookDetail(bookId), subscriber, null);
    }

    public void getChapterList(Subscriber<ChapterListBean> subscriber, int bookId) {
        subscribe(service().getChapterList(bookId), subscriber, null);
    }

    /**
     * Buys a VIP chapter with book coins; the answer is the reader's account after it (code 402
     * when the coins are short).
     */
    public void buyChapter(Subscriber<UserInfoBean> subscriber, int bookId, int chapterId) {
        subscribe(service().buyChapter(bookId, chapterId), subscriber, null);
    }

    public void thirdLogin(Subscriber<LoginInfoEntity> subscriber, String code, String type, String accessToken) {
        subscribe(service().thirdLogin(code, type, accessToken), subscriber, null);
    }

    public void refreshToken(Subscriber<RefreshCodeEntity> subscriber) {
        subscribe(service().refreshToken(), subscriber, null);
    }

    public void getUserInfo(Subscriber<UserInfoBean> subscriber) {
        subscribe(service().getUserInfo(), subscriber, null);
    }

    public void getTaskInfo(Subscriber<TaskInfo> subscriber) {
        subscribe(service().getTaskInfo(), subscriber, null);
    }

    public void checkIn(Subscriber<BaseResponseBean> subscriber) {
        subscribe(service().checkIn(), subscriber, null);
    }

    /**
     * Unlike most methods here, completeTask, getRewardLog, createWxPayOrder, createAliPayOrder
     * and getChargeHistory take the subscriber last.
     */
    public void completeTask(int taskId, Subscriber<BaseResponseBean> subscriber) {
        subscribe(service().completeTask(taskId), subscriber, null);
    }

    public void getRewardLog(int page, Subscriber<AwardCoinDetailBean> subscriber) {
        subscribe(service().getRewardLog(page), subscriber, null);
    }

    public void exchangeMoney(Subscriber<BaseResponseBean> subscriber) {
        subscribe(service().exchangeMoney(), subscriber, null);
    }

    public void getChargeProducts(Subscriber<ChargeInfoBean> subscriber) {
        subscribe(service().getChargeProducts(), subscriber, null);
    }

    public void createWxPayOrder(String payChannel, int productId, Subscriber<WXModel> subscriber) {
        subscribe(service().createWxPayOrder(payChannel, productId), subscriber, null);
    }

    public void createAliPayOrder(String payChannel, int productId, Subscriber<AliPayModel> subscriber) {
        subscribe(service().createAliPayOrder(payChannel, productId), subscriber, null);
    }

    public void getChargeHistory(int page, Subscriber<ChargeHistoryBean> subscriber) {
        subscribe(service().getChargeHistory(page), subscriber, null);
    }
}
