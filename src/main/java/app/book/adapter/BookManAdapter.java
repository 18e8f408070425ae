/*
 * Drives a RecyclerView whose first three rows are fixed: a banner header at position 0, a
 * recommended-books row at position 1 and a title row at position 2, followed by one row per book.
 * getItemViewType maps a position to one of four view types. onCreateViewHolder inflates the
 * matching layout and holder. onBindViewHolder hands each holder the list it draws, together with
 * the shared BookManCallback. The banner, recommendation and book lists belong to the adapter, and
 * the setters refill them by copying from the lists they are given.
 */
package app.book.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetor.book.R;
import com.ixverix.book.model.BannerEntity;
import com.ixverix.book.model.CollBookBean;

import app.ui.view.BookManCallback;
import d.t.a.j.holder.BannerViewHolder;
import d.t.a.j.holder.EmptyViewHolder;
import d.t.a.j.holder.RecommendBookViewHolder;
import d.t.a.j.holder.RecommendListViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BookManAdapter extends RecyclerView.Adapter {

    /**
     * Counts of fixed rows of each kind; each is 1, so the fixed rows total the 3 that
     * getItemCount adds and that book binding subtracts.
     */
    private int headerCount = 1;
    private int recommendCount = 1;
    private int titleCount = 1;
    /**
     * View-type ids returned by getItemViewType; onCreateViewHolder treats any id other than the
     * first three as a book row.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_RECOMMEND = 2;
    private static final int TYPE_TITLE = 3;
    private static final int TYPE_ITEM = 4;
    private Context context;
    private BookManCallback callback;
    private List<BannerEntity.Result.Banners> banners;
    private List<BannerEntity.Result.RecommendBook> recommendBooks;
    private List<CollBookBean> books;
    /**
     * Recomputed on every bind from the bound position, e.g. position 3 gives 3 - 1 - 1 = 1.
     */
    private int offset;

    public BookManAdapter(Context context, BookManCallback callback) {
        this.context = context;
        this.callback = callback;
        this.banners = new ArrayList<>();
        this.recommendBooks = new ArrayList<>();
        this.books = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // header, recommend and title rows come before the book list
        return books.size() + 3;
    }

    /**
     * Copies the banners into the adapter's own list without any notify call, so the header row
     * shows them only the next time it is bound.
     */
    public void setBanners(List<BannerEntity.Result.Banners> banner) {
        this.banners.clear();
        this.banners.addAll(banner);
    }

    /**
     * Replaces the whole book list by copying, then redraws every row, the fixed rows included.
     */
    public void setBooks(List<CollBookBean> books) {
        this.books.clear();
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    /**
     * Refreshes row 1, which shows the recommended books, and row 0, whose banners showBanners sets
     * just before.
     */
    public void setRecommendBooks(List<BannerEntity.Result.RecommendBook> books) {
        this.recommendBooks.clear();
        this.recommendBooks.addAll(books);
        notifyItemRangeChanged(0, 2);
    }

    /**
     * Keeps the first occurrence of each book in list order, judged by CollBookBean's equals and
     * hashCode through the HashSet, and rewrites the given list in place. For [A, B, A, C] the
     * list becomes [A, B, C] and the printed size is 3.
     */
    public static void removeDuplicates(List<CollBookBean> list) {
        Set<CollBookBean> set = new HashSet<>();
        List<CollBookBean> newList = new ArrayList<>();
        for (CollBookBean cd : list) {
            if (set.add(cd)) {
                newList.add(cd);
            }
        }
        list.clear();
        list.addAll(newList);
        System.out.println(" remove duplicate " + list.size());
    }

    /**
     * Appends the books, then removes repeats across old and new ones, so a book already listed is
     * not added twice; the rows left are inserted after the old ones. An empty list changes nothing.
     */
    public void appendBooks(List<CollBookBean> books) {
        Log.e("RRRRRR", "addMore " + books.size());
        // Size before appending; with three fixed rows ahead, the first new book sits at adapter
        // position position + 3. E.g. 10 old books plus 5 new ones, 2 of them repeats, leave 13
        // books, so 3 rows are inserted starting at row 13.
        int position = this.books.size();
        if (books != null && books.size() > 0) {
            this.books.addAll(books);
            this.removeDuplicates(this.books);
            this.notifyItemRangeInserted(position + 3, this.books.size() - position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        offset = position - headerCount - recommendCount;
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).bind(context, banners, callback);
        } else if (holder instanceof RecommendBookViewHolder) {
            ((RecommendBookViewHolder) holder).bindBooks(context, recommendBooks, callback, position);
        } else if (holder instanceof RecommendListViewHolder) {
            // book rows start after the three fixed rows
            ((RecommendListViewHolder) holder).bind(context, books, callback, position - 3);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The title row gets an EmptyViewHolder, which onBindViewHolder does not match, so row 2
        // shows only its inflated layout.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_book_man_header, parent, false);
            return new BannerViewHolder(view);
        } else if (viewType == TYPE_RECOMMEND) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_book_man_recommend_item, parent, false);
            return new RecommendBookViewHolder(view);
        } else if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.recommend_list_title_text, parent, false);
            return new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_book_recommend_list_item, parent, false);
            return new RecommendListViewHolder(view);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Fixed mapping: 0 is the header, 1 the recommendations, 2 the title, and every later
        // position a book.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1) {
            return TYPE_RECOMMEND;
        }else if(position == 2){
            return TYPE_TITLE;
        }else {
        return TYPE_ITEM;
        }
    }

    /**
     * True only for positions below headerCount, which is position 0 while headerCount is 1.
     */
    private boolean isHeaderPosition(int position) {
        return headerCount != 0 && position < headerCount;
    }

    /**
     * True only for position 1, and only while recommendCount is not 0.
     */
    private boolean isRecommendPosition(int position) {
        return recommendCount != 0 && (position == 1);
    }
}
