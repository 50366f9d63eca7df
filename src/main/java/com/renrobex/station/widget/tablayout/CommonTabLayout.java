/*
 * Draws a row of equal-width tabs and tracks which one is current. setTabData copies the entities
 * and calls notifyDataSetChanged, which rebuilds every tab view; updateTabSelection then paints
 * each tab's icon and title color from currentTab. tabEntities and tabs are parallel lists indexed
 * by tab position, so they are always rebuilt together. A click on a tab either selects it and
 * then calls onTabSelect, or calls onTabReselect when it is already current; setCurrentTab alone
 * never notifies. The badge methods find a tab's views by position and ignore positions outside
 * the built tabs.
 */
package com.renrobex.station.widget.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.countdown.tab.OnTabSelectListener;
import app.countdown.tablayout.entity.CustomTabEntity;

/**
 * Bottom tab bar: equal-width tabs, each an icon over a title, with an optional red count badge
 * at the icon's top right. The current tab shows its selected icon and the selected text color.
 */
public class CommonTabLayout extends LinearLayout {

    private static final int TEXT_SELECT_COLOR = Color.parseColor("#3C7BF6");
    private static final int TEXT_UNSELECT_COLOR = Color.parseColor("#999999");

    /**
     * A count above this shows as "99+".
     */
    private static final int MAX_MSG_COUNT = 99;

    /**
     * Entities in tab order; each tab's two icons are read from here on every selection change.
     */
    private final List<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * One holder per built tab view, in the same order as tabEntities; only addTab adds to it.
     */
    private final List<TabHolder> tabs = new ArrayList<>();

    private int currentTab;
    private OnTabSelectListener listener;

    private static class TabHolder {
        ImageView icon;
        TextView title;
        TextView msgTip;
    }

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal so each tab, added with width 0 and weight 1, gets an equal share of the
        // width.
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces all tabs. The current tab index is kept when it still exists, otherwise it goes
     * back to 0.
     */
    public void setTabData(List<? extends CustomTabEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        tabEntities.clear();
        tabEntities.addAll(entities);
        // Example: with tab 3 current, a new list of two tabs resets the index to 0, while a list
        // of five keeps it at 3.
        if (currentTab >= tabEntities.size()) {
            currentTab = 0;
        }
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Old views and holders are dropped first so positions start again at 0 and both lists
        // stay aligned.
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < tabEntities.size(); i++) {
            addTab(i, tabEntities.get(i));
        }
        updateTabSelection();
    }

    private void addTab(final int position, CustomTabEntity entity) {
        Context context = getContext();
        FrameLayout tabView = new FrameLayout(context);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        TabHolder holder = new TabHolder();
        holder.icon = new ImageView(context);
        // The icon is fixed at 24dp square; the badge offset below depends on that width.
        content.addView(holder.icon, new LayoutParams(dp(24), dp(24)));

        holder.title = new TextView(context);
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        holder.title.setText(entity.getTabTitle());
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(2);
        content.addView(holder.title, titleParams);

        // The icon and title column is centered in the tab's frame, so the badge can be placed
        // relative to the tab's center.
        tabView.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        holder.msgTip = new TextView(context);
        holder.msgTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        holder.msgTip.setTextColor(Color.WHITE);
        holder.msgTip.setGravity(Gravity.CENTER);
        holder.msgTip.setMinWidth(dp(16));
        holder.msgTip.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable tipBackground = new GradientDrawable();
        tipBackground.setColor(Color.parseColor("#F54A45"));
        tipBackground.setCornerRadius(dp(8));
        holder.msgTip.setBackground(tipBackground);
        // Hidden until showMsgTip receives a positive count.
        holder.msgTip.setVisibility(GONE);
        // With center-horizontal gravity the left margin shifts the badge's center 20dp right of
        // the tab's center; its 16dp minimum width then puts its left edge 12dp right of center,
        // which is the right edge of the centered 24dp icon.
        FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        tipParams.leftMargin = dp(20);
        tipParams.topMargin = dp(2);
        tabView.addView(holder.msgTip, tipParams);

        // Each listener captures its position, so tabs must be rebuilt, as notifyDataSetChanged
        // does, whenever their order changes.
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The UI is updated before the listener runs, so getCurrentTab already returns
                // position inside onTabSelect.
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });

        // Width 0 with weight 1 splits the bar evenly, e.g. 1080px over four tabs gives 270px
        // each.
        addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // The holder is added in the same order as its view, so getChildAt(i) and tabs.get(i)
        // always refer to the same tab.
        tabs.add(holder);
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == currentTab;
            TabHolder holder = tabs.get(i);
            CustomTabEntity entity = tabEntities.get(i);
            holder.icon.setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            holder.title.setTextColor(selected ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Selects a tab without calling the listener.
     */
    public void setCurrentTab(int currentTab) {
        // Out-of-range indexes, including any index before setTabData, are ignored rather than
        // thrown.
        if (currentTab < 0 || currentTab >= tabEntities.size()) {
            return;
        }
        this.currentTab = currentTab;
        updateTabSelection();
    }

    public int getTabCount() {
        return tabEntities.size();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the count badge of a tab; a count of 0 or less hides it.
     */
    public void showMsgTip(int position, int num) {
        // Checked against built tabs, so calls made before setTabData do nothing.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        TextView tip = tabs.get(position).msgTip;
        if (num <= 0) {
            tip.setVisibility(GONE);
            return;
        }
        // Example: 5 shows "5", 99 shows "99", 150 shows "99+".
        tip.setText(num > MAX_MSG_COUNT ? MAX_MSG_COUNT + "+" : String.valueOf(num));
        tip.setVisibility(VISIBLE);
    }

    public void hideMsgTip(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        tabs.get(position).msgTip.setVisibility(GONE);
    }

    /**
     * Moves a tab's badge, in pixels: leftPadding from the tab's center line, bottomPadding down
     * from the top.
     */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        TextView tip = tabs.get(position).msgTip;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tip.getLayoutParams();
        // Offsets are added to the defaults from addTab, not to the current margins, so repeated
        // calls do not accumulate; fractions are truncated, e.g. 3.7 adds 3px.
        params.leftMargin = dp(20) + (int) leftPadding;
        params.topMargin = dp(2) + (int) bottomPadding;
        tip.setLayoutParams(params);
    }

    private int dp(float value) {
        // Rounds half up to whole pixels; at density 1.5, dp(24) is 36 and dp(1) is 2.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
