/*
 * showBuyDialog and autoBuy both pass the same local checks in canBuy before buy sends the request
 * through ApiClient, which delivers the answer on the main thread. Only a 200 answer changes
 * anything. It updates, in this order, the chapter flag, the stored ChapterContent row and the
 * cached coin balance, then posts the bus event and calls the callback. Failures and other codes
 * only show a toast.
 */
package app.book.core.pay.purchase;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.hwangjr.rxbus.RxBus;
import com.ixverix.book.login.LoginManager;
import com.ixverix.book.model.ChapterContent;
import com.ixverix.book.model.UserInfoBean;
import com.ixverix.book.model.dao.ChapterContentDao;

import app.api.ApiClient;
import app.book.core.read.bean.ChapterItem;
import app.book.db.CollBookManager;
import app.book.util.ToastUtil;

/**
 * Buys a VIP chapter with the user's coins: the server takes the coins, then the chapter is marked
 * bought here and in the local database, and the callback and "rxbus_on_chapter_unlocked" hear of
 * it.
 */
public class ChapterBuyHelper {

    private static volatile ChapterBuyHelper instance;

    private ChapterBuyHelper() {
    }

    /**
     * Double-checked locking over a volatile field, so only one helper exists even when several
     * threads make the first call.
     */
    public static ChapterBuyHelper getInstance() {
        if (instance == null) {
            synchronized (ChapterBuyHelper.class) {
                if (instance == null) {
                    instance = new ChapterBuyHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the user to confirm the price first.
     */
    public void showBuyDialog(Activity activity, ChapterItem chapter, PurchaseCallback callback) {
        // If the checks fail, a toast appears instead of the dialog.
        if (!canBuy(chapter)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("购买章节")
                .setMessage("本章需要" + chapter.coin + "金币，当前余额" + LoginManager.getInstance().getCoin() + "金币")
                .setPositiveButton("购买", (dialog, which) -> buy(chapter, callback))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Buys without asking, for users who turned on automatic purchase.
     */
    public void autoBuy(Activity activity, ChapterItem chapter, PurchaseCallback callback) {
        if (canBuy(chapter)) {
            buy(chapter, callback);
        }
    }

    private boolean canBuy(ChapterItem chapter) {
        if (!LoginManager.getInstance().checkLoginInfo()) {
            ToastUtil.showToast("登录后解锁更多精彩!");
            return false;
        }
        // Uses the locally cached balance. With chapter.coin 30 and 20 coins cached, the toast
        // shows and no request is sent. The server still checks the balance and can refuse.
        if (LoginManager.getInstance().getCoin() < chapter.coin) {
            ToastUtil.showToast("金币不足，请先充值");
            return false;
        }
        return true;
    }

    private void buy(ChapterItem chapter, PurchaseCallback callback) {
        rx.Subscriber<UserInfoBean> subscriber = new rx.Subscriber<UserInfoBean>() {
            @Override
            public void onNext(UserInfoBean bean) {
                // A non-200 answer, such as a shortage the server found, shows the server's
                // message. The chapter stays locked and the callback is not called.
                if (bean.getCode() != 200) {
                    ToastUtil.showToast(bean.getMessage());
                    return;
                }
                chapter.purchased = true;
                ChapterContentDao dao = CollBookManager.getInstance().getDaoSession().getChapterContentDao();
                // The stored content row is keyed by the chapter id; if there is no row, only the
                // in-memory flag changes.
                ChapterContent content = dao.load((long) chapter.id);
                if (content != null) {
                    content.setPurchased(true);
                    dao.update(content);
                }
                // The balance is taken from the server's answer rather than computed here by
                // subtracting the price.
                LoginManager.getInstance().setCoin(bean.getResult().getProfile().getTotal_coin());
                // Posted before the callback, so bus listeners see the unlock before the caller
                // continues.
                RxBus.get().post("rxbus_on_chapter_unlocked", chapter);
                callback.onPurchased();
            }

            @Override
            public void onError(Throwable e) {
                // The callback is not called, and the chapter stays locked.
                ToastUtil.showToast("购买失败");
            }

            @Override
            public void onCompleted() {
            }
        };
        // bookId is a String parsed here; a non-numeric value throws NumberFormatException before
        // any request is sent.
        ApiClient.getInstance().buyChapter(subscriber, Integer.parseInt(chapter.bookId), chapter.id);
    }
}
