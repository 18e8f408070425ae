/*
 * Declares every server endpoint as a Retrofit method. The annotation gives the HTTP verb and
 * path, @Query values go into the URL, and @Field values go into a form-encoded body.
 * ApiClient.service() has Retrofit build the implementation from these declarations. Every method
 * returns an Observable except getChapterContent, which is a Single that yields one value or an
 * error. The POSTs without fields (refreshToken, checkIn, exchangeMoney) leave out
 * @FormUrlEncoded, because Retrofit rejects a form-encoded method that has no @Field.
 */
package app.api;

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
import com.ixverix.book.model.SingleChapterContent;
import com.ixverix.book.model.SubCategoryBookEntity;
import com.ixverix.book.model.SubjectBean;
import com.ixverix.book.model.SubjectListBean;
import com.ixverix.book.model.TaskInfo;
import com.ixverix.book.model.UserInfoBean;
import com.ixverix.book.model.WXModel;

import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's server, path by path (relative to ApiClient.baseUrl). Calls marked with a reader need
 * the login token, which MBaseModelImpl sends in the authorization header.
 */
public interface ApiService {
    /**
     * Paths have no leading slash, so they resolve under the path of baseUrl; a leading slash
     * would resolve from the host's root instead.
     */
    @GET("book/banner")
    Observable<BannerEntity> getBanner(@Query("gender") int gender);

    /**
     * Both ints are always sent, because an int cannot be null; page 0 goes out as page=0.
     */
    @GET("book/guess_like")
    Observable<GuessLikeEntity> getGuessLikeBooks(@Query("gender") int gender, @Query("page") int page);

    @GET("book/new")
    Observable<NewBookEntity> getNewBooks(@Query("gender") int gender, @Query("page") int page);

    @GET("book/category")
    Observable<BookCategoryBean> getBookCategories();

    /**
     * Query parameters are appended in declaration order, giving for example
     * book/category/books?gender=1&top_category=0&mid_category=0&sort=1&page=1.
     */
    @GET("book/category/books")
    Observable<SubCategoryBookEntity> getSubCategoryBooks(@Query("gender") int gender, @Query("top_category") int topCategory,
            @Query("mid_category") int midCategory, @Query("sort") int sort, @Query("page") int page);

    @GET("rank/groups")
    Observable<RankGroupInfo> getRankGroups();

    @GET("rank/books")
    Observable<RankListBookEntity> getRankBooks(@Query("gender") int gender, @Query("type") int type, @Query("page") int page);

    /**
     * A null keyword is left out of the URL, since Retrofit skips null query values; spaces and
     * other special characters are percent-encoded.
     */
    @GET("book/search")
    Observable<SearchBookEntity> searchBooks(@Query("keyword") String keyword, @Query("page") int page);

    @GET("topic/list")
    Observable<SubjectBean> getTopics(@Query("gender") int gender);

    /**
     * The Java parameter topicId is sent under the query name id.
     */
    @GET("topic/books")
    Observable<SubjectListBean> getTopicBooks(@Query("id") int topicId);

    /**
     * Has no reader marker, so book detail loads without a login.
     */
    @GET("book/detail")
    Observable<BookDetailBean> getBookDetail(@Query("book_id") int bookId);

    /** purchased marks what the reader bought when the token is sent */
    @GET("book/chapters")
    Observable<ChapterListBean> getChapterList(@Query("book_id") int bookId);

    /** a VIP chapter needs a reader who bought it */
    @GET("book/chapter")
    Single<SingleChapterContent> getChapterContent(@Query("book_id") int bookId, @Query("chapter_id") int cpid);

    /** reader; answers the reader's account after the purchase */
    @FormUrlEncoded
    @POST("book/chapter/buy")
    Observable<UserInfoBean> buyChapter(@Field("book_id") int bookId, @Field("chapter_id") int chapterId);

    /**
     * Has no reader marker, so it works without a stored token; code, type and access_token are
     * sent as form fields.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<LoginInfoEntity> thirdLogin(@Field("code") String code, @Field("type") String type,
            @Field("access_token") String accessToken);

    /** reader */
    @POST("user/refresh_token")
    Observable<RefreshCodeEntity> refreshToken();

    /** reader */
    @GET("user/info")
    Observable<UserInfoBean> getUserInfo();

    /** the reader's state when the token is sent, a new reader's otherwise */
    @GET("task/info")
    Observable<TaskInfo> getTaskInfo();

    /** reader */
    @POST("task/checkin")
    Observable<BaseResponseBean> checkIn();

    /** reader */
    @FormUrlEncoded
    @POST("task/complete")
    Observable<BaseResponseBean> completeTask(@Field("task_id") int taskId);

    /** reader */
    @GET("user/reward_log")
    Observable<AwardCoinDetailBean> getRewardLog(@Query("page") int page);

    /** reader */
    @POST("user/exchange")
    Observable<BaseResponseBean> exchangeMoney();

    /**
     * Has no reader marker, so the product list can be read before login.
     */
    @GET("charge/products")
    Observable<ChargeInfoBean> getChargeProducts();

    /** reader */
    @FormUrlEncoded
    @POST("charge/order/wechat")
    Observable<WXModel> createWxPayOrder(@Field("channel") String payChannel, @Field("product_id") int productId);

    /** reader */
    @FormUrlEncoded
    @POST("charge/order/alipay")
    Observable<AliPayModel> createAliPayOrder(@Field("channel") String payChannel, @Field("product_id") int productId);

    /** reader */
    @GET("charge/history")
    Observable<ChargeHistoryBean> getChargeHistory(@Query("page") int page);
}
