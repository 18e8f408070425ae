package app.shelf.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 适配器条目委托接口
 *
 * @param <T> 条目数据类型
 */
public interface ItemDelegate<T> {

    /**
     * Must run before bindView: BaseItemDelegate's findView and getContext only work after it.
     */
    View createView(ViewGroup parent);

    /**
     * 绑定数据
     */
    void bindView(T t, int position);

    /**
     * 点击事件
     */
    void onClick();

    /**
     * 初始化View
     */
    void initView();
}
