/*
 * Shows recharge packages in a RecyclerView. Each row styles its pay and gift amounts as spans,
 * and shows the unit price and badge only when they have text. updatePackages replaces the list
 * and the selected id together and redraws every row; the row whose id equals the selected id is
 * drawn selected. A tap maps the holder's current position to a package and, only when that
 * package is purchasable, hands its id to the listener. The adapter never moves the selection
 * itself, so the caller must call updatePackages again to change it.
 */
package com.renrobex.station.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpWalletRechargeResult;

import java.util.ArrayList;
import java.util.List;

public class WalletRechargePackageAdapter extends RecyclerView.Adapter<WalletRechargePackageAdapter.PackageViewHolder> {

    /**
     * Receives the id of a tapped package, and only for purchasable packages.
     */
    public interface OnPackageClickListener {
        void onPackageSelected(String packageId);
    }

    private final OnPackageClickListener listener;
    private final List<HttpWalletRechargeResult.Package> packages = new ArrayList<>();
    /**
     * Compared with each package id in onBindViewHolder; null means no row is drawn selected.
     */
    private String selectedPackageId;

    public WalletRechargePackageAdapter(OnPackageClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public PackageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_recharge_package, parent, false);
        PackageViewHolder holder = new PackageViewHolder(view);
        // The handler is attached once per holder and reads the position at click time, so it
        // stays correct when the holder is rebound to another item.
        view.setOnClickListener(v -> onItemClick(holder, v));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PackageViewHolder holder, int position) {
        HttpWalletRechargeResult.Package item = packages.get(position);
        // Package ids must be non-null because equals is called on them; a null selectedPackageId
        // matches no row.
        boolean selected = item.getId().equals(selectedPackageId);
        holder.itemView.setSelected(selected);
        holder.payText.setText(buildPriceText("充", item.getPayCardText(), holder.payText, true));
        holder.giftText.setText(buildPriceText("送", item.getGiftCardText(), holder.giftText, false));

        // Trimmed so that a description of only spaces counts as empty and hides the view;
        // getUnitPriceDesc and getBadgeText must not return null.
        String unitPrice = item.getUnitPriceDesc().trim();
        holder.unitPriceText.setText(unitPrice);
        holder.unitPriceText.setVisibility(unitPrice.isEmpty() ? View.GONE : View.VISIBLE);

        String badgeText = item.getBadgeText();
        holder.badgeText.setText(badgeText);
        holder.badgeText.setVisibility(badgeText.isEmpty() ? View.GONE : View.VISIBLE);
        // The content description spells out both amounts in words and adds the unit price and
        // badge only when they are present, matching what the row shows.
        holder.itemView.setContentDescription("充 " + item.getPayText() + " 元，送 " + item.getGiftText() + " 元"
                + (unitPrice.isEmpty() ? "" : "，" + unitPrice)
                + (badgeText.isEmpty() ? "" : "，" + badgeText));
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * A null list leaves the adapter empty; the elements are copied into the adapter's own list,
     * so later changes to newPackages do not show.
     */
    public void updatePackages(List<HttpWalletRechargeResult.Package> newPackages, String selectedId) {
        packages.clear();
        if (newPackages != null) {
            packages.addAll(newPackages);
        }
        this.selectedPackageId = selectedId;
        notifyDataSetChanged();
    }

    private void onItemClick(PackageViewHolder holder, View view) {
        // Ignores taps made during a layout pass or after the list shrank, when the position is
        // NO_POSITION or past the end.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= packages.size()) {
            return;
        }
        HttpWalletRechargeResult.Package selected = packages.get(adapterPosition);
        if (listener != null && selected.isPurchasable()) {
            listener.onPackageSelected(selected.getId());
        }
    }

    /**
     * Builds "prefix number 元" with the prefix at 85% size, the number bold, and the trailing
     * space and unit at 70% size. For example, prefix "充" and number "100" give a 7-character text
     * in which the number spans indices 2 to 5 and the tail spans 5 to 7.
     */
    private CharSequence buildPriceText(String prefix, String number, TextView targetView, boolean highlightNumber) {
        String fullText = prefix + " " + number + " 元";
        SpannableString spannableString = new SpannableString(fullText);
        int numberStart = prefix.length() + 1;
        int numberEnd = numberStart + number.length();
        spannableString.setSpan(new RelativeSizeSpan(0.85f), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), numberStart, numberEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(0.7f), numberEnd, fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // When highlightNumber is true, the colour goes on the trailing unit part from numberEnd,
        // not on the number; the pay line passes true and the gift line passes false.
        if (highlightNumber) {
            spannableString.setSpan(new ForegroundColorSpan(targetView.getResources().getColor(R.color.wallet_text_secondary)), numberEnd, fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Holds the four text views found once at creation, so binding does not search the view
     * hierarchy again.
     */
    public static class PackageViewHolder extends RecyclerView.ViewHolder {
        public final TextView payText;
        public final TextView giftText;
        public final TextView unitPriceText;
        public final TextView badgeText;

        public PackageViewHolder(View itemView) {
            super(itemView);
            payText = itemView.findViewById(R.id.tv_package_pay);
            giftText = itemView.findViewById(R.id.tv_package_gift);
            unitPriceText = itemView.findViewById(R.id.tv_package_unit);
            badgeText = itemView.findViewById(R.id.tv_package_badge);
        }
    }
}
