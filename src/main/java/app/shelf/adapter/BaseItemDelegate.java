/*
 * Base for list item delegates: createView inflates the subclass's layout into the parent without
 * attaching it and keeps both the view and the parent's context. findView, getItemView and
 * getContext read those fields, so before createView runs the getters return null and findView
 * throws. onClick defaults to doing nothing.
 */
package app.shelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 内容：
 * 1、getLayoutId(),这是条目的布局ID
 * 2、getContext()，View 的上下文
 * 3、findView(int res),获取View
 * 4、getItemView(),获取当前View
 *
 */

public abstract class BaseItemDelegate<T> implements ItemDelegate<T> {

    private android.content.Context context;
    private View itemView;

    @Override
    public View createView(ViewGroup parent) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        context = parent.getContext();
        return itemView;
    }

    public abstract int getLayoutId();

    public <V extends android.view.View> V findView(int res) {
        return itemView.findViewById(res);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onClick() {

    }

    public View getItemView() {
        return itemView;
    }
}
