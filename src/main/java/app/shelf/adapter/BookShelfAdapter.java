/*
 * Binds a bookshelf grid whose rows are books and a trailing footer. While the shared static
 * normalMode is false, feed ads also sit at positions 0 and 5 and shift the book indexes.
 * getItemCount, getItemViewType and bindBookHolder must agree on that layout, so all three branch
 * on normalMode. A long press enters edit mode: every row is rebound with a checkbox, CheckHelper
 * toggles boxes through stateChange, and each box's listener keeps selectedBooks and the books'
 * select flags in step for selectAll, exitEditMode and deleteSelected.
 */
package app.shelf.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.book.db.CollBookManager;
import app.book.util.DeviceInfo;
import app.book.util.NumberFormatUtil;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.fenvetor.book.R;
import com.ixverix.book.model.BookRecordBean;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.widget.CustomDialog;
import com.ixverix.book.widget.recyclerview.CheckHelper;
import com.ixverix.book.widget.recyclerview.MultiCheckHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;

import java.util.ArrayList;
import java.util.List;

public class BookShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CheckHelper.HandleStateChange
{
    /**
     * View type codes returned by getItemViewType and dispatched on in onCreateViewHolder.
     */
    private static final int TYPE_BOOK = 1;
    private static final int TYPE_AD = 2;
    private static final int TYPE_FOOTER = 3;
    public List<CollBookBean> books;
    private final List<TTFeedAd> ads;
    /**
     * Set through setItemListener; it must be set before any book row or the footer is tapped or
     * long-pressed.
     */
    private ItemActionListener itemListener;
    private List<CollBookBean> selectedBooks;
    /**
     * Told on each checkbox change, after selectAll and after a confirmed deletion.
     */
    private SelectionListener selectionListener;
    /**
     * True from a long press until exitEditMode; while true, book rows show checkboxes and have no
     * click handler.
     */
    private boolean editMode = false;
    private final Context context;
    private SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Toggles checkboxes on taps in edit mode and reports back through stateChange.
     */
    private CheckHelper checkHelper;
    // 为 false 时在位置 0 和 5 显示广告
    private static boolean normalMode = true;
    public BookShelfAdapter(Context context, List<CollBookBean> collBookBeans,
                            RecyclerView recyclerView, SelectionListener selectionListener)
    {
        this.context = context;
        this.books = new ArrayList<>();
        // Replaces the fresh list made just above, so the adapter keeps and mutates the caller's
        // own list object; deletions and setBooks show up in it.
        this.books = collBookBeans;
        this.ads = new ArrayList<>();
        this.selectedBooks = new ArrayList<>();
        // The helper gets this adapter as its callback, so its toggles come back through
        // stateChange.
        this.checkHelper = new MultiCheckHelper(recyclerView, this);
        this.selectionListener = selectionListener;
    }

    private void registerAdInteraction(@NonNull final RecyclerView.ViewHolder holder, TTFeedAd ad) {
        // Passes the row as the ad's container and the ad image as its clickable view; the three
        // callbacks do nothing.
        ad.registerViewForInteraction((ViewGroup) holder.itemView, ((AdViewHolder) holder).adImage, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdShow(TTNativeAd ad) {

            }
        });
    }

    private void bindDislike(View view, TTFeedAd ad) {
        // When the SDK gives no dialog, the close view's click does nothing.
        final TTAdDislike dislikeDialog = ad.getDislikeDialog((Activity) context);
        if (dislikeDialog != null) {
            ad.getDislikeDialog((Activity) context).setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    // Choosing a reason turns ads off for every adapter, since normalMode is
                    // static. The full refresh then redraws the list in the book-only layout.
                    setNormalMode(true);
                    notifyDataSetChanged();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRefuse() {

                }
            });
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dislikeDialog != null) {
                    dislikeDialog.showDislikeDialog();
                }
            }
        });
    }

    private int getAdItemCount() {
        // With at least four books there are two slots (positions 0 and 5); fewer books count one.
        // For example, six books give 2, whatever the number of loaded ads.
        return books.size() >= 4 ? 2 : 1;
    }

    /**
     * Ad-mode layout only. Position 5 is tested before the footer, so it is an ad whenever the
     * list reaches it; with three or fewer books the list ends before 5. With six books: nine
     * rows, 0 ad, 1 to 4 books, 5 ad, 6 and 7 books, 8 footer.
     */
    private int getPositionType(int position) {
        if (position == 0)
            return TYPE_AD;
        if (position == 5)
            return TYPE_AD;
        else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_BOOK;
        }
    }

    /**
     * Books plus ad rows plus one footer. Four books make 4 + 2 + 1 = 7 rows, with the footer at
     * 6. Three books get a single ad at 0, so they make 3 + 2 = 5 rows: ad, three books, footer.
     */
    private int getAdModeItemCount() {
        if (books.size() == 4) {
            return books.size() + getAdItemCount() + 1;
        } else if (books.size() < 4) {
            return books.size() + 2;
        } else if (books.size() > 4) {
            return books.size() + getAdItemCount() + 1;
        } else {
            return 0;
        }
    }

    /**
     * Binds ad 0 to position 0 and ad 1 to position 5. With fewer than two loaded ads nothing is
     * bound, and the row keeps whatever it was inflated or recycled with.
     */
    private void bindAdHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (ads.size() >= 2) {
            if (position == 0) {
                // Only the first image of the ad is shown, and only when the SDK marks it valid;
                // the logo, text, click and close bindings run either way.
                TTImage image = ads.get(0).getImageList().get(0);
                if (image != null && image.isValid()) {
                    DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
                    RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.icon_cover_bg).error(R.mipmap.icon_cover_bg); //图片加载出来前，显示的图片
                    // Ad images get the same circular crop with a width-1 border in the book
                    // border color as book covers.
                    RequestOptions transformation = RequestOptions.bitmapTransform(new CropCircleWithBorderTransformation(1,
                            context.getResources().getColor(R.color.book_border)));
                    Glide.with(context).load(image.getImageUrl()).transition(DrawableTransitionOptions.with(options))
                            .apply(transformation)
                            .into(((AdViewHolder) holder).adImage);
                    DeviceInfo.applyNightFilter(((AdViewHolder) holder).adImage);
                }
                TTFeedAd ad = ads.get(0);
                ((AdViewHolder) holder).adLogo.setImageBitmap(ad.getAdLogo());
                registerAdInteraction(holder, ad);
                ((AdViewHolder) holder).adTitle.setText(ad.getDescription() + "");
                ((AdViewHolder) holder).adDescription.setText("广告");
                bindDislike(((AdViewHolder) holder).adClose, ad);
            } else if (position == 5) {
                TTImage image = ads.get(1).getImageList().get(0);
                if (image != null && image.isValid()) {
                    DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
                    RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.icon_cover_bg)
                            .error(R.mipmap.icon_cover_bg); //图片加载出来前，显示的图片
                    RequestOptions transformation = RequestOptions.bitmapTransform(new CropCircleWithBorderTransformation(1,
                            context.getResources().getColor(R.color.book_border)));
                    Glide.with(context).load(image.getImageUrl()).transition(DrawableTransitionOptions.with(options))
                            .apply(transformation)
                            .into(((AdViewHolder) holder).adImage);
                    DeviceInfo.applyNightFilter(((AdViewHolder) holder).adImage);
                }
                TTFeedAd ad = ads.get(1);
                bindDislike(((AdViewHolder) holder).adClose, ad);
                ((AdViewHolder) holder).adLogo.setImageBitmap(ad.getAdLogo());
                registerAdInteraction(holder, ad);
                ((AdViewHolder) holder).adTitle.setText(ad.getDescription() + "");
                ((AdViewHolder) holder).adDescription.setText("广告");
            }
        }
    }

    /**
     * Maps the adapter position to a book index. Normal mode uses the same index. In ad mode it is
     * one less before position 5 and two less after it, so position 3 shows books[2] and position
     * 7 shows books[5]. Positions without a book return without binding: the footer index in
     * normal mode, and 5 in ad mode.
     */
    private void bindBookHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CollBookBean collBookBean;
        if (normalMode) {
            // Guards the footer index, which equals books.size().
            if (position >= books.size())
                return;
            collBookBean = books.get(position);
        } else {
            if (position < 5) {
                collBookBean = books.get(position - 1);
            } else if (position >= 6) {
                collBookBean = books.get(position - 2);
            } else {
                return;
            }
        }
        ((BookViewHolder) holder).name.setText(collBookBean.getName() + "");
        DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.icon_cover_bg).error(R.mipmap.icon_cover_bg); //图片加载出来前，显示的图片

        RequestOptions transformation = RequestOptions.bitmapTransform(new CropCircleWithBorderTransformation(1, context.getResources().getColor(R.color.book_border)));
        // The cover's tag holds the URL last loaded into this view. A rebind of a recycled holder
        // starts a Glide load only when the tag is empty or names another cover; the same URL
        // keeps the image already shown.
        if (((BookViewHolder) holder).cover.getTag() == null) {
            ((BookViewHolder) holder).cover.setTag(null);
            Glide.with(context).load(collBookBean.getBook_pic()).transition(DrawableTransitionOptions.with(options))
                    .apply(transformation)
                    .into(((BookViewHolder) holder).cover);
            // The night filter is applied to the cover view right after each new load starts.
            DeviceInfo.applyNightFilter(((BookViewHolder) holder).cover);
            ((BookViewHolder) holder).cover.setTag(collBookBean.getBook_pic());
        } else {
            if (!((BookViewHolder) holder).cover.getTag().equals(collBookBean.getBook_pic())) {
                ((BookViewHolder) holder).cover.setTag(null);
                Glide.with(context).load(collBookBean.getBook_pic()).transition(DrawableTransitionOptions.with(options))
                        .apply(transformation)
                        .into(((BookViewHolder) holder).cover);
                DeviceInfo.applyNightFilter(((BookViewHolder) holder).cover);
                ((BookViewHolder) holder).cover.setTag(collBookBean.getBook_pic());
            }
        }

        // Progress is the stored reading record's chapter over the number of stored chapters,
        // formatted as a percent; without a record or a chapter list the text falls back to 0%.
        BookRecordBean bookRecordBean = CollBookManager.getInstance()
                .findRecordByBookId("" + collBookBean.getId());
        List<?> bookChapterBeanList = CollBookManager.getInstance()
                .findChapters("" + collBookBean.getId());
        if (bookRecordBean != null && bookChapterBeanList != null)
            ((BookViewHolder) holder).progress.setText("已读: " + NumberFormatUtil
                    .formatPercent(bookRecordBean.getChapter(), bookChapterBeanList.size()));
        else ((BookViewHolder) holder).progress.setText("已读: 0%");
        // The listeners below capture this book and this bound position.
        CollBookBean book = collBookBean;
        holder.itemView.setOnLongClickListener((new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long press unconsumed, so the click listener is
                // cleared first to keep the release from also calling onItemClick. Rebinding every
                // row shows the checkboxes; editMode is already true when those rebinds run,
                // because notifyItemRangeChanged only schedules them.
                itemListener.onItemLongClick(position, book, book);
                holder.itemView.setOnClickListener(null);
                notifyItemRangeChanged(0, getItemCount());
                editMode = true;
                return false;
            }
        }));
        if (editMode) {
            ((BookViewHolder) holder).checkBox.setClickable(false);
            holder.itemView.setOnClickListener(null);
            checkHelper.bindViewHolder(holder);
            ((BookViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
            // The listener of the book this holder showed before must not see this rebind.
            ((BookViewHolder) holder).checkBox.setOnCheckedChangeListener(null);
            // A book shows checked if its flag is set or it is already in selectedBooks, so books
            // picked by selectAll show checked too.
            if (collBookBean.isSelect() || selectedBooks.contains(collBookBean)) {
                ((BookViewHolder) holder).checkBox.setChecked(true);
            } else {
                ((BookViewHolder) holder).checkBox.setChecked(false);
            }
        } else {
            ((BookViewHolder) holder).checkBox.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.onItemClick(position, book);
                }
            });
        }
        ((BookViewHolder) holder).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Keeps the book's flag and selectedBooks in step, then tells the selection
                // listener; setChecked with an unchanged state does not call this.
                book.setSelect(b);
                if (b) {
                    selectedBooks.add(book);
                } else {
                    selectedBooks.remove(book);
                }
                selectionListener.onSelectionChanged();
            }
        });
    }

    /**
     * Static, so it switches the layout for every adapter instance. Nothing is notified here, so
     * callers must refresh the list themselves.
     */
    public static void setNormalMode(boolean normalMode) {
        BookShelfAdapter.normalMode = normalMode;
    }

    @Override
    public int getItemCount() {
        // Normal mode has one row per book plus the footer.
        return normalMode ? books.size() + 1 : getAdModeItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (normalMode) {
            // The footer is the last row, at index books.size().
            if (position == books.size()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_BOOK;
            }
        }
        return getPositionType(position);
    }

    /**
     * Clears the selection and every book's flag even outside edit mode, but rebinds rows, which
     * hides the checkboxes, only when leaving edit mode.
     */
    public void exitEditMode() {
        selectedBooks.clear();
        if (books != null) {
            for (int i = 0; i < books.size(); i++) {
                books.get(i).setSelect(false);
            }
        }
        if (editMode) {
            editMode = false;
            notifyItemRangeChanged(0, getItemCount());
        } else {
            editMode = false;
        }

    }

    /**
     * Does nothing with an empty selection. Otherwise it asks for confirmation in a dialog 80% of
     * the display width; context must be an Activity here.
     */
    public void deleteSelected() {
        if (selectedBooks != null && selectedBooks.size() > 0) {
            final CustomDialog dialog = new CustomDialog(context, R.layout.operate_book_dialog);
            Display mDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
            dialog.getWindow().getAttributes().width = (int) (mDisplay.getWidth() * 0.8);
            dialog.findViewById(R.id.negativeTextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            //确认按钮
            dialog.findViewById(R.id.positiveTextView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On confirm, each selected book leaves the shelf list and is saved with its
                    // collected flag cleared. One full refresh follows, then onDeleteRequested.
                    for (int i = 0; i < selectedBooks.size(); i++) {
                        CollBookBean collBookBean = selectedBooks.get(i);
                        Log.e("RRRRRR", "booKid=" + collBookBean.getId());
                        books.remove(collBookBean);
                        collBookBean.setIsColleced(false);
                        CollBookManager.getInstance().saveCollBookAsync(collBookBean);
                    }
                    notifyDataSetChanged();
                    selectionListener.onDeleteRequested();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * Clears and refills the list the adapter holds, which is the caller's list from the
     * constructor, then redraws everything.
     */
    public void setBooks(List<CollBookBean> books) {
        this.books.clear();
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    /**
     * Copies the ads into the adapter's own list without notifying; new ads appear at the next
     * bind of positions 0 and 5.
     */
    public void setAds(List<TTFeedAd> ads) {
        this.ads.clear();
        this.ads.addAll(ads);
    }

    public List<TTFeedAd> getAds() {
        return ads;
    }

    /**
     * Dispatches by holder class rather than view type; the footer only gets a click handler that
     * calls onFooterClick.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BookViewHolder) {
            bindBookHolder(holder, position);
        } else if (holder instanceof FooterViewHolder || holder == null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemListener.onFooterClick();
                }
            });
        } else if (holder instanceof AdViewHolder) {
            bindAdHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each view type inflates its own layout; any other type yields null.
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bookshelf_rv_footer,
                    viewGroup, false));
        } else if (viewType == TYPE_AD) {
            return new AdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bookshelf_rv_ad_item,
                    viewGroup, false));
        } else if (viewType == TYPE_BOOK) {
            return new BookViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.book_shelves_item, viewGroup,
                    false));
        }
        return null;
    }

    public List<CollBookBean> getSelectedBookList() {
        return selectedBooks;
    }

    public void setItemListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * CheckHelper callback left empty; checkbox taps arrive through stateChange instead.
     */
    @Override
    public void clickWhich(int position) {
    }

    @Override
    public void stateChange(RecyclerView.ViewHolder holder, boolean isCheck) {
        if (holder instanceof BookViewHolder) {
            ((BookViewHolder) holder).checkBox.setChecked(isCheck);
        }
    }

    /**
     * Acts only when the position is a book row under the current layout. The book is removed as
     * an object, not by index, and then every row is redrawn.
     */
    public void removeBook(int position, CollBookBean book) {
        if (getItemViewType(position) == TYPE_BOOK) {
            books.remove(book);
            notifyDataSetChanged();
        }
    }

    public void selectAll() {
        // Flags and selects every book, shown or not; the boxes show checked once the rows rebind.
        for (int i = 0; i < books.size(); i++) {
            CollBookBean book = books.get(i);
            book.setSelect(true);
            if (!selectedBooks.contains(book)) {
                selectedBooks.add(book);
            }
        }
        notifyItemRangeChanged(0, getItemCount());
        selectionListener.onSelectionChanged();
    }

    /**
     * Callbacks to the shelf screen: selection changes come from checkbox changes and selectAll,
     * and onDeleteRequested follows a confirmed deletion.
     */
    public interface SelectionListener {
        void onSelectionChanged();

        void onDeleteRequested();
    }

    /**
     * Row callbacks; onItemLongClick receives the same book as both of its book arguments.
     */
    public interface ItemActionListener {
        void onItemClick(int position, CollBookBean book);

        void onFooterClick();

        void onItemLongClick(int position, CollBookBean book, CollBookBean resultCollBookBean);
    }

    /**
     * Views of a book row; the checkbox is visible only in edit mode.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView name, progress;
        private final CheckBox checkBox;

        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_book_img);
            name = itemView.findViewById(R.id.tv_book_name);
            progress = itemView.findViewById(R.id.tv_book_readprogress);
            checkBox = itemView.findViewById(R.id.cb_select);
        }
    }

    /**
     * Views of an ad row; a click on adClose opens the ad's dislike dialog.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder
    {
        private final ImageView adImage, adLogo;
        private final TextView adTitle, adDescription, adClose;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adImage = itemView.findViewById(R.id.iv_ad_img);
            adTitle = itemView.findViewById(R.id.tv_ad_name);
            adDescription = itemView.findViewById(R.id.tv_book_readprogress);
            adLogo = itemView.findViewById(R.id.iv_icon);
            adClose = itemView.findViewById(R.id.iv_close);
        }
    }

    /**
     * Footer row with no views bound; its click calls onFooterClick.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder
    {
        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
