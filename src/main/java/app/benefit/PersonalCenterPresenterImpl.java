/*
 * While attached, listens on RxBus for two tags: a login result is passed straight to the view,
 * and a page-show event triggers getUserInfo. A 200 answer from getUserInfo updates the view.
 * Unregistering in detachPresenter stops events from reaching a detached presenter.
 */
package app.benefit;

import android.util.Log;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.model.LoginInfoEntity;
import com.ixverix.book.model.UserInfoBean;

import app.api.ApiClient;
import app.base.BaseView;
import app.base.mvp.BasePresenter;
import app.ui.view.PersonalCenterView;
import rx.Subscriber;

/**
 * The "me" tab: the reader's balances from the server, read again each time the tab shows, and the
 * tab redrawn when a login or logout is announced.
 */
public class PersonalCenterPresenterImpl extends BasePresenter<PersonalCenterView> implements PersonalCenterPresenter {

    @Override
    public void attachPresenter(BaseView baseView) {
        super.attachPresenter(baseView);
        RxBus.get().register(this);
    }

    @Override
    public void detachPresenter() {
        RxBus.get().unregister(this);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("rxbus_login_success")})
    public void onLoginChanged(LoginInfoEntity entity) {
        view.updateLoginInfo(entity);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("rxbus_on_personalcenter_page_show")})
    public void onPageShow(CollBookBean useless) {
        getUserInfo();
    }

    @Override
    public void getUserInfo() {
        ApiClient.getInstance().getUserInfo(new Subscriber<UserInfoBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; the view keeps what it already showed.
                Log.e("RRRRRR", "onError  " + e.toString());
            }

            @Override
            public void onNext(UserInfoBean bean) {
                // Any other code is ignored silently, which leaves the previous figures on screen.
                if (bean.getCode() == 200) {
                    view.updateUserInfo(bean);
                }
            }
        });
    }
}
