// Stand-in for MultiType 3.5 (me.drakeet.multitype, 3.5.0 not served): the item classes registered
// with an adapter and their binders, in registration order. Only the members the app calls.
package me.drakeet.multitype;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TypePool {
    final List<Class<?>> classes = new ArrayList<>();
    final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();

    public int size() {
        return classes.size();
    }

    @NonNull
    public ItemViewBinder<?, ?> getItemViewBinder(int index) {
        return binders.get(index);
    }

    /** The type of an item: its own class if registered, else the first registered super type. */
    int indexOf(Class<?> clazz) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        // Here an unregistered class throws IllegalStateException, where MultiType throws its own
        // BinderNotFoundException.
        throw new IllegalStateException("No ItemViewBinder registered for " + clazz.getName());
    }
}
