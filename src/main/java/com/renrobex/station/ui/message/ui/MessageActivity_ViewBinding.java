/*
 * Connects a MessageActivity to the views in its layout. The constructor looks up each required
 * view by resource id and stores it in the activity's fields. It routes clicks on the settings
 * icon, the eight message rows and the back area to the activity's single onViewClicked handler
 * through debouncing listeners. The clickable views are also kept in this object's own fields so
 * that unbind can detach their listeners later. unbind may run only once, after construction; it
 * empties the activity's view fields and removes every listener it installed.
 */
package com.renrobex.station.ui.message.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.widget.image.RoundedImageView;

/**
 * Holds the activity between construction and unbind. A null target means the bindings are already
 * cleared, and unbind checks for that.
 */
public class MessageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind sets it to null. The anonymous listeners capture
     * the constructor's final parameter, not this field, so nulling the field alone would not free
     * the activity.
     */
    private MessageActivity target;

    /**
     * Clickable views are kept here as well as in the activity. ll_back has no activity field, and
     * unbind nulls the activity's fields before it removes listeners, so these fields are the only
     * remaining handle on each view at that point.
     */
    private View viewIvMessageSetting;
    private View viewLlMessage1;
    private View viewLlMessage2;
    private View viewLlMessage3;
    private View viewLlMessage4;
    private View viewLlMessage5;
    private View viewLlMessage6;
    private View viewLlMessage7;
    private View viewLlMessage8;
    private View viewLlBack;

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target) {
        // Uses the window's decor view as the search root, so any id inside the activity's window
        // is found. The content must already be inflated, because every lookup below is required
        // and throws when its id is absent.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MessageActivity_ViewBinding(final MessageActivity target, View source) {
        this.target = target;

        // One local is reused for each clickable view, so the same instance goes to the activity
        // field, to this object's field and to the listener registration.
        View view;
        // The description names both the field and the click method. A failed lookup then reports
        // every binding that depended on this id.
        view = Utils.findRequiredView(source, R.id.iv_message_setting, "field 'ivMessageSetting' and method 'onViewClicked'");
        // castView checks the found view against ImageView. If the layout gives this id to another
        // widget type, construction fails here instead of at a later click.
        target.ivMessageSetting = Utils.castView(view, R.id.iv_message_setting, "field 'ivMessageSetting'", ImageView.class);
        viewIvMessageSetting = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled. A rapid double tap on the icon therefore calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view calls this same handler, so the activity must tell the
                // source apart by v's id. Adding a clickable view means adding a case there as
                // well.
                target.onViewClicked(v);
            }
        });
        // Row 1's image, time, title, count and content views are typed lookups without listeners.
        // They get no field in this object because unbind only has to null the activity's
        // references to them.
        target.ivMessageImage1 = Utils.findRequiredViewAsType(source, R.id.iv_message_image_1, "field 'ivMessageImage1'", RoundedImageView.class);
        target.tvMessageUpdateTime1 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_1, "field 'tvMessageUpdateTime1'", TextView.class);
        target.tvMessageTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_1, "field 'tvMessageTitle1'", TextView.class);
        target.tvMessageCount1 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_1, "field 'tvMessageCount1'", TextView.class);
        target.tvMessageContent1 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_1, "field 'tvMessageContent1'", TextView.class);
        // The row container, not its child views, is the tap target. A click on the image or text
        // inside reaches this listener unless a child consumes it.
        view = Utils.findRequiredView(source, R.id.ll_message_1, "field 'llMessage1' and method 'onViewClicked'");
        target.llMessage1 = Utils.castView(view, R.id.ll_message_1, "field 'llMessage1'", LinearLayout.class);
        viewLlMessage1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Rows 2 to 8 repeat row 1's pattern with the number as id suffix. A ninth row would need
        // a matching field here, the same six lookups, a listener and six lines in unbind.
        target.ivMessageImage2 = Utils.findRequiredViewAsType(source, R.id.iv_message_image_2, "field 'ivMessageImage2'", RoundedImageView.class);
        target.tvMessageUpdateTime2 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_2, "field 'tvMessageUpdateTime2'", TextView.class);
        target.tvMessageTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_2, "field 'tvMessageTitle2'", TextView.class);
        target.tvMessageCount2 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_2, "field 'tvMessageCount2'", TextView.class);
        target.tvMessageContent2 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_2, "field 'tvMessageContent2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_message_2, "field 'llMessage2' and method 'onViewClicked'");
        target.llMessage2 = Utils.castView(view, R.id.ll_message_2, "field 'llMessage2'", LinearLayout.class);
        viewLlMessage2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Row 3: same five display views, then its clickable container, in the same order as the
        // other rows.
        target.ivMessageImage3 = Utils.findRequiredViewAsType(source, R.id.iv_message_image_3, "field 'ivMessageImage3'", RoundedImageView.class);
        target.tvMessageUpdateTime3 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_3, "field 'tvMessageUpdateTime3'", TextView.class);
        target.tvMessageTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_3, "field 'tvMessageTitle3'", TextView.class);
        target.tvMessageCount3 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_3, "field 'tvMessageCount3'", TextView.class);
        target.tvMessageContent3 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_3, "field 'tvMessageContent3'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_message_3, "field 'llMessage3' and method 'onViewClicked'");
        target.llMessage3 = Utils.castView(view, R.id.ll_message_3, "field 'llMessage3'", LinearLayout.class);
        viewLlMessage3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Row 4: the typed lookups fail if a layout change swaps, for example, a TextView for
        // another widget under the same id.
        target.ivMessageImage4 = Utils.findRequiredViewAsType(source, R.id.iv_message_image_4, "field 'ivMessageImage4'", RoundedImageView.class);
        target.tvMessageUpdateTime4 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_4, "field 'tvMessageUpdateTime4'", TextView.class);
        target.tvMessageTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_4, "field 'tvMessageTitle4'", TextView.class);
        target.tvMessageCount4 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_4, "field 'tvMessageCount4'", TextView.class);
        target.tvMessageContent4 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_4, "field 'tvMessageContent4'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_message_4, "field 'llMessage4' and method 'onViewClicked'");
        target.llMessage4 = Utils.castView(view, R.id.ll_message_4, "field 'llMessage4'", LinearLayout.class);
        viewLlMessage4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Row 5: the update-time and count text views are bound separately, so the activity can
        // set each one without searching the row.
        target.ivMessageImage5 = Utils.findRequiredViewAsType(source, R.id.iv_message_image_5, "field 'ivMessageImage5'", RoundedImageView.class);
        target.tvMessageUpdateTime5 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_5, "field 'tvMessageUpdateTime5'", TextView.class);
        target.tvMessageTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_5, "field 'tvMessageTitle5'", TextView.class);
        target.tvMessageCount5 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_5, "field 'tvMessageCount5'", TextView.class);
        target.tvMessageContent5 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_5, "field 'tvMessageContent5'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_message_5, "field 'llMessage5' and method 'onViewClicked'");
        target.llMessage5 = Utils.castView(view, R.id.ll_message_5, "field 'llMessage5'", LinearLayout.class);
        viewLlMessage5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Row 6 follows the same order; each lookup uses source, so all rows must sit under the
        // same root.
        target.ivMessageImage6 = Utils.findRequiredViewAsType(source, R.id.iv_message_image_6, "field 'ivMessageImage6'", RoundedImageView.class);
        target.tvMessageUpdateTime6 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_6, "field 'tvMessageUpdateTime6'", TextView.class);
        target.tvMessageTitle6 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_6, "field 'tvMessageTitle6'", TextView.class);
        target.tvMessageCount6 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_6, "field 'tvMessageCount6'", TextView.class);
        target.tvMessageContent6 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_6, "field 'tvMessageContent6'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_message_6, "field 'llMessage6' and method 'onViewClicked'");
        target.llMessage6 = Utils.castView(view, R.id.ll_message_6, "field 'llMessage6'", LinearLayout.class);
        viewLlMessage6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Row 7: the image is a RoundedImageView, so the layout must use that exact class or a
        // subclass of it.
        target.ivMessageImage7 = Utils.findRequiredViewAsType(source, R.id.iv_message_image_7, "field 'ivMessageImage7'", RoundedImageView.class);
        target.tvMessageUpdateTime7 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_7, "field 'tvMessageUpdateTime7'", TextView.class);
        target.tvMessageTitle7 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_7, "field 'tvMessageTitle7'", TextView.class);
        target.tvMessageCount7 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_7, "field 'tvMessageCount7'", TextView.class);
        target.tvMessageContent7 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_7, "field 'tvMessageContent7'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_message_7, "field 'llMessage7' and method 'onViewClicked'");
        target.llMessage7 = Utils.castView(view, R.id.ll_message_7, "field 'llMessage7'", LinearLayout.class);
        viewLlMessage7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Row 8 is the last row; its container listener is registered before the back area's.
        target.ivMessageImage8 = Utils.findRequiredViewAsType(source, R.id.iv_message_image_8, "field 'ivMessageImage8'", RoundedImageView.class);
        target.tvMessageUpdateTime8 = Utils.findRequiredViewAsType(source, R.id.tv_message_update_time_8, "field 'tvMessageUpdateTime8'", TextView.class);
        target.tvMessageTitle8 = Utils.findRequiredViewAsType(source, R.id.tv_message_title_8, "field 'tvMessageTitle8'", TextView.class);
        target.tvMessageCount8 = Utils.findRequiredViewAsType(source, R.id.tv_message_count_8, "field 'tvMessageCount8'", TextView.class);
        target.tvMessageContent8 = Utils.findRequiredViewAsType(source, R.id.tv_message_content_8, "field 'tvMessageContent8'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_message_8, "field 'llMessage8' and method 'onViewClicked'");
        target.llMessage8 = Utils.castView(view, R.id.ll_message_8, "field 'llMessage8'", LinearLayout.class);
        viewLlMessage8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back area is bound only for clicks; the description omits a field because the
        // activity holds no reference to it.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        viewLlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageActivity target = this.target;
        // A second call throws instead of silently passing, because the target reference is
        // already gone and the view fields are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding is marked cleared first, so a later call fails at the check above.
        this.target = null;

        // Nulling these fields drops the activity's references to the views. A stale lookup in the
        // activity then fails fast with a null rather than touching a detached view.
        target.ivMessageSetting = null;
        target.ivMessageImage1 = null;
        target.tvMessageUpdateTime1 = null;
        target.tvMessageTitle1 = null;
        target.tvMessageCount1 = null;
        target.tvMessageContent1 = null;
        target.llMessage1 = null;
        target.ivMessageImage2 = null;
        target.tvMessageUpdateTime2 = null;
        target.tvMessageTitle2 = null;
        target.tvMessageCount2 = null;
        target.tvMessageContent2 = null;
        target.llMessage2 = null;
        target.ivMessageImage3 = null;
        target.tvMessageUpdateTime3 = null;
        target.tvMessageTitle3 = null;
        target.tvMessageCount3 = null;
        target.tvMessageContent3 = null;
        target.llMessage3 = null;
        target.ivMessageImage4 = null;
        target.tvMessageUpdateTime4 = null;
        target.tvMessageTitle4 = null;
        target.tvMessageCount4 = null;
        target.tvMessageContent4 = null;
        target.llMessage4 = null;
        target.ivMessageImage5 = null;
        target.tvMessageUpdateTime5 = null;
        target.tvMessageTitle5 = null;
        target.tvMessageCount5 = null;
        target.tvMessageContent5 = null;
        target.llMessage5 = null;
        target.ivMessageImage6 = null;
        target.tvMessageUpdateTime6 = null;
        target.tvMessageTitle6 = null;
        target.tvMessageCount6 = null;
        target.tvMessageContent6 = null;
        target.llMessage6 = null;
        target.ivMessageImage7 = null;
        target.tvMessageUpdateTime7 = null;
        target.tvMessageTitle7 = null;
        target.tvMessageCount7 = null;
        target.tvMessageContent7 = null;
        target.llMessage7 = null;
        target.ivMessageImage8 = null;
        target.tvMessageUpdateTime8 = null;
        target.tvMessageTitle8 = null;
        target.tvMessageCount8 = null;
        target.tvMessageContent8 = null;
        target.llMessage8 = null;

        // Each listener captures the activity, so removing it stops a view that outlives the
        // activity from keeping the activity alive. The listener is detached before the field is
        // nulled because the field is the only handle.
        viewIvMessageSetting.setOnClickListener(null);
        viewIvMessageSetting = null;
        viewLlMessage1.setOnClickListener(null);
        viewLlMessage1 = null;
        viewLlMessage2.setOnClickListener(null);
        viewLlMessage2 = null;
        viewLlMessage3.setOnClickListener(null);
        viewLlMessage3 = null;
        viewLlMessage4.setOnClickListener(null);
        viewLlMessage4 = null;
        viewLlMessage5.setOnClickListener(null);
        viewLlMessage5 = null;
        viewLlMessage6.setOnClickListener(null);
        viewLlMessage6 = null;
        viewLlMessage7.setOnClickListener(null);
        viewLlMessage7 = null;
        viewLlMessage8.setOnClickListener(null);
        viewLlMessage8 = null;
        // The back area is detached last; its listener also calls the activity's onViewClicked, so
        // it is cleared like the others.
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
    }
}
