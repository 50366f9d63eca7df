/*
 * Builds an on-screen preview of a printed pickup label and fills it from a PrintModel. The view
 * owns one RelativeLayout, rootLayout, which buildLayout repopulates with a different arrangement
 * of text, QR-code and barcode views for each PrintPreviewType, reusing the same view objects
 * across rebuilds. setPrintPreviewType and setPrintPaperStyle trigger rebuilds. setPrintModel
 * copies the model's fields into whichever views the current type created, and generates QR and
 * barcode bitmaps with ZXing on worker threads that post the result back through the hosting
 * Activity. onMeasure and onLayout size rootLayout to fill this view.
 */
package com.renrobex.station.view;

import static android.widget.RelativeLayout.ABOVE;
import static android.widget.RelativeLayout.ALIGN_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM;
import static android.widget.RelativeLayout.ALIGN_PARENT_LEFT;
import static android.widget.RelativeLayout.ALIGN_PARENT_RIGHT;
import static android.widget.RelativeLayout.ALIGN_PARENT_TOP;
import static android.widget.RelativeLayout.ALIGN_TOP;
import static android.widget.RelativeLayout.BELOW;
import static android.widget.RelativeLayout.CENTER_HORIZONTAL;
import static android.widget.RelativeLayout.CENTER_IN_PARENT;
import static android.widget.RelativeLayout.CENTER_VERTICAL;
import static android.widget.RelativeLayout.RIGHT_OF;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.renrobex.station.Enum.PrintPaperStyle;
import com.renrobex.station.Enum.PrintPreviewType;
import com.renrobex.station.bean.model.PrintModel;

import java.util.HashMap;
import java.util.Map;

import app.util.AccountUtils;
import app.util.DensityUtils;

/**
 * A ViewGroup with exactly one direct child, rootLayout, added in initView; every label view lives
 * in rootLayout or in RelativeLayout and LinearLayout rows nested inside it. Every constructor
 * ends in initView, so a fresh instance already shows the Simple layout with its default texts.
 * The context given to the constructor must be an Activity by the time setPrintModel starts a
 * bitmap thread, because the finished bitmaps are posted with Activity.runOnUiThread.
 */
public class PrintingPreview extends ViewGroup {

    /**
     * Each label view is null until the first layout that needs it creates it; later rebuilds
     * reuse the same object and only detach, restyle and reattach it, so a view keeps state such
     * as an image bitmap across type changes unless a build overwrites it.
     */
    private AppCompatTextView titleText = null;
    private AppCompatTextView subtitleText = null;
    private AppCompatTextView shelfNumberText = null;
    private AppCompatTextView slogan1Text = null;
    private AppCompatTextView slogan2Text = null;
    private AppCompatTextView slogan3Text = null;
    private AppCompatImageView logoImage = null;
    private AppCompatImageView qrCodeImage = null;
    private AppCompatImageView barCodeImage = null;
    private AppCompatTextView barCodeText = null;
    private AppCompatTextView timeText = null;
    private AppCompatTextView numberText = null;
    private AppCompatTextView expressNameText = null;
    /**
     * A plain View painted black and used as a thin horizontal rule; only the three QR-and-barcode
     * layouts create and place it.
     */
    private View dividerView = null;

    /**
     * Selects the arrangement buildLayout produces and the model fields setPrintModel reads; it
     * starts as Simple, which is what the constructor builds.
     */
    private PrintPreviewType printPreviewType = PrintPreviewType.PrintPreviewTypeSimple;
    /**
     * Read only by the Simple2 branch of buildLayout, to choose between the 40x30mm arrangement
     * and the one used for every other style.
     */
    private PrintPaperStyle paperStyle = PrintPaperStyle.PrintPaperStyleNone;
    private Context context;
    /**
     * The container object lives as long as this view; only its children are replaced on each
     * buildLayout.
     */
    private RelativeLayout rootLayout;
    /**
     * Last value passed to setPrintModel, null included; setPrintPaperStyle and
     * setPrintPreviewType read it after a rebuild to refill the views or restore the time
     * visibility.
     */
    private PrintModel printModel;
    /**
     * Raised at the end of every buildLayout and cleared by onLayout, so rebuilt children get
     * positioned even when this view's bounds did not change.
     */
    private boolean layoutPending = false;

    /**
     * Code-only constructor; passes no attributes and style 0, ending in the same initView as the
     * other constructors.
     */
    public PrintingPreview(Context context) {
        this(context, null);
    }

    public PrintingPreview(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Calls initView only after the superclass is constructed, because initView calls addView on
     * this ViewGroup.
     */
    public PrintingPreview(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context, attributeSet);
    }

    /**
     * Constructor for API 21 and above, where the superclass constructor taking a style resource
     * exists; it initializes exactly like the others.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PrintingPreview(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initView(context, attributeSet);
    }

    /**
     * Used from the anonymous bitmap callbacks. It reads the field when the UI-thread runnable
     * runs, not when the worker started, so the bitmap goes to whatever view the field holds at
     * that moment; views are reused across rebuilds, so this is normally the same object.
     */
    public static AppCompatImageView getBarCodeImage(PrintingPreview preview) {
        return preview.barCodeImage;
    }

    /**
     * Returns the context stored by initView; the bitmap callbacks cast it to Activity to reach
     * runOnUiThread, and that cast throws ClassCastException for a preview created with any other
     * kind of context.
     */
    public static Context getPreviewContext(PrintingPreview preview) {
        return preview.context;
    }

    /**
     * Same pattern as getBarCodeImage, for the QR image that only the QR and QR-and-barcode
     * layouts create.
     */
    public static AppCompatImageView getQrCodeImage(PrintingPreview preview) {
        return preview.qrCodeImage;
    }

    /**
     * Stores the context, adds rootLayout as the only child filling both directions, then builds
     * the default type. rootLayout must exist before buildLayout runs, since buildLayout clears
     * and fills it.
     */
    private void initView(Context context, AttributeSet attributeSet) {
        this.context = context;
        rootLayout = new RelativeLayout(this.context);
        LayoutParams rootLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rootLayout, rootLayoutParams);

        buildLayout();
    }

    /**
     * Detaches a view from whatever container currently holds it; a null view or one without a
     * parent is left untouched. Being static and public, it works on any view, not only this
     * preview's fields.
     */
    public static void removeFromParent(View view) {
        if (view == null)
            return;
        ViewGroup parent = (ViewGroup) view.getParent();
        if ((parent != null) && (parent instanceof ViewGroup)) {
            parent.removeView(view);
        }
    }

    /**
     * Label views can sit inside nested row containers rather than directly in rootLayout.
     * Clearing rootLayout alone would leave them attached to those old rows, and the next addView
     * would throw IllegalStateException because the child already has a parent. Detaching each
     * known view first lets the layouts reuse them. Fields for views that no layout has created
     * yet are null and are skipped by removeFromParent.
     */
    private void removeAllChildViews() {
        removeFromParent(titleText);
        removeFromParent(subtitleText);
        removeFromParent(shelfNumberText);
        removeFromParent(slogan1Text);
        removeFromParent(slogan2Text);
        removeFromParent(slogan3Text);
        removeFromParent(qrCodeImage);
        removeFromParent(barCodeImage);
        removeFromParent(barCodeText);
        removeFromParent(timeText);
        removeFromParent(numberText);
        removeFromParent(expressNameText);
        removeFromParent(dividerView);
    }

    /**
     * Rebuilds rootLayout for the current printPreviewType. It creates any view the chosen layout
     * needs for the first time and resets text size, font, color and default text on each view it
     * uses. Relative positions depend on ids from View.generateViewId, assigned during the build
     * before any rule reads them. RelativeLayout matches those ids only among siblings of the same
     * parent, whatever order they were added in. A type with no case here leaves rootLayout empty.
     */
    private void buildLayout() {
        // Order matters: views must leave their nested rows before rootLayout drops those rows.
        removeAllChildViews();
        // Then rootLayout drops its direct children, including the row containers from the
        // previous build, which are discarded and created anew below.
        rootLayout.removeAllViews();
        // The old styles hide the title or the barcode views, so every build starts them visible.
        if (null != titleText)
            titleText.setVisibility(View.VISIBLE);
        if (null != barCodeImage)
            barCodeImage.setVisibility(View.VISIBLE);
        if (null != barCodeText)
            barCodeText.setVisibility(View.VISIBLE);
        switch (printPreviewType) {
            // The four old variants share one builder. The flag only decides whether the top block
            // shows the barcode or the title, and buildSimpleOldLayout reads printPreviewType
            // itself for the Same variants' text sizes.
            case PrintPreviewTypeSimpleOld:
            case PrintPreviewTypeSimpleOldSame:
                buildSimpleOldLayout(false);
                break;
            case PrintPreviewTypeSimpleOldWithBarcode:
            case PrintPreviewTypeSimpleOldSameWithBarcode:
                buildSimpleOldLayout(true);
                break;
            case PrintPreviewTypeSimple: {
                // Simple layout: a top row with the title at the left and the shelf number at the
                // right, the number centered on the label, and a bottom row with the time at the
                // left and the express name at the right.
                titleText = null == titleText ? new AppCompatTextView(context) : titleText;
                shelfNumberText = null == shelfNumberText ? new AppCompatTextView(context) : shelfNumberText;
                numberText = null == numberText ? new AppCompatTextView(context) : numberText;
                timeText = null == timeText ? new AppCompatTextView(context) : timeText;
                expressNameText = null == expressNameText ? new AppCompatTextView(context) : expressNameText;

                // setTextSize takes sp here; shelf number 18 and number 24 make the number the
                // largest text on this label.
                titleText.setTextSize(14);
                titleText.setTypeface(Typeface.DEFAULT_BOLD);
                titleText.setText("取货码：");
                titleText.setGravity(Gravity.CENTER);
                titleText.setTextColor(Color.parseColor("black"));
                titleText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                shelfNumberText.setTextSize(18);
                shelfNumberText.setTypeface(Typeface.DEFAULT_BOLD);
                // Data views start empty. setPrintModel writes only non-empty fields for this
                // type, so an empty model value leaves the text set here or by an earlier model.
                shelfNumberText.setText("");
                shelfNumberText.setGravity(Gravity.LEFT);
                shelfNumberText.setTextColor(Color.parseColor("black"));
                shelfNumberText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                numberText.setTextSize(24);
                numberText.setTypeface(Typeface.DEFAULT_BOLD);
                numberText.setText("");
                numberText.setGravity(Gravity.CENTER);
                numberText.setTextColor(Color.parseColor("black"));
                numberText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

                timeText.setTextSize(14);
                timeText.setTypeface(Typeface.DEFAULT_BOLD);
                timeText.setText("");
                timeText.setGravity(Gravity.RIGHT);
                timeText.setTextColor(Color.parseColor("black"));
                timeText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                expressNameText.setTextSize(14);
                expressNameText.setTypeface(Typeface.DEFAULT_BOLD);
                expressNameText.setText("快递名称");
                expressNameText.setGravity(Gravity.RIGHT);
                expressNameText.setTextColor(Color.parseColor("black"));
                expressNameText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

                // Top row: two WRAP_CONTENT children pinned to opposite sides and centered
                // vertically within the row.
                RelativeLayout relativeLayout = new RelativeLayout(context);
                RelativeLayout.LayoutParams titleTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                titleTextLayoutParams.addRule(ALIGN_PARENT_LEFT);
                titleTextLayoutParams.addRule(CENTER_VERTICAL);
                relativeLayout.addView(titleText, titleTextLayoutParams);

                RelativeLayout.LayoutParams shelfNumberTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                shelfNumberTextLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                shelfNumberTextLayoutParams.addRule(CENTER_VERTICAL);
                relativeLayout.addView(shelfNumberText, shelfNumberTextLayoutParams);

                // The row spans rootLayout's width with dp2px(5) side margins and a dp2px(10) top
                // margin; with no vertical rule it sits at the top of rootLayout.
                RelativeLayout.LayoutParams relativeLayoutLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                relativeLayoutLayoutParams.leftMargin = DensityUtils.dp2px(context, 5);
                relativeLayoutLayoutParams.rightMargin = DensityUtils.dp2px(context, 5);
                relativeLayoutLayoutParams.topMargin = DensityUtils.dp2px(context, 10);
                relativeLayout.setLayoutParams(relativeLayoutLayoutParams);
                rootLayout.addView(relativeLayout);

                // CENTER_IN_PARENT centers the number on the whole label, with no rule tying it to
                // the top or bottom row.
                RelativeLayout.LayoutParams numberTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                numberTextLayoutParams.addRule(CENTER_IN_PARENT);
                rootLayout.addView(numberText, numberTextLayoutParams);

                // The bottom row mirrors the top row but pins itself with ALIGN_PARENT_BOTTOM and
                // a dp2px(10) bottom margin.
                RelativeLayout relativeLayout1 = new RelativeLayout(context);
                RelativeLayout.LayoutParams timeTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                timeTextLayoutParams.addRule(ALIGN_PARENT_LEFT);
                timeTextLayoutParams.addRule(CENTER_VERTICAL);
                relativeLayout1.addView(timeText, timeTextLayoutParams);

                RelativeLayout.LayoutParams expressNameTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                expressNameTextLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                expressNameTextLayoutParams.addRule(CENTER_VERTICAL);
                relativeLayout1.addView(expressNameText, expressNameTextLayoutParams);

                RelativeLayout.LayoutParams relativeLayout1LayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                relativeLayout1LayoutParams.addRule(ALIGN_PARENT_BOTTOM);
                relativeLayout1LayoutParams.leftMargin = DensityUtils.dp2px(context, 5);
                relativeLayout1LayoutParams.rightMargin = DensityUtils.dp2px(context, 5);
                relativeLayout1LayoutParams.bottomMargin = DensityUtils.dp2px(context, 10);
                relativeLayout1.setLayoutParams(relativeLayout1LayoutParams);
                rootLayout.addView(relativeLayout1);
                break;
            }
            case PrintPreviewTypeDataWithQRCode:
            case PrintPreviewTypeDataWithQRCode2: {
                // QR layouts: a title-and-time row at the top, the shelf number and number in a
                // row filling the space below it, and at the bottom a QR image with two slogan
                // lines beside it. QRCode and QRCode2 build identical views and differ only in
                // which model fields setPrintModel reads.
                titleText = null == titleText ? new AppCompatTextView(context) : titleText;
                timeText = null == timeText ? new AppCompatTextView(context) : timeText;
                shelfNumberText = null == shelfNumberText ? new AppCompatTextView(context) : shelfNumberText;
                numberText = null == numberText ? new AppCompatTextView(context) : numberText;
                qrCodeImage = null == qrCodeImage ? new AppCompatImageView(context) : qrCodeImage;
                slogan1Text = null == slogan1Text ? new AppCompatTextView(context) : slogan1Text;
                slogan2Text = null == slogan2Text ? new AppCompatTextView(context) : slogan2Text;

                titleText.setTextSize(10);
                titleText.setTypeface(Typeface.DEFAULT_BOLD);
                // Fixed sample title that stays until setPrintModel writes printModel.title.
                titleText.setText("示例快递点");
                titleText.setGravity(Gravity.LEFT);
                titleText.setTextColor(Color.parseColor("black"));
                titleText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                timeText.setTextSize(11);
                timeText.setTypeface(Typeface.DEFAULT_BOLD);
                timeText.setText("");
                timeText.setGravity(Gravity.RIGHT);
                timeText.setTextColor(Color.parseColor("black"));
                timeText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

                shelfNumberText.setTextSize(14);
                shelfNumberText.setTypeface(Typeface.DEFAULT_BOLD);
                shelfNumberText.setText("");
                shelfNumberText.setGravity(Gravity.LEFT);
                shelfNumberText.setTextColor(Color.parseColor("black"));
                shelfNumberText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                numberText.setTextSize(20);
                numberText.setTypeface(Typeface.DEFAULT_BOLD);
                numberText.setText("");
                numberText.setGravity(Gravity.RIGHT);
                numberText.setTextColor(Color.parseColor("black"));
                numberText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

                slogan1Text.setTextSize(11);
                slogan1Text.setTypeface(Typeface.DEFAULT_BOLD);
                // Single line with TruncateAt.END, so a slogan wider than its column ends in an
                // ellipsis instead of wrapping and pushing the second line out of the column.
                slogan1Text.setText("发现便捷生活");
                slogan1Text.setSingleLine(true);
                slogan1Text.setEllipsize(TextUtils.TruncateAt.END);
                slogan1Text.setTextColor(Color.parseColor("black"));
                slogan1Text.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                slogan2Text.setTextSize(10);
                slogan2Text.setTypeface(Typeface.DEFAULT_BOLD);
                slogan2Text.setText("微信扫一扫可下载“优选购〞");
                slogan2Text.setSingleLine(true);
                slogan2Text.setEllipsize(TextUtils.TruncateAt.END);
                slogan2Text.setTextColor(Color.parseColor("black"));
                slogan2Text.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                // The row gets an id so the number row can sit BELOW it.
                RelativeLayout titleTimeLayout = new RelativeLayout(context);
                titleTimeLayout.setId(View.generateViewId());
                RelativeLayout.LayoutParams titleTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                titleTextLayoutParams.addRule(ALIGN_PARENT_LEFT);
                titleTextLayoutParams.addRule(CENTER_VERTICAL);
                titleTimeLayout.addView(titleText, titleTextLayoutParams);

                RelativeLayout.LayoutParams timeTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                timeTextLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                timeTextLayoutParams.addRule(CENTER_VERTICAL);
                titleTimeLayout.addView(timeText, timeTextLayoutParams);

                // The top row is pinned to the top of rootLayout with dp2px(5) on the top and both
                // sides.
                RelativeLayout.LayoutParams titleTimeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                titleTimeLayoutParams.addRule(ALIGN_PARENT_TOP);
                titleTimeLayoutParams.topMargin = DensityUtils.dp2px(context, 5);
                titleTimeLayoutParams.leftMargin = DensityUtils.dp2px(context, 5);
                titleTimeLayoutParams.rightMargin = DensityUtils.dp2px(context, 5);
                titleTimeLayout.setLayoutParams(titleTimeLayoutParams);
                rootLayout.addView(titleTimeLayout);

                RelativeLayout numberTextLayout = new RelativeLayout(context);
                numberTextLayout.setId(View.generateViewId());
                RelativeLayout.LayoutParams shelfNumberLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                shelfNumberLayoutParams.addRule(ALIGN_PARENT_LEFT);
                shelfNumberLayoutParams.addRule(CENTER_VERTICAL);
                numberTextLayout.addView(shelfNumberText, shelfNumberLayoutParams);

                RelativeLayout.LayoutParams numberTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                numberTextLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                numberTextLayoutParams.addRule(CENTER_VERTICAL);
                numberTextLayout.addView(numberText, numberTextLayoutParams);

                // The QR image's id is assigned before the image is added because the number row's
                // ABOVE rule needs it now; RelativeLayout resolves the id among rootLayout's
                // children at measure time, so adding the image afterwards works.
                qrCodeImage.setId(View.generateViewId());
                // MATCH_PARENT height bounded BELOW the top row and ABOVE the QR image stretches
                // the number row over the whole gap between them, and its children are centered
                // vertically in that gap.
                RelativeLayout.LayoutParams numberTextLayoutLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                numberTextLayoutLayoutParams.addRule(BELOW, titleTimeLayout.getId());
                numberTextLayoutLayoutParams.addRule(ABOVE, qrCodeImage.getId());
                numberTextLayoutLayoutParams.leftMargin = DensityUtils.dp2px(context, 5);
                numberTextLayoutLayoutParams.rightMargin = DensityUtils.dp2px(context, 5);
                numberTextLayout.setLayoutParams(numberTextLayoutLayoutParams);
                rootLayout.addView(numberTextLayout);

                // The QR image is a fixed dp2px(33) square at the bottom-left with dp2px(10) left
                // and bottom margins; the 100 by 100 bitmap generated later is scaled into it by
                // the ImageView.
                RelativeLayout.LayoutParams qrCodeImageLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 33), DensityUtils.dp2px(context, 33));
                qrCodeImageLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
                qrCodeImageLayoutParams.leftMargin = DensityUtils.dp2px(context, 10);
                qrCodeImageLayoutParams.bottomMargin = DensityUtils.dp2px(context, 10);
                rootLayout.addView(qrCodeImage, qrCodeImageLayoutParams);

                // Slogan column: slogan2 is pinned to the column bottom and slogan1 is stretched
                // from the column top down to slogan2, so the two lines share the QR image's
                // height.
                RelativeLayout slogan1TextLayout = new RelativeLayout(context);
                slogan2Text.setId(View.generateViewId());
                RelativeLayout.LayoutParams slogan1TextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                slogan1TextLayoutParams.addRule(ALIGN_PARENT_TOP);
                slogan1TextLayoutParams.addRule(ALIGN_PARENT_LEFT);
                slogan1TextLayoutParams.addRule(ABOVE, slogan2Text.getId());
                slogan1TextLayout.addView(slogan1Text, slogan1TextLayoutParams);

                RelativeLayout.LayoutParams slogan2TextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                slogan2TextLayoutParams.addRule(ALIGN_PARENT_LEFT);
                slogan2TextLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
                slogan1TextLayout.addView(slogan2Text, slogan2TextLayoutParams);

                // The column sits right of the QR image with its top and bottom aligned to the
                // image, so the slogans occupy exactly the image's height; ALIGN_PARENT_RIGHT with
                // the margins gives it the remaining width.
                RelativeLayout.LayoutParams slogan1TextLayoutLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                slogan1TextLayoutLayoutParams.addRule(RIGHT_OF, qrCodeImage.getId());
                slogan1TextLayoutLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                slogan1TextLayoutLayoutParams.addRule(ALIGN_TOP, qrCodeImage.getId());
                slogan1TextLayoutLayoutParams.addRule(ALIGN_BOTTOM, qrCodeImage.getId());
                slogan1TextLayoutLayoutParams.leftMargin = DensityUtils.dp2px(context, 10);
                slogan1TextLayoutLayoutParams.rightMargin = DensityUtils.dp2px(context, 5);
                slogan1TextLayout.setLayoutParams(slogan1TextLayoutLayoutParams);
                rootLayout.addView(slogan1TextLayout);
                break;
            }
            case PrintPreviewTypeDataWithBarCode: {
                // Barcode layout: the same title-and-time row and number row as the QR layouts,
                // with a full-width barcode image and its text line at the bottom instead of the
                // QR block.
                titleText = null == titleText ? new AppCompatTextView(context) : titleText;
                timeText = null == timeText ? new AppCompatTextView(context) : timeText;
                shelfNumberText = null == shelfNumberText ? new AppCompatTextView(context) : shelfNumberText;
                numberText = null == numberText ? new AppCompatTextView(context) : numberText;
                barCodeImage = null == barCodeImage ? new AppCompatImageView(context) : barCodeImage;
                barCodeText = null == barCodeText ? new AppCompatTextView(context) : barCodeText;

                titleText.setTextSize(10);
                titleText.setTypeface(Typeface.DEFAULT_BOLD);
                titleText.setText("示例快递点");
                titleText.setGravity(Gravity.LEFT);
                titleText.setTextColor(Color.parseColor("black"));
                titleText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                timeText.setTextSize(11);
                timeText.setTypeface(Typeface.DEFAULT_BOLD);
                timeText.setText("");
                timeText.setGravity(Gravity.RIGHT);
                timeText.setTextColor(Color.parseColor("black"));
                timeText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

                shelfNumberText.setTextSize(14);
                shelfNumberText.setTypeface(Typeface.DEFAULT_BOLD);
                shelfNumberText.setText("");
                shelfNumberText.setGravity(Gravity.LEFT);
                shelfNumberText.setTextColor(Color.parseColor("black"));
                shelfNumberText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                numberText.setTextSize(20);
                numberText.setTypeface(Typeface.DEFAULT_BOLD);
                numberText.setText("");
                numberText.setGravity(Gravity.RIGHT);
                numberText.setTextColor(Color.parseColor("black"));
                numberText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

                barCodeText.setTextSize(8);
                barCodeText.setTypeface(Typeface.DEFAULT_BOLD);
                // Fixed sample barcode text; setPrintModel replaces it with the model's barcode
                // string or its fallback.
                barCodeText.setText("YZ01234567890");
                barCodeText.setTextColor(Color.parseColor("black"));
                barCodeText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                barCodeText.setGravity(Gravity.CENTER);

                RelativeLayout titleTimeLayout = new RelativeLayout(context);
                titleTimeLayout.setId(View.generateViewId());
                RelativeLayout.LayoutParams titleTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                titleTextLayoutParams.addRule(ALIGN_PARENT_LEFT);
                titleTextLayoutParams.addRule(CENTER_VERTICAL);
                titleTimeLayout.addView(titleText, titleTextLayoutParams);

                RelativeLayout.LayoutParams timeTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                timeTextLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                timeTextLayoutParams.addRule(CENTER_VERTICAL);
                titleTimeLayout.addView(timeText, timeTextLayoutParams);

                RelativeLayout.LayoutParams titleTimeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                titleTimeLayoutParams.addRule(ALIGN_PARENT_TOP);
                titleTimeLayoutParams.topMargin = DensityUtils.dp2px(context, 5);
                titleTimeLayoutParams.leftMargin = DensityUtils.dp2px(context, 5);
                titleTimeLayoutParams.rightMargin = DensityUtils.dp2px(context, 5);
                titleTimeLayout.setLayoutParams(titleTimeLayoutParams);
                rootLayout.addView(titleTimeLayout);

                RelativeLayout numberTextLayout = new RelativeLayout(context);
                numberTextLayout.setId(View.generateViewId());
                RelativeLayout.LayoutParams shelfNumberLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                shelfNumberLayoutParams.addRule(ALIGN_PARENT_LEFT);
                shelfNumberLayoutParams.addRule(CENTER_VERTICAL);
                numberTextLayout.addView(shelfNumberText, shelfNumberLayoutParams);

                RelativeLayout.LayoutParams numberTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                numberTextLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                numberTextLayoutParams.addRule(CENTER_VERTICAL);
                numberTextLayout.addView(numberText, numberTextLayoutParams);

                // Both barcode ids are assigned before any rule uses them: the number row sits
                // ABOVE the image, and the image sits ABOVE the text.
                barCodeImage.setId(View.generateViewId());
                barCodeText.setId(View.generateViewId());
                RelativeLayout.LayoutParams numberTextLayoutLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                numberTextLayoutLayoutParams.addRule(BELOW, titleTimeLayout.getId());
                numberTextLayoutLayoutParams.addRule(ABOVE, barCodeImage.getId());
                numberTextLayoutLayoutParams.leftMargin = DensityUtils.dp2px(context, 5);
                numberTextLayoutLayoutParams.rightMargin = DensityUtils.dp2px(context, 5);
                numberTextLayout.setLayoutParams(numberTextLayoutLayoutParams);
                rootLayout.addView(numberTextLayout);

                // The barcode image spans the width minus dp2px(10) per side at a fixed dp2px(33)
                // height; the 300 by 60 bitmap generated later is scaled into this box.
                RelativeLayout.LayoutParams barCodeImageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 33));
                barCodeImageLayoutParams.addRule(ABOVE, barCodeText.getId());
                barCodeImageLayoutParams.leftMargin = DensityUtils.dp2px(context, 10);
                barCodeImageLayoutParams.rightMargin = DensityUtils.dp2px(context, 10);
                rootLayout.addView(barCodeImage, barCodeImageLayoutParams);

                // The barcode text is the bottom-most element with a dp2px(5) bottom margin; the
                // image stacks on it and the number row on the image.
                RelativeLayout.LayoutParams barCodeTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                barCodeTextLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
                barCodeTextLayoutParams.addRule(CENTER_HORIZONTAL);
                barCodeTextLayoutParams.leftMargin = DensityUtils.dp2px(context, 5);
                barCodeTextLayoutParams.rightMargin = DensityUtils.dp2px(context, 5);
                barCodeTextLayoutParams.bottomMargin = DensityUtils.dp2px(context, 5);
                rootLayout.addView(barCodeText, barCodeTextLayoutParams);
                break;
            }
            case PrintPreviewTypeSimple2: {
                // Simple2: a top row whose contents depend on paperStyle, the number centered on
                // the label, and a barcode block at the bottom. This layout uses no title view.
                shelfNumberText = null == shelfNumberText ? new AppCompatTextView(context) : shelfNumberText;
                numberText = null == numberText ? new AppCompatTextView(context) : numberText;
                timeText = null == timeText ? new AppCompatTextView(context) : timeText;
                expressNameText = null == expressNameText ? new AppCompatTextView(context) : expressNameText;
                barCodeImage = null == barCodeImage ? new AppCompatImageView(context) : barCodeImage;
                barCodeText = null == barCodeText ? new AppCompatTextView(context) : barCodeText;

                shelfNumberText.setTextSize(18);
                shelfNumberText.setTypeface(Typeface.DEFAULT_BOLD);
                shelfNumberText.setText("");
                shelfNumberText.setGravity(Gravity.LEFT);
                shelfNumberText.setTextColor(Color.parseColor("black"));
                shelfNumberText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                // timeText and expressNameText get their size later, in the paperStyle branch,
                // because it differs between 40x30mm paper and the other styles.
                timeText.setTypeface(Typeface.DEFAULT_BOLD);
                timeText.setText("");
                timeText.setGravity(Gravity.RIGHT);
                timeText.setTextColor(Color.parseColor("black"));
                timeText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                numberText.setTextSize(24);
                numberText.setTypeface(Typeface.DEFAULT_BOLD);
                numberText.setText("");
                numberText.setGravity(Gravity.CENTER);
                numberText.setTextColor(Color.parseColor("black"));
                numberText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

                barCodeText.setTextSize(8);
                barCodeText.setTypeface(Typeface.DEFAULT_BOLD);
                barCodeText.setText("YZ01234567890");
                barCodeText.setTextColor(Color.parseColor("black"));
                barCodeText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                barCodeText.setGravity(Gravity.CENTER);

                expressNameText.setTypeface(Typeface.DEFAULT_BOLD);
                expressNameText.setText("快递名称");
                expressNameText.setGravity(Gravity.RIGHT);
                expressNameText.setTextColor(Color.parseColor("black"));
                expressNameText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

                RelativeLayout shelfNumberLayout = new RelativeLayout(context);
                // Only the non-40x30mm branch places timeText RIGHT_OF expressNameText, but the id
                // is assigned before branching either way.
                expressNameText.setId(View.generateViewId());
                // 40x30mm paper: shelf number at the left and time at the right, both at size 14
                // for time; expressNameText is added to no container in this branch, so the
                // express name does not appear on this paper style.
                if (PrintPaperStyle.PrintPaperStyle40x30mm == paperStyle) {
                    timeText.setTextSize(14);
                    expressNameText.setTextSize(14);
                    RelativeLayout.LayoutParams shelfNumberTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    shelfNumberTextLayoutParams.addRule(ALIGN_PARENT_LEFT);
                    shelfNumberTextLayoutParams.addRule(CENTER_VERTICAL);
                    shelfNumberLayout.addView(shelfNumberText, shelfNumberTextLayoutParams);

                    RelativeLayout.LayoutParams expressNameTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    expressNameTextLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                    expressNameTextLayoutParams.addRule(CENTER_VERTICAL);
                    shelfNumberLayout.addView(timeText, expressNameTextLayoutParams);
                } else {
                    // Every other style, for example PrintPaperStyleNone: express name at the
                    // left, time just right of it after a dp2px(5) gap, and shelf number at the
                    // right, with time and express name shrunk to 9.
                    timeText.setTextSize(9);
                    expressNameText.setTextSize(9);
                    //快递名称在左边
                    RelativeLayout.LayoutParams shelfNumberTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    shelfNumberTextLayoutParams.addRule(ALIGN_PARENT_LEFT);
                    shelfNumberTextLayoutParams.addRule(CENTER_VERTICAL);
                    shelfNumberLayout.addView(expressNameText, shelfNumberTextLayoutParams);

                    RelativeLayout.LayoutParams expressNameTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    expressNameTextLayoutParams.addRule(RIGHT_OF, expressNameText.getId());
                    expressNameTextLayoutParams.addRule(CENTER_VERTICAL);
                    expressNameTextLayoutParams.leftMargin = DensityUtils.dp2px(context, 5);
                    shelfNumberLayout.addView(timeText, expressNameTextLayoutParams);

                    RelativeLayout.LayoutParams shelfNumberTextLayoutLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    shelfNumberTextLayoutLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                    shelfNumberTextLayoutLayoutParams.addRule(CENTER_VERTICAL);
                    shelfNumberLayout.addView(shelfNumberText, shelfNumberTextLayoutLayoutParams);
                }
                // With no vertical rule the top row sits at the top of rootLayout, with dp2px(5)
                // sides and a dp2px(10) top margin.
                RelativeLayout.LayoutParams shelfNumberLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                shelfNumberLayoutParams.leftMargin = DensityUtils.dp2px(context, 5);
                shelfNumberLayoutParams.rightMargin = DensityUtils.dp2px(context, 5);
                shelfNumberLayoutParams.topMargin = DensityUtils.dp2px(context, 10);
                shelfNumberLayout.setLayoutParams(shelfNumberLayoutParams);
                rootLayout.addView(shelfNumberLayout);

                // Number centered on the whole label, as in the Simple layout.
                RelativeLayout.LayoutParams hideNumberLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                hideNumberLayoutParams.addRule(CENTER_IN_PARENT);
                rootLayout.addView(numberText, hideNumberLayoutParams);

                // Barcode block: a dp2px(22)-tall image with the text BELOW it, the whole block
                // pinned to the bottom of rootLayout. The image id must exist before the text's
                // BELOW rule reads it.
                RelativeLayout barcodeLayout = new RelativeLayout(context);
                barCodeImage.setId(View.generateViewId());
                RelativeLayout.LayoutParams barCodeImageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 22));
                barCodeImageLayoutParams.leftMargin = DensityUtils.dp2px(context, 10);
                barCodeImageLayoutParams.rightMargin = DensityUtils.dp2px(context, 10);
                barcodeLayout.addView(barCodeImage, barCodeImageLayoutParams);

                RelativeLayout.LayoutParams barCodeTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                barCodeTextLayoutParams.addRule(CENTER_HORIZONTAL);                                                                     //AppCompatTextView水平对齐
                barCodeTextLayoutParams.addRule(BELOW, barCodeImage.getId());
                barCodeTextLayoutParams.leftMargin = DensityUtils.dp2px(context, 5);
                barCodeTextLayoutParams.rightMargin = DensityUtils.dp2px(context, 5);
                barCodeTextLayoutParams.bottomMargin = DensityUtils.dp2px(context, 5);
                barcodeLayout.addView(barCodeText, barCodeTextLayoutParams);

                RelativeLayout.LayoutParams barcodeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                barcodeLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
                barcodeLayoutParams.leftMargin = DensityUtils.dp2px(context, 5);
                barcodeLayoutParams.rightMargin = DensityUtils.dp2px(context, 5);
                barcodeLayout.setLayoutParams(barcodeLayoutParams);
                rootLayout.addView(barcodeLayout);
                break;
            }
            case PrintPreviewTypeDataWithQRANDBarCode:
            case PrintPreviewTypeDataWithQRANDBarCode2:
            case PrintPreviewTypeDataWithQRANDBarCode3: {
                // QR-and-barcode layouts: a top row with title, subtitle, time and a small barcode
                // column, the shelf number and number below it, a QR image with three slogan lines
                // at the bottom, and a black divider above the slogans. The three variants build
                // identical views and differ only in the model fields setPrintModel reads.
                titleText = null == titleText ? new AppCompatTextView(context) : titleText;
                subtitleText = null == subtitleText ? new AppCompatTextView(context) : subtitleText;
                timeText = null == timeText ? new AppCompatTextView(context) : timeText;
                shelfNumberText = null == shelfNumberText ? new AppCompatTextView(context) : shelfNumberText;
                numberText = null == numberText ? new AppCompatTextView(context) : numberText;
                qrCodeImage = null == qrCodeImage ? new AppCompatImageView(context) : qrCodeImage;
                slogan1Text = null == slogan1Text ? new AppCompatTextView(context) : slogan1Text;
                slogan2Text = null == slogan2Text ? new AppCompatTextView(context) : slogan2Text;
                slogan3Text = null == slogan3Text ? new AppCompatTextView(context) : slogan3Text;
                barCodeImage = null == barCodeImage ? new AppCompatImageView(context) : barCodeImage;
                barCodeText = null == barCodeText ? new AppCompatTextView(context) : barCodeText;
                logoImage = null == logoImage ? new AppCompatImageView(context) : logoImage;
                dividerView = null == dividerView ? new View(context) : dividerView;

                titleText.setTextSize(10);
                titleText.setTypeface(Typeface.DEFAULT_BOLD);
                titleText.setText("示例");
                titleText.setGravity(Gravity.LEFT);
                titleText.setTextColor(Color.parseColor("black"));
                titleText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                subtitleText.setTextSize(10);
                subtitleText.setTypeface(Typeface.DEFAULT_BOLD);
                subtitleText.setText("快递点");
                subtitleText.setGravity(Gravity.LEFT);
                subtitleText.setTextColor(Color.parseColor("black"));
                subtitleText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                timeText.setTextSize(11);
                timeText.setTypeface(Typeface.DEFAULT_BOLD);
                timeText.setText("");
                timeText.setGravity(Gravity.RIGHT);
                timeText.setTextColor(Color.parseColor("black"));
                timeText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                shelfNumberText.setTextSize(16);
                shelfNumberText.setTypeface(Typeface.DEFAULT_BOLD);
                shelfNumberText.setText("");
                shelfNumberText.setGravity(Gravity.LEFT);
                shelfNumberText.setTextColor(Color.parseColor("black"));
                shelfNumberText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                numberText.setTextSize(24);
                numberText.setTypeface(Typeface.DEFAULT_BOLD);
                numberText.setText("");
                numberText.setGravity(Gravity.RIGHT);
                numberText.setTextColor(Color.parseColor("black"));
                numberText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

                slogan1Text.setTextSize(9);
                slogan1Text.setTypeface(Typeface.DEFAULT_BOLD);
                slogan1Text.setText("发现便捷生活");
                slogan1Text.setSingleLine(true);
                slogan1Text.setEllipsize(TextUtils.TruncateAt.END);
                slogan1Text.setTextColor(Color.parseColor("black"));
                slogan1Text.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                slogan2Text.setTextSize(8);
                slogan2Text.setTypeface(Typeface.DEFAULT_BOLD);
                slogan2Text.setText("微信扫一扫可下载“优选购〞");
                slogan2Text.setSingleLine(true);
                slogan2Text.setEllipsize(TextUtils.TruncateAt.END);
                slogan2Text.setTextColor(Color.parseColor("black"));
                slogan2Text.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                slogan3Text.setTextSize(8);
                slogan3Text.setTypeface(Typeface.DEFAULT_BOLD);
                slogan3Text.setText("微信扫一扫可下载“优选购〞");
                slogan3Text.setSingleLine(true);
                slogan3Text.setEllipsize(TextUtils.TruncateAt.END);
                slogan3Text.setTextColor(Color.parseColor("black"));
                slogan3Text.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

                barCodeText.setTextSize(8);
                barCodeText.setTypeface(Typeface.DEFAULT_BOLD);
                barCodeText.setText("YZ01234567890");
                barCodeText.setSingleLine(true);
                barCodeText.setTextColor(Color.parseColor("black"));
                barCodeText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                barCodeText.setGravity(Gravity.CENTER);

                // The divider is only a colored View; its thickness comes from its layout params
                // at the end of this case.
                dividerView.setBackgroundColor(Color.parseColor("black"));

                // The top row stacks the title above the subtitle at the left, places the time
                // right of the subtitle and vertically centered in the row, and puts the barcode
                // column right of the time.
                RelativeLayout titleTimeLayout = new RelativeLayout(context);
                titleTimeLayout.setId(View.generateViewId());
                RelativeLayout.LayoutParams titleTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                titleTextLayoutParams.addRule(ALIGN_PARENT_LEFT);
                titleTextLayoutParams.addRule(ALIGN_PARENT_TOP);
                titleTimeLayout.addView(titleText, titleTextLayoutParams);
                // The title's id is set after it is added but before the subtitle's BELOW rule
                // reads it, which is the ordering that matters.
                titleText.setId(View.generateViewId());

                RelativeLayout.LayoutParams subtitleTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                subtitleTextLayoutParams.addRule(ALIGN_PARENT_LEFT);
                subtitleTextLayoutParams.addRule(BELOW, titleText.getId());
                titleTimeLayout.addView(subtitleText, subtitleTextLayoutParams);
                // The subtitle's id feeds both the time's RIGHT_OF rule and the barcode column's
                // ALIGN_BOTTOM rule.
                subtitleText.setId(View.generateViewId());

                RelativeLayout.LayoutParams timeTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                timeTextLayoutParams.addRule(CENTER_VERTICAL);
                timeTextLayoutParams.addRule(RIGHT_OF, subtitleText.getId());
                timeTextLayoutParams.leftMargin = DensityUtils.dp2px(context, 8);
                titleTimeLayout.addView(timeText, timeTextLayoutParams);
                timeText.setId(View.generateViewId());

                // Barcode column: a vertical LinearLayout whose image and text each get height 0
                // and weight 1, so they split the column's height equally. Both children share the
                // same params object, so editing it changes both.
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams logoImageLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
                linearLayout.addView(barCodeImage, logoImageLayoutParams);
                linearLayout.addView(barCodeText, logoImageLayoutParams);

                // The column runs from the row's top to the bottom of the subtitle, so its height
                // equals the title-plus-subtitle stack, and it starts dp2px(8) right of the time.
                // When setPrintModel hides the barcode views, this column empties while the title,
                // subtitle and time keep their places.
                RelativeLayout.LayoutParams linearLayoutLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                linearLayoutLayoutParams.addRule(RIGHT_OF, timeText.getId());
                linearLayoutLayoutParams.addRule(ALIGN_PARENT_TOP);
                linearLayoutLayoutParams.addRule(ALIGN_BOTTOM, subtitleText.getId());
                linearLayoutLayoutParams.leftMargin = DensityUtils.dp2px(context, 8);
                titleTimeLayout.addView(linearLayout, linearLayoutLayoutParams);

                RelativeLayout.LayoutParams titleTimeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                titleTimeLayoutParams.addRule(ALIGN_PARENT_TOP);
                titleTimeLayoutParams.topMargin = DensityUtils.dp2px(context, 5);
                titleTimeLayoutParams.leftMargin = DensityUtils.dp2px(context, 5);
                titleTimeLayoutParams.rightMargin = DensityUtils.dp2px(context, 5);
                titleTimeLayout.setLayoutParams(titleTimeLayoutParams);
                rootLayout.addView(titleTimeLayout);

                // Number row: WRAP_CONTENT, with the shelf number first and the number directly
                // RIGHT_OF it so the pair reads as one line. The shelf number's id is set before
                // the RIGHT_OF rule reads it.
                RelativeLayout numberTextLayout = new RelativeLayout(context);
                numberTextLayout.setId(View.generateViewId());
                shelfNumberText.setId(View.generateViewId());
                RelativeLayout.LayoutParams shelfNumberLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                shelfNumberLayoutParams.addRule(ALIGN_PARENT_LEFT);
                shelfNumberLayoutParams.addRule(CENTER_VERTICAL);
                numberTextLayout.addView(shelfNumberText, shelfNumberLayoutParams);

                RelativeLayout.LayoutParams qNumberTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                qNumberTextLayoutParams.addRule(RIGHT_OF, shelfNumberText.getId());
                qNumberTextLayoutParams.addRule(CENTER_VERTICAL);
                numberTextLayout.addView(numberText, qNumberTextLayoutParams);

                qrCodeImage.setId(View.generateViewId());
                // The row is bounded BELOW the top row and ABOVE the QR image, whose id is
                // assigned just before, and also carries CENTER_IN_PARENT.
                RelativeLayout.LayoutParams numberTextLayoutLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                numberTextLayoutLayoutParams.addRule(BELOW, titleTimeLayout.getId());
                numberTextLayoutLayoutParams.addRule(ABOVE, qrCodeImage.getId());
                numberTextLayoutLayoutParams.addRule(CENTER_IN_PARENT);
                numberTextLayout.setLayoutParams(numberTextLayoutLayoutParams);
                rootLayout.addView(numberTextLayout);

                // The same dp2px(33) bottom-left QR square as in the QR-only layouts.
                RelativeLayout.LayoutParams qrCodeImageLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 33), DensityUtils.dp2px(context, 33));
                qrCodeImageLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
                qrCodeImageLayoutParams.leftMargin = DensityUtils.dp2px(context, 10);
                qrCodeImageLayoutParams.bottomMargin = DensityUtils.dp2px(context, 10);
                rootLayout.addView(qrCodeImage, qrCodeImageLayoutParams);

                // Three-line slogan column: slogan2 is vertically centered, slogan1 sits directly
                // above it and slogan3 directly below, so the middle line anchors the other two.
                // The column gets an id because the divider is placed ABOVE it.
                RelativeLayout slogan1TextLayout = new RelativeLayout(context);
                slogan1TextLayout.setId(View.generateViewId());
                slogan2Text.setId(View.generateViewId());
                RelativeLayout.LayoutParams slogan2TextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                slogan2TextLayoutParams.addRule(ALIGN_PARENT_LEFT);
                slogan2TextLayoutParams.addRule(CENTER_VERTICAL);
                slogan1TextLayout.addView(slogan2Text, slogan2TextLayoutParams);

                RelativeLayout.LayoutParams slogan1TextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                slogan1TextLayoutParams.addRule(ALIGN_PARENT_LEFT);
                slogan1TextLayoutParams.addRule(ABOVE, slogan2Text.getId());
                slogan1TextLayout.addView(slogan1Text, slogan1TextLayoutParams);

                RelativeLayout.LayoutParams slogan3TextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                slogan3TextLayoutParams.addRule(ALIGN_PARENT_LEFT);
                slogan3TextLayoutParams.addRule(BELOW, slogan2Text.getId());
                slogan1TextLayout.addView(slogan3Text, slogan3TextLayoutParams);

                // As in the QR-only layouts, the column sits right of the QR image with its top
                // and bottom aligned to the image.
                RelativeLayout.LayoutParams slogan1TextLayoutLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                slogan1TextLayoutLayoutParams.addRule(RIGHT_OF, qrCodeImage.getId());
                slogan1TextLayoutLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                slogan1TextLayoutLayoutParams.addRule(ALIGN_TOP, qrCodeImage.getId());
                slogan1TextLayoutLayoutParams.addRule(ALIGN_BOTTOM, qrCodeImage.getId());
                slogan1TextLayoutLayoutParams.leftMargin = DensityUtils.dp2px(context, 10);
                slogan1TextLayoutLayoutParams.rightMargin = DensityUtils.dp2px(context, 5);
                slogan1TextLayout.setLayoutParams(slogan1TextLayoutLayoutParams);
                rootLayout.addView(slogan1TextLayout);

                // The divider spans the full width, dp2px(1) tall, just above the slogan column.
                // Its bottomMargin is a raw 1 pixel that is not passed through dp2px; at a density
                // where dp2px(1) returns 3, the line is 3 pixels thick but the gap stays 1 pixel.
                RelativeLayout.LayoutParams barCodeImageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 1));
                barCodeImageLayoutParams.addRule(ABOVE, slogan1TextLayout.getId());
                barCodeImageLayoutParams.addRule(ALIGN_PARENT_LEFT);
                barCodeImageLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                barCodeImageLayoutParams.bottomMargin = 1;
                rootLayout.addView(dividerView, barCodeImageLayoutParams);
                break;
            }
        }
        // onLayout checks this flag, so the new children are positioned even when the framework
        // reports the bounds as unchanged.
        layoutPending = true;
    }

    /**
     * Builds the four old-style layouts: a top block holding either the title or the barcode image
     * and text, the shelf number and number side by side in the middle, and a bottom row with time
     * and express name. showBarCode chooses which part of the top block is visible, and the hidden
     * part is GONE, so it takes no space.
     */
    private void buildSimpleOldLayout(boolean showBarCode) {
        titleText = null == titleText ? new AppCompatTextView(context) : titleText;
        shelfNumberText = null == shelfNumberText ? new AppCompatTextView(context) : shelfNumberText;
        numberText = null == numberText ? new AppCompatTextView(context) : numberText;
        timeText = null == timeText ? new AppCompatTextView(context) : timeText;
        expressNameText = null == expressNameText ? new AppCompatTextView(context) : expressNameText;
        barCodeImage = null == barCodeImage ? new AppCompatImageView(context) : barCodeImage;
        barCodeText = null == barCodeText ? new AppCompatTextView(context) : barCodeText;

        titleText.setTextSize(14);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setText("取货码：");
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.parseColor("black"));
        titleText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        barCodeText.setTextSize(8);
        barCodeText.setTypeface(Typeface.DEFAULT_BOLD);
        barCodeText.setText("YZ01234567890");
        barCodeText.setTextColor(Color.parseColor("black"));
        barCodeText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        barCodeText.setGravity(Gravity.CENTER);

        // Defaults of 16 and 24 hold for SimpleOld and SimpleOldWithBarcode. The Same variants
        // override both to 20 just below, so PrintPreviewTypeSimpleOldSame prints shelf number and
        // number at 20 and 20.
        shelfNumberText.setTextSize(16);
        shelfNumberText.setTypeface(Typeface.DEFAULT_BOLD);
        shelfNumberText.setText("");
        shelfNumberText.setGravity(Gravity.LEFT);
        shelfNumberText.setTextColor(Color.parseColor("black"));
        shelfNumberText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

        numberText.setTextSize(24);
        numberText.setTypeface(Typeface.DEFAULT_BOLD);
        numberText.setText("");
        numberText.setGravity(Gravity.RIGHT);
        numberText.setTextColor(Color.parseColor("black"));
        numberText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

        if (PrintPreviewType.PrintPreviewTypeSimpleOldSame == printPreviewType
                || PrintPreviewType.PrintPreviewTypeSimpleOldSameWithBarcode == printPreviewType) {
            shelfNumberText.setTextSize(20);
            numberText.setTextSize(20);
        }

        timeText.setTextSize(14);
        timeText.setTypeface(Typeface.DEFAULT_BOLD);
        timeText.setText("");
        timeText.setGravity(Gravity.RIGHT);
        timeText.setTextColor(Color.parseColor("black"));
        timeText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

        expressNameText.setTextSize(14);
        expressNameText.setTypeface(Typeface.DEFAULT_BOLD);
        expressNameText.setText("快递名称");
        expressNameText.setGravity(Gravity.RIGHT);
        expressNameText.setTextColor(Color.parseColor("black"));
        expressNameText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        // The barcode image needs an id for the barcode text's BELOW rule inside the top block.
        barCodeImage.setId(View.generateViewId());
        // With the barcode shown, the title is GONE; without it, the image and text are GONE and
        // the title is the only visible child of the top block. buildLayout made all three visible
        // first, so only these calls decide.
        if (showBarCode) {
            titleText.setVisibility(View.GONE);
            barCodeImage.setVisibility(View.VISIBLE);
            barCodeText.setVisibility(View.VISIBLE);
        } else {
            barCodeImage.setVisibility(View.GONE);
            barCodeText.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
        }
        // The title is centered in the top block with a dp2px(10) top margin; the barcode image
        // has no position rules, so it starts at the block's top-left, and the text stacks below
        // it.
        RelativeLayout.LayoutParams titleTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleTextLayoutParams.addRule(CENTER_IN_PARENT);
        titleTextLayoutParams.addRule(CENTER_VERTICAL);
        titleTextLayoutParams.topMargin = DensityUtils.dp2px(context, 10);
        relativeLayout.addView(titleText, titleTextLayoutParams);

        RelativeLayout.LayoutParams barCodeImageLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 22));
        barCodeImageLayoutParams.leftMargin = DensityUtils.dp2px(context, 10);
        barCodeImageLayoutParams.rightMargin = DensityUtils.dp2px(context, 10);
        relativeLayout.addView(barCodeImage, barCodeImageLayoutParams);

        RelativeLayout.LayoutParams barCodeTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barCodeTextLayoutParams.addRule(CENTER_HORIZONTAL);
        barCodeTextLayoutParams.addRule(BELOW, barCodeImage.getId());
        barCodeTextLayoutParams.leftMargin = DensityUtils.dp2px(context, 5);
        barCodeTextLayoutParams.rightMargin = DensityUtils.dp2px(context, 5);
        barCodeTextLayoutParams.bottomMargin = DensityUtils.dp2px(context, 5);
        relativeLayout.addView(barCodeText, barCodeTextLayoutParams);

        // The top block is pinned to the top of rootLayout with dp2px(5) side margins and no top
        // margin of its own.
        RelativeLayout.LayoutParams relativeLayoutLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relativeLayoutLayoutParams.addRule(ALIGN_PARENT_TOP);
        relativeLayoutLayoutParams.leftMargin = DensityUtils.dp2px(context, 5);
        relativeLayoutLayoutParams.rightMargin = DensityUtils.dp2px(context, 5);
        relativeLayout.setLayoutParams(relativeLayoutLayoutParams);
        rootLayout.addView(relativeLayout);

        // Middle row: shelf number at the left and number RIGHT_OF it, so the pair reads as one
        // line; the shelf number's id is assigned before that rule reads it.
        RelativeLayout shelfNumberLayout = new RelativeLayout(context);
        shelfNumberLayout.setId(View.generateViewId());
        shelfNumberText.setId(View.generateViewId());
        RelativeLayout.LayoutParams shelfNumberTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        shelfNumberTextLayoutParams.addRule(ALIGN_PARENT_LEFT);
        shelfNumberTextLayoutParams.addRule(CENTER_VERTICAL);
        shelfNumberLayout.addView(shelfNumberText, shelfNumberTextLayoutParams);

        RelativeLayout.LayoutParams numberTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numberTextLayoutParams.addRule(RIGHT_OF, shelfNumberText.getId());
        numberTextLayoutParams.addRule(CENTER_VERTICAL);
        shelfNumberLayout.addView(numberText, numberTextLayoutParams);

        // timeLayout gets its id before it is added so the middle row's ABOVE rule can point at it
        // now.
        RelativeLayout timeLayout = new RelativeLayout(context);
        timeLayout.setId(View.generateViewId());
        // WRAP_CONTENT width with CENTER_IN_PARENT centers the pair horizontally, and MATCH_PARENT
        // height with ABOVE keeps it clear of the bottom row while its children stay vertically
        // centered.
        RelativeLayout.LayoutParams shelfNumberLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        shelfNumberLayoutParams.addRule(BELOW, relativeLayout.getId());
        shelfNumberLayoutParams.addRule(ABOVE, timeLayout.getId());
        shelfNumberLayoutParams.addRule(CENTER_IN_PARENT);
        shelfNumberLayout.setLayoutParams(shelfNumberLayoutParams);
        rootLayout.addView(shelfNumberLayout);

        RelativeLayout.LayoutParams timeTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeTextLayoutParams.addRule(ALIGN_PARENT_LEFT);
        timeTextLayoutParams.addRule(CENTER_VERTICAL);
        timeLayout.addView(timeText, timeTextLayoutParams);

        // The express name has MATCH_PARENT width behind the time text; its end alignment puts the
        // text at the right edge in left-to-right locales.
        RelativeLayout.LayoutParams expressNameTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        expressNameTextLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        expressNameTextLayoutParams.addRule(CENTER_VERTICAL);
        timeLayout.addView(expressNameText, expressNameTextLayoutParams);

        // The bottom row is pinned to the bottom of rootLayout with a dp2px(10) bottom margin.
        RelativeLayout.LayoutParams timeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        timeLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        timeLayoutParams.leftMargin = DensityUtils.dp2px(context, 5);
        timeLayoutParams.rightMargin = DensityUtils.dp2px(context, 5);
        timeLayoutParams.bottomMargin = DensityUtils.dp2px(context, 10);
        timeLayout.setLayoutParams(timeLayoutParams);
        rootLayout.addView(timeLayout);
    }

    /**
     * Lays out only rootLayout, and only when the size changed, a rebuild is pending or rootLayout
     * requested a layout.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed || layoutPending || rootLayout.isLayoutRequested()) {
            layoutPending = false;
            // rootLayout is placed at this view's origin with this view's size. For example, l=20,
            // t=40, r=320, b=240 gives rootLayout the bounds 0,0 to 300,200 in local coordinates.
            rootLayout.layout(0, 0, r - l, b - t);
        }
    }

    /**
     * Takes its own size from the parent's specs, not from its content. resolveSize with the
     * suggested minimum returns the spec size for EXACTLY, and the minimum for AT_MOST or
     * UNSPECIFIED when it fits. For example, an exact 300 by 200 spec gives 300 by 200, while a
     * wrap_content height with a minimum of 0 resolves to 0. measureChildren hands the same specs
     * to rootLayout, whose MATCH_PARENT params let it take the full size, and skips children that
     * are GONE.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Stores the model and copies its fields into the current layout's views. The QR-and-barcode
     * types and the old types may rebuild first; then time visibility is set, then a per-type
     * switch fills the texts and starts bitmap threads. It changes views directly, so it must be
     * called on the UI thread.
     */
    public void setPrintModel(PrintModel printModel) {
        this.printModel = printModel;
        // A null model is still stored, so later style or type changes skip refilling, and no view
        // is touched.
        if (null == printModel) {
            return;
        }
        // For the three QR-and-barcode types the layout is rebuilt only when timeText's measured
        // width is 0, for example before the first measure pass; once measured, the existing views
        // are simply refilled.
        if (PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode == printPreviewType
                || PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode2 == printPreviewType
                || PrintPreviewType.PrintPreviewTypeDataWithQRANDBarCode3 == printPreviewType) {
            if (timeText.getMeasuredWidth() == 0) {
                buildLayout();
            }
        } else if (PrintPreviewType.PrintPreviewTypeSimpleOld == printPreviewType
                || PrintPreviewType.PrintPreviewTypeSimpleOldWithBarcode == printPreviewType
                || PrintPreviewType.PrintPreviewTypeSimpleOldSame == printPreviewType
                || PrintPreviewType.PrintPreviewTypeSimpleOldSameWithBarcode == printPreviewType) {
            // The old types are rebuilt on every call, restoring default texts, sizes and the
            // title or barcode visibility before this model's values are applied.
            buildLayout();
        }

        boolean isShowTime = printModel.isShowTime;
        // INVISIBLE rather than GONE keeps the time view's space, so views positioned relative to
        // it, such as the barcode column RIGHT_OF it in the QR-and-barcode layouts, do not move.
        // timeText is never null here because every layout creates it.
        timeText.setVisibility(isShowTime ? View.VISIBLE : View.INVISIBLE);
        switch (printPreviewType) {
            // QRCode: the texts are set at once while the QR bitmap is built on a worker thread
            // and set later, so the image can appear after the text. An empty QRCodeString starts
            // no thread and leaves whatever bitmap the image already held.
            case PrintPreviewTypeDataWithQRCode: {
                if (!TextUtils.isEmpty(printModel.QRCodeString)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The anonymous class captures the method parameter printModel, which
                            // is never reassigned, and reads QRCodeString on the worker thread.
                            Bitmap bitmap = createQrCodeBitmap(printModel.QRCodeString);
                            // createQrCodeBitmap returns null when encoding fails, in which case
                            // nothing is posted.
                            if (null != bitmap) {
                                ((Activity) getPreviewContext(PrintingPreview.this)).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getQrCodeImage(PrintingPreview.this).setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }).start();
                }
                // Unlike the Simple types, these fields are written even when null or empty, which
                // clears the corresponding text.
                titleText.setText(printModel.title);
                shelfNumberText.setText(printModel.shelfNumber);
                numberText.setText(printModel.number);
                slogan1Text.setText(printModel.descriptionString);
                slogan2Text.setText(printModel.descriptionString2);

                // The time comes from the clock at fill time, not from the model; when the time is
                // hidden, its old text stays but is not shown.
                if (isShowTime)
                    timeText.setText(AccountUtils.formatMonthDayTime(System.currentTimeMillis()));
                break;
            }
            // QRCode2 mirrors QRCode but reads QRCodeString2 and the description2 fields.
            case PrintPreviewTypeDataWithQRCode2: {
                if (!TextUtils.isEmpty(printModel.QRCodeString2)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = createQrCodeBitmap(printModel.QRCodeString2);
                            if (null != bitmap) {
                                ((Activity) getPreviewContext(PrintingPreview.this)).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getQrCodeImage(PrintingPreview.this).setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }).start();
                }
                titleText.setText(printModel.title);
                shelfNumberText.setText(printModel.shelfNumber);
                numberText.setText(printModel.number);
                slogan1Text.setText(printModel.description2String);
                slogan2Text.setText(printModel.description2String2);

                if (isShowTime)
                    timeText.setText(AccountUtils.formatMonthDayTime(System.currentTimeMillis()));
                break;
            }
            // Simple: only non-empty shelf number and number values are written, while an empty
            // name falls back to the fixed default express-name text. This type is not rebuilt
            // here, so an empty shelf number leaves the previous model's value on screen.
            case PrintPreviewTypeSimple: {
                if (!TextUtils.isEmpty(printModel.shelfNumber))
                    shelfNumberText.setText(printModel.shelfNumber);
                if (!TextUtils.isEmpty(printModel.number))
                    numberText.setText(printModel.number);
                if (!TextUtils.isEmpty(printModel.name))
                    expressNameText.setText(printModel.name);
                else
                    expressNameText.setText("快递名称");
                if (isShowTime)
                    timeText.setText(AccountUtils.formatMonthDayTime(System.currentTimeMillis()));
                break;
            }
            // Simple2 fills the same texts as Simple and also renders a barcode.
            case PrintPreviewTypeSimple2: {
                if (!TextUtils.isEmpty(printModel.shelfNumber))
                    shelfNumberText.setText(printModel.shelfNumber);
                if (!TextUtils.isEmpty(printModel.number))
                    numberText.setText(printModel.number);
                if (!TextUtils.isEmpty(printModel.name))
                    expressNameText.setText(printModel.name);
                else
                    expressNameText.setText("快递名称");
                if (isShowTime)
                    timeText.setText(AccountUtils.formatMonthDayTime(System.currentTimeMillis()));

                // Barcode content falls back to barCodeStringDefault when barCodeString is null or
                // empty. Example: barCodeString empty and barCodeStringDefault set means the
                // default is encoded and printed under the image.
                String barCodeString = printModel.barCodeString;
                if (TextUtils.isEmpty(barCodeString))
                    barCodeString = printModel.barCodeStringDefault;
                if (!TextUtils.isEmpty(barCodeString)) {
                    // barCodeString is reassigned above, so it is not effectively final and cannot
                    // be captured by the anonymous class; this copy is never reassigned and can
                    // be.
                    String barCode = barCodeString;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = createBarCodeBitmap(barCode);
                            if (null != bitmap) {
                                ((Activity) getPreviewContext(PrintingPreview.this)).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getBarCodeImage(PrintingPreview.this).setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }).start();
                }
                // Set even when both barcode fields are empty, which clears the sample text while
                // the image keeps any earlier bitmap.
                barCodeText.setText(barCodeString);
                break;
            }
            // Barcode layout: the same fallback and worker-thread rendering as Simple2, with
            // title, shelf number and number written whether or not they are empty.
            case PrintPreviewTypeDataWithBarCode: {
                String barCodeString = printModel.barCodeString;
                if (TextUtils.isEmpty(barCodeString))
                    barCodeString = printModel.barCodeStringDefault;
                if (!TextUtils.isEmpty(barCodeString)) {
                    String barCode = barCodeString;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = createBarCodeBitmap(barCode);
                            if (null != bitmap) {
                                ((Activity) getPreviewContext(PrintingPreview.this)).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getBarCodeImage(PrintingPreview.this).setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }).start();
                }
                titleText.setText(printModel.title);
                shelfNumberText.setText(printModel.shelfNumber);
                numberText.setText(printModel.number);
                barCodeText.setText(barCodeString);
                if (isShowTime)
                    timeText.setText(AccountUtils.formatMonthDayTime(System.currentTimeMillis()));
                break;
            }
            // QR-and-barcode: a non-empty barcode value makes the image and text visible before
            // its bitmap is generated, undoing any earlier hiding; with no value both are GONE, so
            // the barcode column in the top row shows nothing.
            case PrintPreviewTypeDataWithQRANDBarCode: {
                String barCodeString = printModel.barCodeString;
                if (TextUtils.isEmpty(barCodeString))
                    barCodeString = printModel.barCodeStringDefault;
                if (!TextUtils.isEmpty(barCodeString)) {
                    barCodeImage.setVisibility(View.VISIBLE);
                    barCodeText.setVisibility(View.VISIBLE);
                    String barCode = barCodeString;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = createBarCodeBitmap(barCode);
                            if (null != bitmap) {
                                ((Activity) getPreviewContext(PrintingPreview.this)).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getBarCodeImage(PrintingPreview.this).setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    //隐藏条形码不用隐藏整个layout
                    barCodeImage.setVisibility(View.GONE);
                    barCodeText.setVisibility(View.GONE);
                }
                // The QR bitmap is built on its own thread, separate from the barcode's, so either
                // image may be set first.
                if (!TextUtils.isEmpty(printModel.QRCodeString)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = createQrCodeBitmap(printModel.QRCodeString);
                            if (null != bitmap) {
                                ((Activity) getPreviewContext(PrintingPreview.this)).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getQrCodeImage(PrintingPreview.this).setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }).start();
                }
                // title_1 and title_2 fill the two stacked lines at the left of the top row.
                titleText.setText(printModel.title_1);
                subtitleText.setText(printModel.title_2);
                barCodeText.setText(barCodeString);
                shelfNumberText.setText(printModel.shelfNumber);
                numberText.setText(printModel.number);
                slogan1Text.setText(printModel.descriptionString);
                slogan2Text.setText(printModel.descriptionString2);
                // slogan3 gets inviteCode appended when one is present. Example:
                // descriptionString3 "Code: " with inviteCode "A7" gives "Code: A7"; an empty
                // inviteCode leaves descriptionString3 as it is.
                String slogan3 = printModel.descriptionString3;
                if (!TextUtils.isEmpty(printModel.inviteCode)) {
                    slogan3 = printModel.descriptionString3 + printModel.inviteCode;
                }
                slogan3Text.setText(slogan3);
                // These types format the clock with AccountUtils.formatMonthDay, while every other
                // type uses formatMonthDayTime.
                if (isShowTime)
                    timeText.setText(AccountUtils.formatMonthDay(System.currentTimeMillis()));
                break;
            }
            // Variant 2 reads QRCodeString2 and the description2 fields and adds no invite code.
            case PrintPreviewTypeDataWithQRANDBarCode2: {
                String barCodeString = printModel.barCodeString;
                if (TextUtils.isEmpty(barCodeString))
                    barCodeString = printModel.barCodeStringDefault;
                if (!TextUtils.isEmpty(barCodeString)) {
                    barCodeImage.setVisibility(View.VISIBLE);
                    barCodeText.setVisibility(View.VISIBLE);
                    String barCode = barCodeString;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = createBarCodeBitmap(barCode);
                            if (null != bitmap) {
                                ((Activity) getPreviewContext(PrintingPreview.this)).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getBarCodeImage(PrintingPreview.this).setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    //隐藏条形码不用隐藏整个layout
                    barCodeImage.setVisibility(View.GONE);
                    barCodeText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(printModel.QRCodeString2)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = createQrCodeBitmap(printModel.QRCodeString2);
                            if (null != bitmap) {
                                ((Activity) getPreviewContext(PrintingPreview.this)).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getQrCodeImage(PrintingPreview.this).setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }).start();
                }
                titleText.setText(printModel.title_1);
                subtitleText.setText(printModel.title_2);
                barCodeText.setText(barCodeString);
                shelfNumberText.setText(printModel.shelfNumber);
                numberText.setText(printModel.number);
                slogan1Text.setText(printModel.description2String);
                slogan2Text.setText(printModel.description2String2);
                slogan3Text.setText(printModel.description2String3);
                if (isShowTime)
                    timeText.setText(AccountUtils.formatMonthDay(System.currentTimeMillis()));
                break;
            }
            // Variant 3 reads the description3 fields for its three slogans.
            case PrintPreviewTypeDataWithQRANDBarCode3: {
                String barCodeString = printModel.barCodeString;
                if (TextUtils.isEmpty(barCodeString))
                    barCodeString = printModel.barCodeStringDefault;
                if (!TextUtils.isEmpty(barCodeString)) {
                    barCodeImage.setVisibility(View.VISIBLE);
                    barCodeText.setVisibility(View.VISIBLE);
                    String barCode = barCodeString;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = createBarCodeBitmap(barCode);
                            if (null != bitmap) {
                                ((Activity) getPreviewContext(PrintingPreview.this)).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getBarCodeImage(PrintingPreview.this).setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    //隐藏条形码不用隐藏整个layout
                    barCodeImage.setVisibility(View.GONE);
                    barCodeText.setVisibility(View.GONE);
                }

                // The QR content prefers QRCodeString3 and falls back to QRCodeString2 when it is
                // null or empty. Example: QRCodeString3 empty and QRCodeString2 set means
                // QRCodeString2 is encoded.
                final String qrCodeString = TextUtils.isEmpty(printModel.QRCodeString3) ? printModel.QRCodeString2 : printModel.QRCodeString3;
                if (!TextUtils.isEmpty(qrCodeString)) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = createQrCodeBitmap(qrCodeString);
                            if (null != bitmap) {
                                ((Activity) getPreviewContext(PrintingPreview.this)).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getQrCodeImage(PrintingPreview.this).setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }).start();
                }
                titleText.setText(printModel.title_1);
                subtitleText.setText(printModel.title_2);
                barCodeText.setText(barCodeString);
                shelfNumberText.setText(printModel.shelfNumber);
                numberText.setText(printModel.number);
                slogan1Text.setText(printModel.description3String);
                slogan2Text.setText(printModel.description3String2);
                slogan3Text.setText(printModel.description3String3);
                if (isShowTime)
                    timeText.setText(AccountUtils.formatMonthDay(System.currentTimeMillis()));
                break;
            }
            // The old types were just rebuilt above, so their defaults are in place and an empty
            // shelf number or number keeps the empty default text.
            case PrintPreviewTypeSimpleOld:
            case PrintPreviewTypeSimpleOldSame:
            case PrintPreviewTypeSimpleOldWithBarcode:
            case PrintPreviewTypeSimpleOldSameWithBarcode: {
                if (!TextUtils.isEmpty(printModel.shelfNumber))
                    shelfNumberText.setText(printModel.shelfNumber);
                if (!TextUtils.isEmpty(printModel.number))
                    numberText.setText(printModel.number);
                if (!TextUtils.isEmpty(printModel.name))
                    expressNameText.setText(printModel.name);
                else
                    expressNameText.setText("快递名称");
                if (isShowTime)
                    timeText.setText(AccountUtils.formatMonthDayTime(System.currentTimeMillis()));
                String barCodeString = printModel.barCodeString;
                if (TextUtils.isEmpty(barCodeString))
                    barCodeString = printModel.barCodeStringDefault;
                // The barcode is generated even for the variants whose top block hides the
                // barcode; the image receives the bitmap but stays GONE.
                if (!TextUtils.isEmpty(barCodeString)) {
                    String barCode = barCodeString;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = createBarCodeBitmap(barCode);
                            if (null != bitmap) {
                                ((Activity) getPreviewContext(PrintingPreview.this)).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getBarCodeImage(PrintingPreview.this).setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }).start();
                }
                barCodeText.setText(barCodeString);
                break;
            }
        }
    }

    /**
     * The style is stored for every type, so a later switch to Simple2 builds with it even though
     * no rebuild happens now.
     */
    public void setPrintPaperStyle(PrintPaperStyle paperStyle) {
        this.paperStyle = paperStyle;
        // Only the Simple2 layout depends on paperStyle, so only that type is rebuilt. Without a
        // stored model the rebuilt views keep their defaults until setPrintModel.
        if (PrintPreviewType.PrintPreviewTypeSimple2 == printPreviewType) {
            buildLayout();
            if (null != printModel) {
                // Refilling rewrites every text and starts a new barcode thread, since the rebuilt
                // views hold only defaults.
                setPrintModel(printModel);
            }
        }
    }

    /**
     * Rebuilds only when the type actually changes, so setting the same type again does nothing.
     * After a rebuild the texts show the new type's defaults and only the time visibility comes
     * back from the stored model, so setPrintModel is needed to show the data.
     */
    public void setPrintPreviewType(PrintPreviewType printPreviewType) {
        PrintPreviewType oldType = this.printPreviewType;
        this.printPreviewType = printPreviewType;
        if (oldType != printPreviewType) {
            buildLayout();
            if (null != printModel) {
                boolean isShowTime = printModel.isShowTime;
                // timeText exists after any build, since every layout creates it, so no null check
                // is needed.
                timeText.setVisibility(isShowTime ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    //将bitmap2缩放到bitmap1宽度的五分之一后居中叠加到bitmap1上
    private static Bitmap overlayBitmap(Bitmap bitmap1, Bitmap bitmap2) {
        if (null == bitmap1)
            return null;
        if (null == bitmap2)
            return bitmap1;

        int w1 = bitmap1.getWidth();
        int h1 = bitmap1.getHeight();
        int w2 = bitmap2.getWidth();
        int h2 = bitmap2.getHeight();
        if (w1 == 0 || h1 == 0) {
            return null;
        }
        if (w2 == 0 || h2 == 0) {
            return bitmap1;
        }
        float wZoom = (float) w1 * 1 / 5 / w2;
        Bitmap overlayBp = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(overlayBp);
            canvas.drawBitmap(bitmap1, 0, 0, null);
            canvas.scale(wZoom, wZoom, w1 / 2, h1 / 2);
            canvas.drawBitmap(bitmap2, (w1 - w2) / 2, (h1 - h2) / 2, null);
            canvas.save();
            canvas.restore();
            return overlayBp;
        } catch (Exception e) {
            e.getStackTrace();
        }
        return null;
    }

    /**
     * Encodes the string as CODE_128 into a bit matrix requested at 300 by 60 and turns it into an
     * opaque black-and-white ARGB_8888 bitmap. The matrix's own dimensions are read back rather
     * than assuming 300 by 60, since a one-dimensional code can come out wider than requested. It
     * returns null when ZXing throws WriterException, and it touches no view, so the worker
     * threads can call it directly.
     */
    public static Bitmap createBarCodeBitmap(String barCodeString) {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = writer.encode(barCodeString, BarcodeFormat.CODE_128, 300, 60);
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Row-major pixel array: module (x, y) goes to index y * width + x. For example, with
            // width 300, module (5, 2) lands at index 605.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become opaque black 0xff000000 and clear ones opaque white
                    // 0xffffffff, so the bitmap has no transparent pixels.
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // An offset of 0 and a stride equal to width copy the whole array into the bitmap in
            // one call.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encodes the string as a QR code at 100 by 100 with a UTF-8 character set, so non-ASCII text
     * such as Chinese is encoded as UTF-8 bytes. Error-correction level H is the highest,
     * tolerating the most damage at the cost of denser modules. The same pixel conversion as
     * createBarCodeBitmap follows, and it returns null on WriterException.
     */
    public static Bitmap createQrCodeBitmap(String qrCodeString){
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        try {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // ZXing's QR writer scales the code into the requested size and surrounds it with a
            // quiet-zone margin, so the bitmap includes a white border.
            BitMatrix matrix = multiFormatWriter.encode(qrCodeString, BarcodeFormat.QR_CODE, 100, 100, hints);
            //二维矩阵转为一维像素数组,也就是一直横着排了
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // The bitmap has the matrix's size; the dp2px(33) image views scale it when it is
            // displayed.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
