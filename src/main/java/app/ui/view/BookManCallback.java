/*
 * Lets the channel list's rows report taps: a banner, a nav entry, a batch change on the recommend
 * card with its position and book name, or a book.
 */
package app.ui.view;

import android.view.View;

import com.ixverix.book.model.BannerEntity;
import com.ixverix.book.model.CollBookBean;

/**
 * Taps on the rows of the store's channel list, handled by the channel page.
 */
public interface BookManCallback {

    void onBannerClick(BannerEntity.Result.Banners banner);

    /** One of the entries under the banner: new books, categories, ranks, topics. */
    void onNavClick(View v);

    /** "Change a batch" on the recommend card. */
    void onRecommendMore(int position, String bookName);

    void onBookClick(View view, CollBookBean book);
}
