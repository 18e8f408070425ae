/*
 * Reading contract between a screen and its presenter. The presenter loads a book's catalogue or a
 * list of chapters, and answers through the view's callbacks: chapters received, a chapter
 * updated, and loading finished.
 */
package app.book.core.reader.contract;

import com.ixverix.book.model.ChapterContent;
import com.ixverix.book.model.CollBookBean;

import java.util.List;

import app.book.core.read.bean.ChapterItem;

public interface ReadContract {

    interface View extends BaseContract.View {
        void onChaptersReceived(List<ChapterContent> chapters);

        void onChapterUpdated();

        void onLoadFinished();
    }

    interface Presenter extends BaseContract.Presenter<View> {
        void loadCategory(CollBookBean bean);

        void loadChapter(String bookId, List<ChapterItem> chapters);
    }
}
