/*
 * Shows new-book rows, each with a cover, a name, a formatted intro, a category·subcategory line
 * and a score out of ten. The adapter owns its book list: addBooks appends to it and setBooks
 * replaces it, and each is followed by a full redraw. getBooks returns the live list itself. A
 * cover's tag remembers the URL drawn into it, so rebinding the same book to the same holder skips
 * a new Glide load.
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

import com.fenvetor.book.R;
import com.ixverix.book.model.CollBookBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import app.book.util.StringUtils;
import app.book.util.DeviceInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NewBookAdapter extends RecyclerView.Adapter<NewBookAdapter.NewBookViewHolder> {

    private OnBookClickListener listener;
    private List<CollBookBean> books;
    private Context context;

    public NewBookAdapter(Context context) {
        this.context = context;
        books = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    public void addBooks(List<CollBookBean> beans){
        books.addAll(beans);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; changes made through it are not reported to the
     * RecyclerView.
     */
    public List<CollBookBean> getBooks(){
        return books;
    }



    @Override
    public void onBindViewHolder(@NonNull final NewBookViewHolder holder, final int position) {


        // the cover's tag holds the url already loaded, so it is not loaded again
        if(NewBookViewHolder.getCover(holder).getTag() == null || !NewBookViewHolder.getCover(holder).getTag().equals(books.get(position).getBook_pic())){

            // The tag is emptied before the request and set to the new URL after it, so it always
            // names the URL of the latest load started on this view.
            NewBookViewHolder.getCover(holder).setTag(null);
            DrawableCrossFadeFactory transition = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.icon_cover_bg)
                    .error(R.mipmap.icon_cover_bg);
            Glide.with(context)
                    .load(books.get(position).getBook_pic())
                    .transition(DrawableTransitionOptions.withCrossFade(transition))
                    .apply(options)
                    .into(NewBookViewHolder.getCover(holder));
            DeviceInfo.applyNightFilter(NewBookViewHolder.getCover(holder));
            NewBookViewHolder.getCover(holder).setTag(books.get(position).getBook_pic());
        }


        NewBookViewHolder.getName(holder).setText(books.get(position).getName());
        NewBookViewHolder.getDetail(holder).setText(StringUtils.formatText(books.get(position).getIntro().getBook_intro()));
        NewBookViewHolder.getLatest(holder).setText(books.get(position).getCategory().getName() + "·" + books.get(position).getSub_category().getName());
        // The stored score is divided by 10, e.g. a score of 87 gives 8.7.
        double rate = books.get(position).getProfile().getScore() / 10.0;

        // The "0.0" pattern always prints one decimal, e.g. 9 shows as "9.0", and the 分 suffix is
        // added after it.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");

        NewBookViewHolder.getRate(holder).setText(decimalFormat.format(rate) + "分");

        // The handler captures the position at bind time and calls the listener directly, so a
        // listener must be set before a tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBookClick(books.get(position));
            }
        });

    }

    @NonNull
    @Override
    public NewBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewBookViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_newbook_item, parent, false));
    }

    public void setBooks(List<CollBookBean> books) {
        this.books.clear();
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnBookClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's views once; the static getters give the adapter access to the private
     * fields.
     */
    public class NewBookViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView name, detail, latest, rate;

        public NewBookViewHolder(View itemView) {
            super(itemView);
            this.name = (TextView) itemView.findViewById(R.id.tv_name);
            this.detail = (TextView) itemView.findViewById(R.id.tv_detail);
            this.latest = (TextView) itemView.findViewById(R.id.tv_lastest);
            this.cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            this.rate = (TextView) itemView.findViewById(R.id.tv_rate);
        }

        public static ImageView getCover(NewBookViewHolder holder){
            return holder.cover;
        }
        public static TextView getName(NewBookViewHolder holder){
            return holder.name;
        }
        public static TextView getDetail(NewBookViewHolder holder){
            return holder.detail;
        }
        public static TextView getLatest(NewBookViewHolder holder){
            return holder.latest;
        }
        public static TextView getRate(NewBookViewHolder holder){
            return holder.rate;
        }
    }


    public interface OnBookClickListener {
        void onBookClick(CollBookBean book);
    }

}
