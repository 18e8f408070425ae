/*
 * Feeds search results into a RecyclerView, one row per book with its name, intro, tag and cover.
 * The list given to the constructor is kept and changed in place by addBooks, setBooks and clear,
 * so the caller and the adapter share it. When a keyword is set, the three texts are passed
 * through StringUtils.highlightKeyword with a red colour resource. setKeyword does not refresh
 * rows itself, so a new keyword shows only on rows bound after it. A tap on a row's content view
 * goes to the listener set with setItemClickListener.
 */
package app.book.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.fenvetor.book.R;
import com.ixverix.book.model.CollBookBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import app.book.util.StringUtils;
import app.book.util.DeviceInfo;

import java.util.List;

/**
 * The adapter is declared without a holder type, so onBindViewHolder casts to BookViewHolder. The
 * cast holds because onCreateViewHolder builds only BookViewHolder rows.
 */
public class SearchBookAdapter extends RecyclerView.Adapter {
    private List<CollBookBean> books;
    /**
     * An empty keyword gives plain binding. Any other value switches to highlighted text.
     */
    private String keyword = "";
    private OnItemClickListener itemClickListener;

    /**
     * The list is stored as given. getItemCount calls size on it, so it must not be null.
     */
    public SearchBookAdapter(List<CollBookBean> books) {
        this.books = books;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public void addBooks(List<CollBookBean> booksList) {
        // A null or empty list is ignored and sends no notification.
        if (booksList != null && booksList.size() > 0) {
            // The start index is taken before addAll. For example, with 10 rows and 5 new books
            // this calls notifyItemRangeInserted(10, 5).
            int curCount = getItemCount();
            books.addAll(booksList);
            notifyItemRangeInserted(curCount, booksList.size());
        }
    }

    public void clear() {
        books.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list. Changes made through it send no notification to the RecyclerView.
     */
    public List<CollBookBean> getBookList() {
        return this.books;
    }

    /**
     * The held list is cleared and refilled rather than replaced, so a reference from getBookList
     * stays the same object. A null or empty list leaves it empty but still refreshes the view.
     */
    public void setBooks(List<CollBookBean> bookList) {
        this.books.clear();
        if (bookList != null && bookList.size() > 0) {
            this.books.addAll(bookList);
        }
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // A new crossfade factory is built on each bind, so the loaded cover fades over the
        // placeholder.
        DrawableCrossFadeFactory options = new DrawableCrossFadeFactory.Builder()
                .setCrossFadeEnabled(true)
                .build();

        // TextUtils.isEmpty treats null and "" alike, so setKeyword(null) also gives plain text.
        if (TextUtils.isEmpty(keyword)) {
            BookViewHolder bookVH = (BookViewHolder) holder;
            bookVH.nameView.setText(books.get(position).getName());
            bookVH.detailView.setText(books.get(position).getIntro().getBook_intro());
            bookVH.latestView.setText(books.get(position).getTag());
        } else {
            // highlight the search keyword in name, intro and tag
            BookViewHolder bookVH = (BookViewHolder) holder;
            // The highlight colour is read from the row's own context resources.
            int color = bookVH.nameView.getContext().getResources().getColor(R.color.book_store_tab_selected_red);
            bookVH.nameView.setText(StringUtils.highlightKeyword(color, books.get(position).getName(), keyword));
            bookVH.detailView.setText(StringUtils.highlightKeyword(color, books.get(position).getIntro().getBook_intro(), keyword));
            bookVH.latestView.setText(StringUtils.highlightKeyword(color, books.get(position).getTag(), keyword));

        }
        BookViewHolder bookVH = (BookViewHolder) holder;
        Glide
                .with(bookVH.coverView.getContext())
                .load(books.get(position).getBook_pic())
                .placeholder(R.mipmap.icon_cover_bg)
                .error(R.mipmap.icon_cover_bg)
                .transition(DrawableTransitionOptions.withCrossFade(options))
                .into(bookVH.coverView);
        // The night filter is applied to the ImageView right after its load is started.
        DeviceInfo.applyNightFilter(bookVH.coverView);
        // The listener is replaced on every bind. It keeps the bind-time position and looks up the
        // book again when tapped.
        bookVH.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(bookVH.contentView, position, books.get(position));
            }
        });
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_searchbook_item, parent, false));
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos, CollBookBean bean);

        void onItemLongClick(View itemView, int pos, CollBookBean bean);
    }

    /**
     * The fields are looked up once from the inflated adapter_searchbook_item layout.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView detailView;
        public TextView nameView;
        public TextView latestView;
        public View contentView;

        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_cover);
            detailView = itemView.findViewById(R.id.tv_detail);
            nameView = itemView.findViewById(R.id.tv_name);
            latestView = itemView.findViewById(R.id.tv_lastest);
            contentView = itemView.findViewById(R.id.fl_content);
        }
    }
}
