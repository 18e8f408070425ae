/*
 * Keeps the gender, top and middle category ids and the next page for one category book list, and
 * loads that list page by page through ApiClient. Callers set the category ids first, then call
 * loadBooks(true) to replace the list from page 1 or loadBooks(false) to append the next page. The
 * page counter moves forward only after a response with code 200.
 */
package app.benefit;

import android.util.Log;
import android.widget.Toast;

import com.ixverix.book.model.SubCategoryBookEntity;

import app.api.ApiClient;
import app.base.mvp.BasePresenter;
import app.view.contract.SubCategoryBookView;
import app.ui.view.CategoryScreen;
import rx.Subscriber;

/**
 * Book list for one category: its top and middle category, and the page of it to load next.
 */
public class CategoryPresenter extends BasePresenter<CategoryScreen> implements SubCategoryBookView {

    private int gender;
    private int topCategory = 0;
    private int midCategory = 0;
    /**
     * Page number sent with the next request; it starts at 1 and is advanced by the response
     * handler, not by loadBooks itself.
     */
    private int currentPage = 1;

    public CategoryPresenter(int gender) {
        this.gender = gender;
    }

    @Override
    public void setTopCategory(int id) {
        topCategory = id;
    }

    @Override
    public void setMidCategory(int id) {
        midCategory = id;
    }

    @Override
    public int getMidCategory() {
        return midCategory;
    }

    @Override
    public void loadBooks(boolean refresh) {
        if (refresh) {
            currentPage = 1;
        }

        Subscriber<SubCategoryBookEntity> mSubscriber = new Subscriber<SubCategoryBookEntity>() {
            @Override
            public void onNext(SubCategoryBookEntity subCategoryBookEntity) {
                Log.e("RRRRRR", "gender = " + gender + " topCategory=" + topCategory + " midCategory" + midCategory + " currentPage=" + currentPage);
                if (subCategoryBookEntity.getCode() == 200) {
                    // refresh is the argument captured from loadBooks, so the reply to a refresh
                    // replaces the shown list while any other reply is appended.
                    if (refresh) {
                        view.showBooks(subCategoryBookEntity.getResult().getData());
                } else {
                        view.appendBooks(subCategoryBookEntity.getResult().getData());
                }
                // Advances only on success, so after a failed or non-200 load the same page is
                // asked for again.
                currentPage++;
                }else {
                    Toast.makeText(view.getContext(), "获取出错!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompleted() {
                Log.e("RRRRRR", "onCompleted ===");
            }

            @Override
            public void onError(Throwable e) {
                Log.e("RRRRRR", "getBookList onError ===" + e.getMessage());
                e.printStackTrace();
                Toast.makeText(view.getContext(), "获取出错!", Toast.LENGTH_SHORT).show();
            }
        };
        new ApiClient().getSubCategoryBooks(mSubscriber, gender, topCategory, midCategory, 1, currentPage);
    }

    @Override
    public int getTopCategory() {
        return topCategory;
    }

    @Override
    public void detachPresenter() {

    }
}
