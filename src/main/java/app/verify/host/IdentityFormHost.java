/*
 * View contract for an identity form. It supplies the Activity, two ImageViews, name and ID-number
 * EditTexts, and four TextViews for the status, submit, top and tip text.
 */
package app.verify.host;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.ViewActions;

public interface IdentityFormHost extends ViewActions {
    Activity getActivity();

    ImageView getPhotoImageView();

    ImageView getFrontImageView();

    EditText getNameEditText();

    EditText getIdNumberEditText();

    TextView getStatusTextView();

    TextView getSubmitTextView();

    TextView getTopTextView();

    TextView getTipTextView();
}
