/*
 * Drop-down selector built on a RelativeLayout: a text view shows the current choice, and an
 * optional arrow image rotates while a PopupWindow holding a ListView of the items is open. Items
 * are copied into a list that the inner adapter reads through static accessors. selectIndex
 * decides both the shown text and which row gets the selected colour. A click opens the popup, and
 * a row click passes an optional confirmation listener before it updates the selection and closes
 * the popup. The child views are attached only on the first measure pass that reports a non-zero
 * width.
 */
package com.renrobex.station.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.renrobex.station.R;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;

public class NiceSpinner extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The spinner's own copy of the caller's items, created during construction; setItems clears
     * and refills it rather than replacing it.
     */
    private List<Object> items;
    private ImageView arrowView;
    private TextView selectedTextView;
    private PopupWindow popupWindow;
    private ListView listView;
    private ItemAdapter adapter;

    private ItemSelectedListener itemSelectedListener;

    /* 外部传入的值接口*/
    private ItemValueProvider itemValueProvider;

    /*是否触发选择事件*/
    private SelectedConfirmListener selectedConfirmListener;

    /*下拉箭头图标*/
    private Drawable arrowDrawable;
    private Drawable listBackground;
    private Drawable listDivider;

    /**
     * Text size in pixels: the attribute is read with getDimension and applied with
     * COMPLEX_UNIT_PX, so the default 16 means 16 px, not 16 sp.
     */
    private float textSize = 16;
    private int textColor = 0xFF000000;
    private int gravity = Gravity.CENTER;
    private String defaultText = null;
    private int selectedTextColor = 0xFF000000;

    private boolean showArrow = true;
    /**
     * 0 places the arrow at the left edge; any other value places it at the right (see onMeasure).
     */
    private int arrowPosition = 1;
    private int arrowTint = 0xFFFFFFFF;
    /**
     * Arrow size in pixels; if either value ends up zero or negative, no arrow view is created.
     */
    private int arrowWidth = 50;
    private int arrowHeight = 50;

    private boolean wrapContent = false;
    /**
     * Upper bound on rows before the popup height stops growing; see showPopup.
     */
    private int maxVisibleItems = 5;
    private float dividerHeight = 0.0f;
    private boolean popupFullWidth;
    /* 是否显示序号 */
    private boolean numbered = false;
    /**
     * Index of the current item; -1 until setItems or a selection sets it, so no row matches it
     * and none is highlighted.
     */
    private int selectIndex = -1;

    /**
     * Makes onMeasure add the text and arrow children only once.
     */
    private boolean measured = false;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Static accessors through which ItemAdapter reads the spinner's fields.
     */
    public static ImageView getArrowView(NiceSpinner face) {
        return face.arrowView;
    }

    public static List getItems(NiceSpinner face) {
        return face.items;
    }

    public static boolean isNumbered(NiceSpinner face) {
        return face.numbered;
    }

    public static float getTextSize(NiceSpinner face) {
        return face.textSize;
    }

    public static int getTextColor(NiceSpinner face) {
        return face.textColor;
    }

    public static int getSelectedTextColor(NiceSpinner face) {
        return face.selectedTextColor;
    }

    public static int getGravity(NiceSpinner face) {
        return face.gravity;
    }

    public static ItemValueProvider getItemValueProvider(NiceSpinner face) {
        return face.itemValueProvider;
    }

    public static int getSelectedIndex(NiceSpinner face) {
        return face.selectIndex;
    }

    /**
     * Reads XML attributes, keeping the field defaults for any that are absent, then builds the
     * text and arrow children and the popup. The children are not attached here; onMeasure adds
     * them once the width is known.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NiceSpinner);
            defaultText = typedArray.getString(R.styleable.NiceSpinner_defaultText);
            gravity = typedArray.getInt(R.styleable.NiceSpinner_spinnerGravity, gravity);
            textColor = typedArray.getColor(R.styleable.NiceSpinner_spinnerTextColor, textColor);
            textSize = typedArray.getDimension(R.styleable.NiceSpinner_spinnerTextSize, textSize);
            // The fallback is the textColor just read above, not the field's initial value, so an
            // unset selectedTextColor matches the normal text colour.
            selectedTextColor = typedArray.getColor(R.styleable.NiceSpinner_selectedTextColor, textColor);
            showArrow = typedArray.getBoolean(R.styleable.NiceSpinner_showArrow, showArrow);
            // Arrow attributes are read only when the arrow is shown; otherwise they keep their
            // defaults.
            if (showArrow) {
                arrowDrawable = typedArray.getDrawable(R.styleable.NiceSpinner_arrowDrawable);
                arrowWidth = Math.round(typedArray.getDimension(R.styleable.NiceSpinner_arrowWidth, arrowWidth));
                arrowHeight = Math.round(typedArray.getDimension(R.styleable.NiceSpinner_arrowHeight, arrowHeight));
                arrowPosition = typedArray.getInt(R.styleable.NiceSpinner_arrowPosition, arrowPosition);
                arrowTint = typedArray.getColor(R.styleable.NiceSpinner_arrowTint, arrowTint);
            }
            wrapContent = typedArray.getBoolean(R.styleable.NiceSpinner_wrapContent, wrapContent);
            maxVisibleItems = typedArray.getInt(R.styleable.NiceSpinner_maxVisibleItems, maxVisibleItems);
            listBackground = typedArray.getDrawable(R.styleable.NiceSpinner_listBackground);
            popupFullWidth = typedArray.getBoolean(R.styleable.NiceSpinner_popupFullWidth, popupFullWidth);
            numbered = typedArray.getBoolean(R.styleable.NiceSpinner_numbered, numbered);
            listDivider = typedArray.getDrawable(R.styleable.NiceSpinner_listDivider);
            dividerHeight = typedArray.getDimension(R.styleable.NiceSpinner_dividerHeight, dividerHeight);

            typedArray.recycle();
        }
        selectedTextView = new TextView(context);
        selectedTextView.setSingleLine();
        selectedTextView.setEllipsize(TextUtils.TruncateAt.END);
        // Horizontal gravity comes from the attribute; vertical centring is always added.
        selectedTextView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        selectedTextView.setTextColor(textColor);
        selectedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (!TextUtils.isEmpty(defaultText)) {
            selectedTextView.setText(defaultText);
        }
        // Not clickable, so taps reach the spinner's own click listener.
        selectedTextView.setClickable(false);
        selectedTextView.setId(R.id.ns_textview);

        // The arrow view exists only in this case; later uses of arrowView check for null, and
        // onMeasure lays out the text alone when it is absent.
        if (showArrow && arrowWidth > 0 && arrowHeight > 0) {
            if (arrowDrawable == null) {
                arrowDrawable = ContextCompat.getDrawable(context, R.drawable.ic_spinner_show);
            }
            // The drawable is wrapped before tinting, and the tinted wrapper is what the image
            // view receives.
            Drawable wrapDrawable = DrawableCompat.wrap(arrowDrawable);

            DrawableCompat.setTintList(wrapDrawable, ColorStateList.valueOf(arrowTint));

            arrowView = new ImageView(context);
            arrowView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            arrowView.setImageDrawable(wrapDrawable);
            arrowView.setClickable(false);
            arrowView.setId(R.id.ns_imageview);
        }
        // Creating the popup here also creates items and adapter, which setItems and selectItem
        // then use without null checks.
        createPopupWindow();
        setOnClickListener(this);
    }

    /**
     * Builds the popup, its list and the adapter once; the null check turns any later call into a
     * no-op.
     */
    private void createPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getContext());
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Drawable transparent = getResources().getDrawable(R.color.half_transparent);
                popupWindow.setBackgroundDrawable(transparent);
            } else {//6.0采用这种方式设置
                Drawable transparent = getResources().getDrawable(R.color.half_transparent);
                popupWindow.setBackgroundDrawable(transparent);
            }
            // Together with the background drawable set above, this lets a touch outside the
            // window dismiss the popup.
            popupWindow.setOutsideTouchable(true);
            //使窗口外的地方可点击
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(
                    new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // 旋转动画
                            if (getArrowView(NiceSpinner.this) != null) {
                                // Turns the arrow back from 180 to 0 degrees around its centre
                                // whenever the popup closes, however it was closed; fillAfter
                                // keeps the end angle after the 300 ms animation.
                                RotateAnimation rotate = new RotateAnimation(
                                        180f, 0.0f,
                                        Animation.RELATIVE_TO_SELF, 0.5F,
                                        Animation.RELATIVE_TO_SELF, 0.5f);
                                rotate.setFillAfter(true);
                                rotate.setDuration(300);
                                getArrowView(NiceSpinner.this).startAnimation(rotate);
                            }
                        }
                    }
            );

            listView = new ListView(getContext());
            if (listBackground != null) {
                listView.setBackgroundDrawable(listBackground);
            }

            if (listDivider != null) {
                listView.setDivider(listDivider);
            }
            // The cast truncates the pixel height, so 1.8 becomes 1.
            listView.setDividerHeight((int) dividerHeight);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listView.setLayoutParams(params);
            listView.setVerticalScrollBarEnabled(false);
            listView.setHorizontalScrollBarEnabled(false);
            // Items start empty, so a popup shown before setItems has zero rows.
            items = new ArrayList<>();
            adapter = new ItemAdapter();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            popupWindow.setContentView(listView);
        }
    }

    /**
     * Sizes the popup to the screen width or the spinner width, and to whole rows of the spinner's
     * own height. It then drops the popup below the spinner and turns the arrow.
     */
    private void showPopup() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (popupFullWidth) {
                popupWindow.setWidth(DensityUtils.getScreenWidth(getContext()));
            } else {
                popupWindow.setWidth(getWidth());
            }
            if (items != null) {
                int nHeight = getHeight();
                // With a 40 px spinner, maxVisibleItems 5 and 8 items, count is 5 and the height
                // is 5*40+20 = 220, so half a sixth row shows that the list scrolls. With 3 items
                // the height is exactly 120, and an empty list gives 0.
                int count = items.size() > this.maxVisibleItems ? this.maxVisibleItems : items.size();
                if (items.size() > this.maxVisibleItems) {
                    popupWindow.setHeight(count * nHeight + nHeight / 2);
                } else {
                    popupWindow.setHeight(count * nHeight);
                }

            }
            popupWindow.showAsDropDown(this, 0, 0);
        }
        // 旋转动画
        if (arrowView != null) {
            // Turns the arrow from 0 to 180 degrees; the dismiss listener turns it back.
            RotateAnimation rotate = new RotateAnimation(
                    0.0F,
                    180f,
                    Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF,
                    0.5F);
            rotate.setFillAfter(true);
            rotate.setDuration(300);
            arrowView.startAnimation(rotate);
        }
    }

    public String getDefaultText() {
        return this.defaultText;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * Returns whatever the text view shows: the default text, an item's toString or the provider's
     * string.
     */
    public String getShowText() {
        return selectedTextView.getText().toString();
    }

    /**
     * Copies the given list into the owned one and resets the selection to the first item. With a
     * null or empty list the default text is shown, if one is set, yet selectIndex still becomes
     * 0. When a provider is set, the shown text comes from the provider for index 0 rather than
     * from the item's toString.
     */
    public <T> void setItems(final List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        } else {
            if (!TextUtils.isEmpty(defaultText)) {
                selectedTextView.setText(defaultText);
            }
        }
        // Reset even for an empty list; the bound check below then keeps get(0) from running.
        selectIndex = 0;
        adapter.notifyDataSetChanged();
        if (items != null && items.size() > selectIndex) {
            if (itemValueProvider == null) {
                selectedTextView.setText(items.get(selectIndex).toString());
            } else {
                selectedTextView.setText(itemValueProvider.getItem(selectIndex));
            }
        }
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // 外部传入选择的下标
    public void selectItem(int selectIndex) {
        // Programmatic selection that, unlike setSelectIndex, also notifies the selection listener
        // and refreshes the row colours. An index not below the item count is ignored.
        if (items != null && !items.isEmpty() && items.size() > selectIndex) {
            this.selectIndex = selectIndex;
            if (itemValueProvider != null) {
                selectedTextView.setText(itemValueProvider.getItem(selectIndex));
            } else {
                selectedTextView.setText(items.get(selectIndex).toString());
            }
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected(this.selectIndex);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            showPopup();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Starts as true, so a row position outside the items still closes the popup.
        boolean confirm = true;
        if (items != null && !items.isEmpty() && items.size() > position) {
            if (selectedConfirmListener != null) {
                // A false answer keeps the previous selection and leaves the popup open.
                confirm = selectedConfirmListener.confirmSelection(position);
            }
            if (confirm) {
                selectIndex = position;
                if (itemValueProvider != null) {
                    selectedTextView.setText(itemValueProvider.getItem(position));
                } else {
                    selectedTextView.setText(items.get(selectIndex).toString());
                }
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(selectIndex);
                }
                // Redraws the rows so the selected colour moves to the new row.
                adapter.notifyDataSetChanged();
            }
        }
        if (confirm) {
            dismissPopup();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are sized from this first width only; once measured is true, later width
        // changes keep that first layout.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (!measured && width > 0) {
            int paddingLeft = this.getPaddingLeft();
            int paddingRight = this.getPaddingRight();
            if (arrowView == null) {
                // Without an arrow the text takes the full inner width: a 300 px spinner with 10
                // px padding on each side gives 280 px.
                RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(width - paddingLeft - paddingRight, LayoutParams.MATCH_PARENT);
                selectedTextView.setLayoutParams(textLayoutParams);
                addView(selectedTextView);
            } else {
                // The text hugs its content up to the width minus the arrow, the arrow sits to its
                // right, and the pair is centred in the spinner.
                if (this.wrapContent) {
                    RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    selectedTextView.setLayoutParams(textLayoutParams);
                    selectedTextView.setMaxWidth(width - arrowWidth);
                    RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(arrowWidth, arrowHeight);
                    imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    imageLayoutParams.addRule(RelativeLayout.RIGHT_OF, this.selectedTextView.getId());
                    arrowView.setLayoutParams(imageLayoutParams);
                    this.setGravity(Gravity.CENTER);
                    addView(selectedTextView);
                    addView(arrowView);
                } else {
                    // The fixed text width leaves room for the arrow: 300 px wide, 10 px padding
                    // on each side and a 50 px arrow give 230 px.
                    RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(width - paddingLeft - paddingRight - arrowWidth, LayoutParams.MATCH_PARENT);
                    RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(arrowWidth, arrowHeight);
                    imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    // For arrowPosition 0 the arrow sits at the left inside the padding and the
                    // text is shifted right by the arrow width. Otherwise the arrow hugs the right
                    // padding and the text stays at the left.
                    if (arrowPosition == 0) {
                        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        imageLayoutParams.leftMargin = paddingLeft;
                        textLayoutParams.leftMargin = paddingLeft + arrowWidth;
                    } else {
                        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        imageLayoutParams.rightMargin = paddingRight;
                    }
                    arrowView.setLayoutParams(imageLayoutParams);
                    addView(arrowView);

                    selectedTextView.setLayoutParams(textLayoutParams);
                    addView(selectedTextView);
                }
            }

            measured = true;
        }
        // Runs after the children are added, so they take part in this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Re-tints the current or the default arrow drawable. If no arrow view exists, only the
     * drawable is prepared and nothing changes on screen.
     */
    public void setArrowColor(int color) {
        if (arrowDrawable == null) {
            arrowDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_spinner_show);
        }
        Drawable wrapDrawable = DrawableCompat.wrap(arrowDrawable);
        DrawableCompat.setTintList(wrapDrawable, ColorStateList.valueOf(color));
        if (arrowView != null) {
            arrowView.setImageDrawable(wrapDrawable);
        }
    }

    public void setOnItemSelectedListener(final ItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public void setOnItemValueListener(ItemValueProvider itemValueProvider) {
        this.itemValueProvider = itemValueProvider;
    }

    /**
     * Changes the selection and shown text without calling the listener or refreshing the adapter,
     * so an open list keeps its old highlight until its rows are redrawn.
     */
    public void setSelectIndex(int selectIndex) {
        if (this.items != null && this.items.size() > selectIndex) {
            this.selectIndex = selectIndex;
            if (itemValueProvider != null) {
                selectedTextView.setText(itemValueProvider.getItem(selectIndex));
            } else {
                selectedTextView.setText(items.get(selectIndex).toString());
            }
        }
    }

    public void setSelectedConfirmListener(SelectedConfirmListener selectedConfirmListener) {
        this.selectedConfirmListener = selectedConfirmListener;
    }

    /**
     * Builds popup rows from the spinner's items, reading row text and colours through the static
     * accessors each time a row is bound.
     */
    public class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return getItems(NiceSpinner.this).size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_nicespinner, null, false);

                // The number view is bound only when numbering is on at inflate time; otherwise
                // numberView stays null, and the later checks rely on that.
                if (NiceSpinner.isNumbered(NiceSpinner.this)) {
                    holder.numberView = convertView.findViewById(R.id.tv_num);
                    // Rows are numbered from 1, so position 0 shows 1 followed by the separator
                    // character.
                    holder.numberView.setText((position + 1) + "、");
                    holder.numberView.setEllipsize(TextUtils.TruncateAt.END);
                    holder.numberView.setGravity(Gravity.CENTER_VERTICAL | NiceSpinner.getGravity(NiceSpinner.this));
                    holder.numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NiceSpinner.getTextSize(NiceSpinner.this));
                    holder.numberView.setSingleLine();
                }
                holder.titleView = convertView.findViewById(R.id.tv_title);

                // The cast requires the root of the inflated row layout to be a LinearLayout.
                holder.container = (LinearLayout) convertView;
                holder.container.setGravity(Gravity.CENTER_VERTICAL | NiceSpinner.getGravity(NiceSpinner.this));
                // Each row is as tall as the spinner, which is the row height showPopup uses when
                // it sizes the popup.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, getMeasuredHeight());
                convertView.setLayoutParams(params);
                holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                holder.titleView.setGravity(Gravity.CENTER_VERTICAL | NiceSpinner.getGravity(NiceSpinner.this));
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, NiceSpinner.getTextSize(NiceSpinner.this));
                holder.titleView.setSingleLine();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                if (holder.numberView != null) {
                    // A recycled row may come from another position, so its number is rewritten.
                    holder.numberView.setText((position + 1) + "、");
                }
            }
            // Text is set on every bind, from the provider when one is present, so recycled rows
            // do not keep stale titles.
            if (NiceSpinner.getItemValueProvider(NiceSpinner.this) == null) {
                holder.titleView.setText(getItems(NiceSpinner.this).get(position).toString());
            } else {
                holder.titleView.setText(NiceSpinner.getItemValueProvider(NiceSpinner.this).getItem(position));
            }
            // The selected row gets selectedTextColor, and every other row is reset to textColor
            // so a reused view drops an old highlight.
            if (position == NiceSpinner.getSelectedIndex(NiceSpinner.this)) {
                holder.titleView.setTextColor(getSelectedTextColor(NiceSpinner.this));
                if (holder.numberView != null) {
                    holder.numberView.setTextColor(getSelectedTextColor(NiceSpinner.this));
                }
            } else {
                holder.titleView.setTextColor(getTextColor(NiceSpinner.this));
                if (holder.numberView != null) {
                    holder.numberView.setTextColor(getTextColor(NiceSpinner.this));
                }
            }

            return convertView;
        }

        public class ViewHolder {
            public LinearLayout container;
            public TextView numberView;
            public TextView titleView;
        }
    }

    /**
     * Called after a row click or selectItem changes the selection; setSelectIndex and setItems do
     * not call it.
     */
    public interface ItemSelectedListener {
        void onItemSelected(int index);
    }


    /**
     * Supplies the display string for an index, used instead of each item's toString in the shown
     * text and in the rows.
     */
    public interface ItemValueProvider {
        String getItem(int index);
    }

    /**
     * Asked before a row click is accepted; returning false leaves the selection unchanged and the
     * popup open.
     */
    public interface SelectedConfirmListener {
        boolean confirmSelection(int index);
    }
}
