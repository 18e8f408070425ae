/*
 * Runs book searches for the search screen page by page and reports results to the view. search
 * records a non-empty keyword, resets the per-item maps and then calls searchBooks. searchBooks
 * requests page 1 for a new search, or the next page when loading more. The page counter moves
 * only when a reply with books arrives. The loading and searching flags are only stored and
 * returned for the view. The presenter registers itself on the RxBus while attached.
 */
package app.benefit;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.model.SearchBookEntity;
import com.ixverix.book.model.SearchHistoryBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.api.ApiClient;
import app.base.BaseView;
import app.base.mvp.BasePresenter;
import app.ui.view.SearchView;
import com.hwangjr.rxbus.RxBus;
import rx.Subscriber;
import org.jetbrains.annotations.Nullable;

public class SearchPresenter extends BasePresenter<SearchView> implements app.view.contract.SearchView {

    public static final String tag = "tag";
    /**
     * Map keys written into each itemMaps entry when a new keyword is searched.
     */
    public static final String hasMoreKey = "hasMore";
    public static final String hasLoadKey = "hasLoad";
    public static final String durRequestTimeKey = "durRequestTime";
    public static final String maxRequestTimeKey = "maxRequestTime";

    private boolean loading = false;
    private Subscriber<SearchBookEntity> searchCallback;
    private ApiClient searchApi;
    private int page = 1;
    private Boolean searching = false;
    private Set loadedIds = new HashSet<>();

    private int bookIndex = -1;
    private List<CollBookBean> collBooks  = new ArrayList<>();
    private List<Map> itemMaps = new ArrayList<>();
    private String keyword;

    private long requestTime;

    /**
     * Every call builds a new ApiClient. A new search asks for page 1; loading more asks for the
     * page after the last one shown and appends its books.
     */
    private void searchBooks(final String key,long requestTime,Boolean isLoadingMore) {
        // Example: with page 3, loading more asks for page 4 while a new search asks for page 1;
        // page itself is not changed until the reply arrives.
        final int requestPage = isLoadingMore ? page + 1 : 1;

        Subscriber<SearchBookEntity> getSearchCallback = new Subscriber<SearchBookEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Log.e("RRRRRR","onError "+e.toString());
                if (view != null) {
                    Toast.makeText(view.getContext(), "获取出错", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(SearchBookEntity searchBookEntity) {
                // Replies that arrive after the view has gone are dropped.
                if (view == null) {
                    // 没有可用的界面，无法提示
                    return;
                }
                if(searchBookEntity.getCode() ==200){
                    // Every 200 reply is passed to the view first, even when it holds no books.
                    view.showSearchResult(searchBookEntity,key);//更新view 中的状态
                    if(searchBookEntity.getResult().getData()!=null && searchBookEntity.getResult().getData().size()>0){
                        // page advances to the requested page only when books came back, so an
                        // empty page 4 leaves page at 3 and the next load more asks for page 4
                        // again.
                        page = requestPage;
                        if (isLoadingMore) {
                            view.showBookList(searchBookEntity.getResult().getData());
                        } else {
                            view.showSearchBooks(searchBookEntity.getResult().getData());
                        }
                    }else {
                        // An empty or missing book list toasts that there is no more data and
                        // clears the search input.
                        Toast.makeText(view.getContext(), "没有更多数据", Toast.LENGTH_LONG).show();
                        view.clearSearchInput();
                    }
                }else {
                Toast.makeText(view.getContext(),searchBookEntity.getCode()+" :"+searchBookEntity.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        };
        new ApiClient().searchBooks(getSearchCallback,key,requestPage);
    }

    @Override
    public void search(final String key, Boolean isLoadingMore) {
        if (!TextUtils.isEmpty(key)) {
            this.keyword = key;
            // A new keyword forgets the loaded ids and marks every item map as having more to load
            // and nothing loaded yet.
            loadedIds.clear();
            requestTime = System.currentTimeMillis();
            for(int i=0;i<itemMaps.size();i++){
                itemMaps.get(i).put(hasMoreKey, true);
                itemMaps.get(i).put(hasLoadKey, false);
                itemMaps.get(i).put(durRequestTimeKey,1);
                itemMaps.get(i).put(maxRequestTimeKey,1);
            }
        }
        // An empty key keeps the previous keyword and request time, so the request reuses the last
        // non-empty keyword; the map resets above happen only for a non-empty key.
        searchBooks(keyword,requestTime,isLoadingMore);
    }

    @Override
    public void setSearching(Boolean isSearching) {
       searching = isSearching;
    }


    @Override
    public void attachPresenter(@Nullable BaseView view) {
        super.attachPresenter(view);
        // Paired with the unregister call in detachPresenter.
        RxBus.get().register(this);
    }

    @Override
    public void detachPresenter() {
        RxBus.get().unregister(this);
    }


    @Override
    public void addHistory(SearchHistoryBean bean) {

    }

    @Override
    public Boolean isSearching() {
        return searching;
    }

    @Override
    public Boolean isLoading() {
        return loading;
    }

    @Override
    public void resetPage() {

        // Resets page to 1, the value getPage returns.
        page = 1;
    }

    @Override
    public void setLoading(Boolean isLoading) {
        loading = isLoading;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void hideHistory() {


    }

    @Override
    public void clearHistory() {

    }

    @Override
    public void showHistory() {
    }

    @Override
    public void onSearchTextChanged() {
        // An edited keyword is a new search: its results start again from the first page.
        page = 1;
    }
}
