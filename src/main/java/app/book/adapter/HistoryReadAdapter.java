/*
 * Lists reading history. Each row shows the cover, the name, the author, the last-read time,
 * whether the book is on the shelf, and the name of the chapter where reading stopped. On every
 * bind the chapter name is looked up through CollBookManager from the book's reading record and
 * stored chapter list. Taps on the row and on the add-to-shelf button go to
 * OnHistoryItemClickListener with the row position. addBooks and setBooks change in place the list
 * given to the constructor, so the caller's list changes too.
 */
package app.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.fenvetor.book.R;
import com.ixverix.book.model.BookRecordBean;
import com.ixverix.book.model.ChapterContent;
import com.ixverix.book.model.CollBookBean;

import app.book.db.CollBookManager;
import app.book.util.DeviceInfo;

import java.util.List;

public class HistoryReadAdapter extends RecyclerView.Adapter<HistoryReadAdapter.HistoryViewHolder> {
    private OnHistoryItemClickListener listener;
    private List<CollBookBean> books;
    private Context context;

    public HistoryReadAdapter(Context context, List<CollBookBean> books) {
        this.context = context;
        this.books = books;
    }

    /**
     * Returns the name of the chapter at the record's chapter index, or "" when there is no
     * record, no stored chapters, or the index is not below the chapter count. E.g. a record at
     * chapter 3 with 5 chapters gives the name of chapters.get(3); a record at chapter 5 gives "".
     */
    private String getChapterName(int pos) {
        String txt = "";
        // 获取记录
        BookRecordBean bookRecordBean = CollBookManager.getInstance().findRecordByBookId("" + books.get(pos).getId());
        if (bookRecordBean != null && books.get(pos) != null) {
            // 获取章节
            List<ChapterContent> chapters = CollBookManager.getInstance().findChapters("" + books.get(pos).getId());
            if (chapters != null && bookRecordBean.getChapter() < chapters.size()) {
                txt = chapters.get(bookRecordBean.getChapter()).getName();
            }
        }
        return txt;
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    /**
     * Appends to the constructor's list and redraws every row.
     */
    public void addBooks(List<CollBookBean> beans) {
        books.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final HistoryViewHolder holder, int position) {
        // A new cross-fade transition and placeholder or error cover options are built on each
        // bind, and the cover is loaded again every time.
        DrawableCrossFadeFactory transition = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_cover_bg)
                .error(R.mipmap.icon_cover_bg);
        Glide.with(context)
                .load(books.get(position).getBook_pic())
                .transition(DrawableTransitionOptions.with(transition))
                .apply(options)
                .into(HistoryViewHolder.getCover(holder));
        // Applies the night filter to the cover after the load request is started.
        DeviceInfo.applyNightFilter(HistoryViewHolder.getCover(holder));
        HistoryViewHolder.getName(holder).setText(books.get(position).getName());
        // isColleced decides which of the in-shelf label and the add-to-shelf button is visible;
        // exactly one of them is shown.
        if (books.get(position).isColleced()) {
            HistoryViewHolder.getInShelf(holder).setVisibility(View.VISIBLE);
            HistoryViewHolder.getAddShelf(holder).setVisibility(View.GONE);
        } else {
            HistoryViewHolder.getInShelf(holder).setVisibility(View.GONE);
            HistoryViewHolder.getAddShelf(holder).setVisibility(View.VISIBLE);
        }
        // The time field shows the last-read value and the status field shows the author name.
        HistoryViewHolder.getTime(holder).setText(books.get(position).getLastRead());
        HistoryViewHolder.getStatus(holder).setText(books.get(position).getAuthor_name());

        String chapter = getChapterName(position);
        HistoryViewHolder.getFirstChapter(holder).setText(chapter);

        // Both click handlers capture the position at bind time, and they call the listener
        // directly, so a listener must be set before a tap.
        HistoryViewHolder.getAddShelf(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddShelfClick(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, books.get(position));
            }
        });

    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history_read_item, parent, false));
    }

    /**
     * Clears the constructor's list and then copies the new books into it before a full redraw.
     */
    public void setBooks(List<CollBookBean> books) {
        this.books.clear();
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnHistoryItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's views once; the static getters give the adapter access to the private
     * fields.
     */
    public static class HistoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView name, status, firstChapter, time;
        private View inShelf, addShelf;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            status = (TextView) itemView.findViewById(R.id.tv_book_status);
            firstChapter = (TextView) itemView.findViewById(R.id.tv_first_chapter);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            inShelf = itemView.findViewById(R.id.tv_in_shelf);
            addShelf = itemView.findViewById(R.id.tv_addshelf);
        }

        public static ImageView getCover(HistoryViewHolder holder){
            return holder.cover;
        }
        public static TextView getName(HistoryViewHolder holder){
            return holder.name;
        }
        public static View getInShelf(HistoryViewHolder holder){
            return holder.inShelf;
        }
        public static View getAddShelf(HistoryViewHolder holder){
            return holder.addShelf;
        }
        public static TextView getTime(HistoryViewHolder holder){
            return holder.time;
        }
        public static TextView getStatus(HistoryViewHolder holder){
            return holder.status;
        }
        public static TextView getFirstChapter(HistoryViewHolder holder){
            return holder.firstChapter;
        }
    }

    public interface OnHistoryItemClickListener {
        void onItemClick(int pos, CollBookBean item);

        void onAddShelfClick(int pos);
    }
}
