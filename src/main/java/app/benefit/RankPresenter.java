package app.benefit;

import android.util.Log;

import com.ixverix.book.model.RankGroupInfo;
import com.ixverix.book.model.RankListBookEntity;

import app.api.ApiClient;
import app.base.mvp.BasePresenter;
import app.view.contract.RankView;
import app.ui.view.RankScreen;
import rx.Subscriber;

/**
 * Loads the rank groups in loadRankGroups and a page of the books of a type in loadRankBooks.
 * Errors and non-200 codes are only logged, and the view is not told.
 */
public class RankPresenter extends BasePresenter<RankScreen> implements RankView {
    public RankPresenter() {
    }

    @Override
    public void loadRankGroups() {
        Subscriber<RankGroupInfo> getRankGroupSub = new Subscriber<RankGroupInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("RRRRRR", "getRankGroup ==onError" + e.toString());
            }

            @Override
            public void onNext(RankGroupInfo rankGroupInfo) {
                if (rankGroupInfo.getCode() == 200) {
                    view.onTypesReceived(rankGroupInfo);//获取榜单
                } else {
                    Log.e("RRRRRR", "getRankGroup ==" + rankGroupInfo.getCode() + "   " + rankGroupInfo.getMessage());
                }

            }
        };
        // Ties the request to the view's lifecycle, so view must be attached when this runs.
        ApiClient.getInstance().getRankGroups(getRankGroupSub, view.bindToLifecycle());
    }

    @Override
    public void loadRankBooks(int page, int type) {
        Subscriber<RankListBookEntity> getRankDataSub = new Subscriber<RankListBookEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("RRRRRR", "getRankData ==onError" + e.toString());
            }

            @Override
            public void onNext(RankListBookEntity rankListBookEntity) {
                if (rankListBookEntity.getCode() == 200) {
                    view.onBooksReceived(rankListBookEntity);//获取榜单里面的详细书
                } else {
                    Log.e("RRRRRR", "getRankData ==" + rankListBookEntity.getCode() + "   " + rankListBookEntity.getMessage());
                }

            }
        };
        // The books are of the screen's gender. The request is tied to the view lifecycle like the
        // group request.
        ApiClient.getInstance().getRankBooks(getRankDataSub, view.getGender(), type, page, view.bindToLifecycle());
    }

    @Override
    public void detachPresenter() {

    }
}
