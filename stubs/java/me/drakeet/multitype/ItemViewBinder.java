// Stand-in for MultiType 3.5 (me.drakeet.multitype, 3.5.0 not served): the binder for one item
// type of a MultiTypeAdapter, which makes and fills that type's view holders. Only the members
// the app calls.
package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {
    /** Set when the binder is registered with an adapter. */
    MultiTypeAdapter adapter;

    @NonNull
    protected abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected abstract void onBindViewHolder(@NonNull VH holder, @NonNull T item);

    /** The holder's position in the adapter, or RecyclerView.NO_POSITION. */
    protected final int getPosition(@NonNull RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    @NonNull
    protected final MultiTypeAdapter getAdapter() {
        if (adapter == null) {
            throw new IllegalStateException("The binder " + this + " is not registered with an adapter");
        }
        return adapter;
    }
}
