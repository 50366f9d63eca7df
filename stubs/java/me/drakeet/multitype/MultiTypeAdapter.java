// Stand-in for MultiType 3.5 (me.drakeet.multitype, 3.5.0 not served): a RecyclerView adapter
// over a list of items of several classes, each class drawn by the binder registered for it.
// Only the members the app calls.
package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<?> items = new ArrayList<>();
    private final TypePool typePool = new TypePool();

    /** Registers the binder for the class; registering a class again replaces its binder. */
    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> binder) {
        int index = typePool.classes.indexOf(clazz);
        if (index >= 0) {
            typePool.binders.set(index, binder);
        } else {
            typePool.classes.add(clazz);
            typePool.binders.add(binder);
        }
        binder.adapter = this;
    }

    /** The adapter shows this list itself, so later changes to it show after a notify call. */
    public void setItems(@NonNull List<?> items) {
        this.items = items;
    }

    @NonNull
    public TypePool getTypePool() {
        return typePool;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return typePool.indexOf(items.get(position).getClass());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return typePool.binders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewBinder binder = typePool.binders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, items.get(position));
    }
}
