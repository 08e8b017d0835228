/*
 * Base for the app's list adapters: it owns a mutable item list, a LayoutInflater built from the
 * context, and three optional click-listener slots that subclasses invoke from their bind code.
 * Subclasses supply onCreateViewHolder and onBindViewHolder and read rows from recyclerList. The
 * add, remove and replace methods change that list in place and then send a matching RecyclerView
 * notification, so callers holding the list from getDataList see the same changes.
 */
package com.welnovik.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final LayoutInflater mLayoutInflater;
    protected Context mContext;

    public List<T> recyclerList = new
            ArrayList<>();


    public List<T> getDataList() {
        return recyclerList;
    }

    /**
     * Returns null for an index at or past the end, e.g. size 3 and i 3; a negative index still
     * throws from List.get.
     */
    public T getItemData(int i) {
        return i < recyclerList.size() ? recyclerList.get(i) : null;
    }

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // The list field is public and can be reassigned, so a null list reports zero rows.
        return recyclerList == null ? 0 : recyclerList.size();
    }


    /**
     * Positions at or past the size are ignored; a removal refreshes every row rather than
     * notifying a single removal.
     */
    public void removeItem(int position) {
        if (position < recyclerList.size()){
            recyclerList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes every element equal to one in mList; an empty adapter list skips both the removal
     * and the refresh.
     */
    public void removeList(List<T> mList){
        if (recyclerList.size() > 0){
            recyclerList.removeAll(mList);
            notifyDataSetChanged();
        }
    }

    /**
     * A position equal to the size appends and anything larger is dropped without notice; only the
     * inserted slot is notified.
     */
    public void addItem(T data, int position) {
        if (position <= recyclerList.size()){
            recyclerList.add(position, data);
            notifyItemInserted(position);
        }
    }

    public void addItem(T data) {
        addItem(data, recyclerList.size());
    }

    public void clearItems() {
        int size = recyclerList.size();
        if (size > 0) {
            recyclerList.clear();
            // The size is read before clear() because the range notification needs the old count,
            // e.g. 5 items are cleared and rows 0 to 4 are reported removed.
            notifyItemRangeRemoved(0, size);
        }
    }

    public void setListAll(List<T> list, int position) {
        if (position <= recyclerList.size() && list != null && list.size() > 0) {
            recyclerList.addAll(position, list);
            notifyItemRangeInserted(position, list.size());
        }
    }

    /**
     * Appends as append does, then scrolls the given RecyclerView back to the first row.
     */
    public void append_move(List list, RecyclerView recyclerView, int start) {
        append(list);
        recyclerView.scrollToPosition(0);
    }

    /**
     * Adds the whole list at the end and refreshes every row; a null list throws from
     * ArrayList.addAll.
     */
    public void append(List list) {
        int startPosition = recyclerList.size();
        recyclerList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents by clearing and then appending, so append's full refresh covers both
     * steps.
     */
    public void setList(List<T> list) {
        recyclerList.clear();
        append(list);
    }

    /**
     * Only one listener of each kind is kept; subclasses call their slot without a null check, so
     * it must be set before rows are tapped.
     */
    protected MyItemClickListener itemClickListener;
    protected MyItemClickListenerIndex itemClickListenerindex;
    protected MyItemViewClickListenerIndex ItemViewClickListenerIndex;


    public interface MyItemClickListener {
        void onItemClick(Object data);
    }

    public interface MyItemClickListenerIndex {
        void onItemClick(int index,Object data);
    }

    public interface MyItemViewClickListenerIndex {
        void onItemClick(View v, int index,Object data,int pos);
    }


    public void setOnItemClickListener(MyItemClickListener l) {
        itemClickListener = l;
    }

    public void setOnItemClickListener(MyItemClickListenerIndex l) {
        itemClickListenerindex = l;
    }

    public void setOnItemViewClickListener(MyItemViewClickListenerIndex l) {
        ItemViewClickListenerIndex = l;
    }


}
