/*
 * Shows a two-button dialog offering to download a book's cache. Layout and click handlers are set
 * in onCreate. Cancel only closes the dialog, while download runs the callback given to
 * setOnDownload and then closes, so setOnDownload has to be called before the button is pressed.
 * The book id is only stored and returned for whoever opens the dialog.
 */
package app.book.read;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvetor.book.R;

public class CacheDownloadDialog extends Dialog {


    /**
     * Only the one-argument constructor assigns this.
     */
    private Context context;

    private String bookId;

    private TextView tvDownload;

    private Runnable onDownload;

    public CacheDownloadDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public CacheDownloadDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CacheDownloadDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setOnDownload(Runnable onDownload) {
        this.onDownload = onDownload;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_book_cache_download_dialog);
        tvDownload = findViewById(R.id.tv_download);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs on the UI thread before the dialog is dismissed.
                onDownload.run();
                dismiss();
            }
        });
    }
}
