/*
 * Carries one accepted scan to the preview handler: number, barcode, frame bitmap, history and
 * mode.
 */
package app.camera2;

import android.graphics.Bitmap;

import com.renrobex.station.Enum.ScanPreviewMode;

public class RecognizeResult {
    public Bitmap bitmap;
    public String expNumber = "";
    public String barcode = "";
    public String extra;
    public ScanPreviewMode mode;
}
