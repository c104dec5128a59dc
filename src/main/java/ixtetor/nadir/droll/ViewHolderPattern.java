package ixtetor.nadir.droll;

import android.util.SparseArray;
import android.view.View;

/**
 * Keeps a row's children in the row's tag, so each is looked up once however often the row is
 * bound again.
 */
public class ViewHolderPattern {

    @SuppressWarnings("unchecked")
    public static View get(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return child;
    }
}
