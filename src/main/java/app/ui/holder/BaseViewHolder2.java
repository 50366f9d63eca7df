/*
 * Wraps one item view, finds its child views by id once and caches them, and offers setters that
 * each return the holder so calls can be chained. Every setter goes through findView; when the id
 * is not found under itemView, the setter does nothing and still returns this. Wiring clicks takes
 * two steps. bindClickListener or bindLongClickListener attaches a handler to a child view.
 * setOnClickListener or setOnLongClickListener stores the callback that handler forwards to. The
 * two steps may happen in either order.
 */
package app.ui.holder;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.collection.SparseArrayCompat;

import java.util.Objects;

/**
 * 缓存子View并提供链式设置方法的ViewHolder
 */
public class BaseViewHolder2 implements View.OnLongClickListener {

    /**
     * Maps each view id to the child view found under itemView. findView fills it lazily and
     * nothing here removes entries, so it assumes the item's view tree keeps the same children.
     */
    public final SparseArrayCompat<View> views = new SparseArrayCompat<>();
    public final View itemView;
    //长按事件监听
    public View.OnLongClickListener longClickListener;
    //点击事件监听
    public View.OnClickListener clickListener;

    /**
     * itemView is assigned before the check, but a null argument still fails construction with a
     * NullPointerException carrying this message.
     */
    public BaseViewHolder2(View itemView) {
        this.itemView = itemView;
        Objects.requireNonNull(itemView, "containView == null");
    }

    //设置view展示/消失 gone
    public BaseViewHolder2 setVisibility(@IdRes int viewId, int visibility) {
        View view = findView(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }

        return this;
    }

    //点击事件实现
    public void bindClickListener(@IdRes int viewId) {
        View view = findView(viewId);
        if (view != null) {
            // The anonymous listener reads clickListener when the click happens, not when it is
            // bound. A callback set later with setOnClickListener is therefore still used, and
            // with none set the click is ignored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }
    }

    //长按事件实现
    public void bindLongClickListener(@IdRes int viewId) {
        View view = findView(viewId);
        if (view != null) {
            view.setOnLongClickListener(this);
        }
    }

    @Nullable
    public ImageView getImageView(@IdRes int viewId) {
        return findView(viewId);
    }

    //获得TextView
    @Nullable
    public TextView getTextView(@IdRes int viewId) {
        return findView(viewId);
    }

    //通过id获得view
    @Nullable
    public <T extends View> T findView(@IdRes int viewId) {
        // A cache hit skips findViewById. A miss searches itemView and stores the result only when
        // found, so an absent id is searched again on every call. The cast to T is unchecked, so
        // asking for the wrong view type fails with ClassCastException where the caller assigns
        // the result.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        //noinspection unchecked
        return (T) view;
    }

    //设置view背景
    public BaseViewHolder2 setBackgroundColor(@IdRes int viewId, int color) {
        View view = findView(viewId);
        if (view != null) {
            view.setBackgroundColor(color);
        }

        return this;
    }

    //根据资源id，设置view背景
    public BaseViewHolder2 setBackgroundColorRes(@IdRes int viewId, @ColorRes int colorRes) {
        View view = findView(viewId);
        if (view != null) {
            // The color resource id is resolved to an ARGB value through the view's own Context,
            // while setBackgroundColor above expects that value already resolved.
            view.setBackgroundColor(view.getContext().getResources().getColor(colorRes));
        }

        return this;
    }

    //根据资源id，设置view的背景
    public BaseViewHolder2 setBackgroundResource(@IdRes int viewId, int resId) {
        View view = findView(viewId);
        if (view != null) {
            view.setBackgroundResource(resId);
        }

        return this;
    }

    //设置TextView字体加粗或不加粗
    public BaseViewHolder2 setTextBold(@IdRes int viewId, boolean bold) {
        TextView tv = getTextView(viewId);
        if (tv != null) {
            // The typeface is set on the TextView's Paint rather than through setTypeface. true
            // picks Typeface.DEFAULT_BOLD and false picks Typeface.DEFAULT, replacing whatever
            // typeface the paint had.
            tv.getPaint().setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }

        return this;
    }

    //设置view选择或不选中
    public BaseViewHolder2 setChecked(@IdRes int viewId, boolean checked) {
        // The found view is assigned to Checkable, so the id must name a view implementing
        // Checkable or the assignment throws ClassCastException. A missing id is skipped as
        // elsewhere.
        Checkable view = findView(viewId);
        if (view != null) {
            view.setChecked(checked);
        }

        return this;
    }

    //设置view可用与不可用
    public BaseViewHolder2 setEnabled(@IdRes int viewId, boolean enabled) {
        View view = findView(viewId);
        if (view != null) {
            view.setEnabled(enabled);
        }

        return this;
    }

    //给TextView设置HTML格式的内容
    public BaseViewHolder2 setHtmlText(@IdRes int viewId, String string) {
        // A null string becomes an empty string before parsing, so null clears the text instead of
        // reaching Html.fromHtml.
        String tempse = string == null ? "" : string;
        TextView view = getTextView(viewId);
        if (view != null) {
            view.setText(Html.fromHtml(tempse));
        }

        return this;
    }

    //给ImageView设置Bitmap
    public BaseViewHolder2 setImageBitmap(@IdRes int viewId, Bitmap bitmap) {
        ImageView view = findView(viewId);
        if (view != null) {
            view.setImageBitmap(bitmap);
        }

        return this;
    }

    //给ImageView设置Drawable
    public BaseViewHolder2 setImageDrawable(@IdRes int viewId, Drawable drawable) {
        ImageView view = findView(viewId);
        if (view != null) {
            view.setImageDrawable(drawable);
        }

        return this;
    }

    //给ImageView设置资源id
    public BaseViewHolder2 setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        ImageView imageView = findView(viewId);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
        return this;
    }

    @Override
    public boolean onLongClick(View v) {
        if (longClickListener != null) {
            // Returns the stored listener's result, so that listener decides whether the long
            // press is consumed. With no listener this returns false and the press counts as not
            // handled.
            return longClickListener.onLongClick(v);
        }
        return false;
    }

    public BaseViewHolder2 setTextBoldStyle(@IdRes int viewId, boolean boldStyle) {
        TextView tv = getTextView(viewId);
        if (tv != null) {
            tv.getPaint().setTypeface(boldStyle ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }

        return this;
    }

    //设置view旋转多少度
    public BaseViewHolder2 setRotation(@IdRes int viewId, float value) {
        View view = findView(viewId);

        if (view != null) {
            // value is in degrees around the view's pivot and replaces any earlier rotation rather
            // than adding to it. For example, calling this with 90 twice leaves the view at 90.
            view.setRotation(value);
        }
        return this;
    }

    //设置view选择或不选中
    public BaseViewHolder2 setSelected(@IdRes int viewId, boolean selected) {
        View view = findView(viewId);

        if (view != null) {
            view.setSelected(selected);
        }
        return this;
    }

    //根据viewId和key设置tag
    public BaseViewHolder2 setTagWithKey(@IdRes int viewId, int key, Object tag) {
        View view = findView(viewId);
        if (view != null) {
            // View.setTag(int, Object) requires key to be an id resource and throws
            // IllegalArgumentException for other ints.
            view.setTag(key, tag);
        }
        return this;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Only stores the callback. It affects every view wired through bindClickListener at once,
        // including views bound before this call.
        this.clickListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.longClickListener = onLongClickListener;
    }

    //设置viewId和tag
    public BaseViewHolder2 setTag(@IdRes int viewId, Object tag) {
        View view = findView(viewId);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    //根据viewId和资源id给TextView设置内容
    public BaseViewHolder2 setTextRes(@IdRes int viewId, @StringRes int resId) {
        TextView tv = findView(viewId);
        if (tv != null) {
            tv.setText(resId);
        }

        return this;
    }

    //根据传入的viewId 给TextView设置内容
    public BaseViewHolder2 setText(@IdRes int viewId, CharSequence text) {
        CharSequence tempse = text == null ? "" : text;
        TextView tv = getTextView(viewId);
        if (tv != null) {
            tv.setText(tempse);
        }

        return this;
    }

    //给TextView设置字体颜色
    public BaseViewHolder2 setTextColor(@IdRes int viewId, int color) {
        TextView tv = getTextView(viewId);
        if (tv != null) {
            tv.setTextColor(color);
        }

        return this;
    }

    //根据资源id给TextView设置字体颜色
    public BaseViewHolder2 setTextColorRes(@IdRes int viewId, @ColorRes int colorRes) {
        TextView tv = getTextView(viewId);
        if (tv != null) {
            tv.setTextColor(tv.getContext().getResources().getColor(colorRes));
        }

        return this;
    }

    //设置Text字体大小,参数是像素
    public BaseViewHolder2 setTextSizePx(@IdRes int viewId, float px) {
        TextView tv = getTextView(viewId);
        if (tv != null) {
            // COMPLEX_UNIT_PX takes px as raw pixels, ignoring density and font scale. For
            // example, 28 gives 28 px on every device.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }

        return this;
    }

    //设置Text字体大小,参数是sp
    public BaseViewHolder2 setTextSize(@IdRes int viewId, float size) {
        TextView tv = getTextView(viewId);
        if (tv != null) {
            // COMPLEX_UNIT_SP scales size by screen density and the user's font scale, so 14
            // becomes 14 times the scaled density in pixels.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }

        return this;
    }

}
