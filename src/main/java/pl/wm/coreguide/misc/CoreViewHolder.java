package pl.wm.coreguide.misc;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import pl.wm.coreguide.interfaces.ItemClickListener;

/**
 * A row of a CoreAdapter: it looks up its views once (bind), shows mItem (setupViews) and hands
 * a click on a view that it registered to the listener with its item.
 */
public abstract class CoreViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected T mItem;
    protected ItemClickListener<T> mListener;

    public CoreViewHolder(View itemView, ItemClickListener<T> listener) {
        super(itemView);
        mListener = listener;
        bind(itemView);
    }

    protected abstract void bind(View view);

    protected abstract void setupViews();

    @Override
    public void onClick(View v) {
        if (mListener != null && mItem != null) {
            mListener.onItemClicked(mItem);
        }
    }
}
