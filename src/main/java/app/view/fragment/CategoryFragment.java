/*
 * Shows a grid of the sub-categories of one top category above a paged book list. The top category
 * id and its children arrive through the arguments. Tapping a cell selects it and reloads the
 * books from the first page, pull-to-refresh does the same for the current pick, and load-more
 * asks for the next page. The presenter answers through showBooks and appendBooks, which also end
 * the matching indicator.
 */
package app.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetor.book.R;
import com.ixverix.book.model.CategoryGroup;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.view.impl.BookDetailActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import app.base.mvp.BaseFragment;
import app.benefit.CategoryPresenter;
import app.book.adapter.CategoryGridAdapter;
import app.book.adapter.NewBookAdapter;
import app.ui.view.CategoryScreen;
import app.view.contract.SubCategoryBookView;

/**
 * One page of CategoryVPActivity: the categories under one top category, and the books of the one
 * picked (the first at the start), a page at a time.
 */
public class CategoryFragment extends BaseFragment<SubCategoryBookView> implements CategoryScreen {

    private int topCategory;
    private List<CategoryGroup> categories;
    private CategoryGridAdapter gridAdapter;
    private NewBookAdapter bookAdapter;
    private GridView gridView;
    private RecyclerView bookList;
    private SmartRefreshLayout refreshLayout;

    /**
     * The list goes in as an ArrayList, because that type is Serializable. A null list becomes an
     * empty one, so later code never sees null, and the copy keeps out later changes to the
     * caller's list.
     */
    public static Fragment newInstance(int id, List<CategoryGroup> childlist) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putSerializable("childlist", childlist == null ? new ArrayList<>() : new ArrayList<>(childlist));
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initBeforeView() {
        // The cast is unchecked because getSerializable returns a plain Serializable; newInstance
        // stores an ArrayList of CategoryGroup there.
        topCategory = getArguments().getInt("id");
        categories = (List<CategoryGroup>) getArguments().getSerializable("childlist");
    }

    /**
     * The top categories are the two channels (CategoryVPActivity opens the first for gender 1),
     * so a page's top category id is its gender.
     */
    @Override
    public SubCategoryBookView createPresenter() {
        return new CategoryPresenter(topCategory);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.fragment_category, parent, false);
    }

    @Override
    public void initViews() {
        gridView = rootView.findViewById(R.id.gv_category);
        bookList = rootView.findViewById(R.id.rv_category_books);
        refreshLayout = rootView.findViewById(R.id.srl_category_books);
        // The grid and the click handler share the same categories list, so a grid position is
        // also an index into it.
        gridAdapter = new CategoryGridAdapter(getContext(), categories);
        gridView.setAdapter(gridAdapter);
        bookAdapter = new NewBookAdapter(getContext());
        bookList.setLayoutManager(new LinearLayoutManager(getContext()));
        bookList.setAdapter(bookAdapter);
    }

    @Override
    public void bindEvents() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the cell, gives the presenter its id, then reloads with refresh. The new
                // category therefore starts from its first page and is not appended to the old
                // books.
                gridAdapter.setSelectedIndex(position);
                presenter.setMidCategory(categories.get(position).getId());
                presenter.loadBooks(true);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                presenter.loadBooks(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // false keeps the current category and asks for the page after the last one
                // loaded.
                presenter.loadBooks(false);
            }
        });
        bookAdapter.setOnItemClickListener(new NewBookAdapter.OnBookClickListener() {
            @Override
            public void onBookClick(CollBookBean book) {
                Intent intent = new Intent(getContext(), BookDetailActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("data", book);
                startActivity(intent);
            }
        });
    }

    @Override
    public void afterViewCreated() {
        // The top category reaches the presenter before the first load. With no sub-categories the
        // mid category is left as the presenter holds it.
        presenter.setTopCategory(topCategory);
        if (!categories.isEmpty()) {
            presenter.setMidCategory(categories.get(0).getId());
        }
        presenter.loadBooks(true);
    }

    @Override
    public void showBooks(List<CollBookBean> books) {
        // This also handles the first load from afterViewCreated, when no pull has started.
        bookAdapter.setBooks(books);
        refreshLayout.finishRefresh();
    }

    @Override
    public void appendBooks(List<CollBookBean> books) {
        // Adds the next page below the current books and ends the load-more indicator that the
        // footer started.
        bookAdapter.addBooks(books);
        refreshLayout.finishLoadMore();
    }
}
