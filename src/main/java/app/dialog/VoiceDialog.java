/*
 * Presents a voice view with cancel and confirm buttons and forwards the user's choice to a
 * VoiceListener. The one-argument constructor uses the MyDialog theme, and any other theme also
 * gets an untitled window with a transparent background. The buttons only notify the listener and
 * do not close the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.renrobex.station.R;
import com.renrobex.station.view.VoiceView;

public class VoiceDialog extends Dialog implements View.OnClickListener
{
    private VoiceListener listener;

    public Activity activity;

    /**
     * Public so callers can drive the voice view; it is null until onCreate has run.
     */
    public VoiceView voiceView;

    public interface VoiceListener
    {
        void onConfirm();
        void onCancel();
    }


    public VoiceDialog(Activity activity)
    {
        this(activity, R.style.MyDialog);
    }

    public VoiceDialog(Activity activity, int type)
    {
        super(activity, type);
        this.activity = activity;
        if(type != R.style.MyDialog){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initViews()
    {
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        voiceView =findViewById(R.id.dialog_vocie_vv_image);
    }



    public void setListener(VoiceListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void cancel() {
        super.cancel();
        // Cancelling by the back key or an outside touch also reports onCancel, after the dialog
        // has been cancelled. The listener must therefore be set before the dialog can be
        // cancelled.
        listener.onCancel();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cancel:
                listener.onCancel();
                break;
            case R.id.confirm:
                listener.onConfirm();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_voice);
        initViews();
    }
};
