package app.ui.contract;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewActions;

import com.renrobex.station.widget.image.RoundedImageView;

/**
 * Declares what a profile or detail screen exposes beyond ViewActions: a rounded avatar view and a
 * separate avatar image, text views for name, address, phone, remark, time, price, count and
 * status, a RecyclerView, toolbar and container layouts, more and close icons, and both its
 * Activity and its Context.
 */
public interface ProfileView extends ViewActions {
    RoundedImageView getAvatarView();

    TextView getNameText();

    TextView getAddressText();

    TextView getPhoneText();

    TextView getRemarkText();

    TextView getTimeText();

    TextView getPriceText();

    TextView getCountText();

    RecyclerView getRecyclerView();

    Activity getActivity();

    Context getContext();

    LinearLayoutCompat getToolbarLayout();

    RelativeLayout getContainerLayout();

    TextView getStatusText();

    ImageView getMoreImage();

    ImageView getCloseImage();

    ImageView getAvatarImage();
}
