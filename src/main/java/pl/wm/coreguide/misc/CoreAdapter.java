/*
 * Holds the items that a RecyclerView shows and feeds them to it. setData swaps in a new list and
 * redraws. getItemCount reports the list's size. onBindViewHolder copies the item at a position
 * into the holder's mItem before asking the holder to show it. Subclasses create the holders with
 * mInflater and pass mListener into them.
 */
package pl.wm.coreguide.misc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.interfaces.ItemClickListener;

/**
 * RecyclerView adapter over a list of items; subclasses create the holders.
 */
public abstract class CoreAdapter<T, VH extends CoreViewHolder<T>> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ItemClickListener<T> mListener;
    protected List<T> mData = new ArrayList<>();

    public CoreAdapter(Context context) {
        this(context, null);
    }

    public CoreAdapter(Context context, ItemClickListener<T> listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    public void setData(List<T> data) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing. A
        // non-null list is kept as given and is not copied.
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // mItem must be set before setupViews, because setupViews shows it. The holder's click
        // handler also reads mItem.
        holder.mItem = getItem(position);
        holder.setupViews();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
