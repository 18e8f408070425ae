/*
 * Shows ranking rows of books, each with a cover, a name, an intro and a category·subcategory
 * line. The adapter owns its list: addBooks appends and setBooks replaces, and both redraw every
 * row. A tap on a row sends that book to OnRankItemClickListener. The adapter also implements
 * View.OnClickListener, and its onClick shows a "click" toast.
 */
package app.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetor.book.R;
import com.ixverix.book.model.CollBookBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import app.book.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> implements View.OnClickListener {

    private OnRankItemClickListener listener;
    private List<CollBookBean> books;
    private Context context;

    public RankAdapter(Context context) {
        this.context = context;
        books = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return books == null ? 0 : books.size();
    }

    public void addBooks(List<CollBookBean> beans) {
        books.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RankViewHolder holder, int position) {
        // The cross-fade transition and the placeholder and error cover are rebuilt on every bind,
        // and the cover is requested again each time.
        DrawableCrossFadeFactory transition = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_cover_bg)
                .error(R.mipmap.icon_cover_bg);
        CollBookBean bookBean = books.get(position);
        Glide.with(context)
                .load(bookBean.getBook_pic())
                .transition(DrawableTransitionOptions.withCrossFade(transition))
                .apply(options)
                .into(RankViewHolder.getCover(holder));
        DeviceInfo.applyNightFilter(RankViewHolder.getCover(holder));
        RankViewHolder.getName(holder).setText(books.get(position).getName());
        // The intro text is set as stored, with no formatting.
        RankViewHolder.getDetail(holder).setText(books.get(position).getIntro().getBook_intro());
        RankViewHolder.getLatest(holder).setText(books.get(position).getCategory().getName() + "·" + books.get(position).getSub_category().getName());

        // The handler captures the position at bind time and calls the listener directly, so a
        // listener must be set before a tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(books.get(position));
            }
        });

    }

    @NonNull
    @Override
    public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rank_item, parent, false));
    }

    public void setBooks(List<CollBookBean> books) {
        this.books.clear();
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    /**
     * Shows a long "click" toast using the context passed to the constructor.
     */
    @Override
    public void onClick(View v) {
        Toast.makeText(context, "click", Toast.LENGTH_LONG).show();
    }

    public void setOnItemClickListener(OnRankItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's views once; the static getters give the adapter access to the private
     * fields.
     */
    public class RankViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView name, detail, latest;

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            this.cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            this.name = (TextView) itemView.findViewById(R.id.tv_name);
            this.detail = (TextView) itemView.findViewById(R.id.tv_detail);
            this.latest = (TextView) itemView.findViewById(R.id.tv_lastest);
        }

        public static ImageView getCover(RankViewHolder holder){
            return holder.cover;
        }
        public static TextView getName(RankViewHolder holder){
            return holder.name;
        }
        public static TextView getDetail(RankViewHolder holder){
            return holder.detail;
        }
        public static TextView getLatest(RankViewHolder holder){
            return holder.latest;
        }
    }


    public interface OnRankItemClickListener {
        void onItemClick(CollBookBean book);
    }

}
