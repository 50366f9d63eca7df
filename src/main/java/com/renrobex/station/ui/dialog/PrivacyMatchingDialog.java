/*
 * Shows a full-screen, non-cancelable dialog that lists stored mobile numbers as check-marked
 * rows, where the user picks one and confirms it, takes the first entry, or switches to manual
 * entry through MatchingCallback. The dialog and its inner adapter share the same mobiles list and
 * selectedIndex, so any change to either is followed by notifyDataSetChanged. onCreate must run
 * before listView or adapter is used, since both come from inflation and initListView. Deleting a
 * row asks for confirmation, posts a delete request, and on success removes the number from two
 * local LitePal tables and from the list.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.AllMobileLitepal;
import com.renrobex.station.bean.litepal.CustomerLiteapl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.ViewActions;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.util.PhoneNumberUtils;
import app.util.StringUtils;

import org.litepal.LitePal;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class PrivacyMatchingDialog extends Dialog {

	@BindView(R.id.tv_title)
	public TextView tvTitle;
	@BindView(R.id.tv_sub_title)
	public TextView tvSubTitle;
	@BindView(R.id.ll_content)
	public LinearLayout llContent;
	@BindView(R.id.tv_confirm)
	public TextView tvConfirm;
	@BindView(R.id.tv_manual)
	public TextView tvManual;
	@BindView(R.id.lv_phones)
	public ListView listView;

	/**
	 * The caller's list itself, held by reference, so removals made here also change the list the
	 * caller passed in.
	 */
	private List<AllMobileLitepal> mobiles;
	private DHMobileListAdapter adapter;
	private ViewActions messenger;
	private LifecycleProvider requestHelper;
	private Context appContext;
	/**
	 * Index into mobiles of the checked row, or -1 when none; the confirm button refuses to
	 * proceed while it is negative.
	 */
	private int selectedIndex = -1;
	private Unbinder unbinder;
	private MatchingCallback callback;

	/**
	 * The transparent background set first is replaced by a black one, and the window is sized to
	 * the full display width and height. Row 0 is preselected only when the list has at least one
	 * entry; a null or empty list leaves -1. Back key and outside touches are disabled, so the
	 * dialog closes only through its buttons.
	 */
	public PrivacyMatchingDialog(@NonNull Context context, List<AllMobileLitepal> mobiles, ViewActions messenger, LifecycleProvider requestHelper) {
		super(context, R.style.dialog_bottom);
		this.appContext = context;
		this.requestHelper = requestHelper;
		this.messenger = messenger;
		this.mobiles = mobiles;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		getWindow().setLayout(width, height);
		if (mobiles != null && mobiles.size() > 0) {
			selectedIndex = 0;
		}
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	private void showDeleteConfirm(int position) {
		new MessageDialog(getContext()).showMessage("温馨提示", "删除该号码，则老客户标签也一起删除。再次录入时为新客户，请谨慎删除。", "取消", "确定", new MessageDialog.ConfirmListener() {
			@Override
			public void onConfirm(Object o) {
				deleteMobile(position);
			}
		}, null, null);
	}

	private void deleteMobile(int position) {
		// The item is captured before the asynchronous request, so the success handler deletes by
		// this item's mobile. The request sends the item's cid as ids, with an empty gid.
		final AllMobileLitepal item = mobiles.get(position);
		HttpRequest.removeCache("customer/delgroup");
		ResultCallback2<String> callback = new ResultCallback2<String>(appContext) {
			@Override
			public String convertData(String s) {
				return s;
			}

			@Override
			public void onSucceeded(HttpResult<String> data) {
				if (data != null && data.isSuccessfully()) {
					messenger.showError(StringUtils.isEmpty(data.getMessage()) ? "删除成功" : data.getMessage());
					// Both local deletions run asynchronously with empty completion listeners, so
					// the list update below does not wait for them; each removes every row in its
					// table whose mobile matches.
					LitePal.deleteAllAsync(CustomerLiteapl.class, "mobile=?", item.getMobile())
							.listen(new UpdateOrDeleteCallback() {
								@Override
								public void onFinish(int rowsAffected) {
								}
							});
					LitePal.deleteAllAsync(AllMobileLitepal.class, "mobile=?", item.getMobile())
							.listen(new UpdateOrDeleteCallback() {
								@Override
								public void onFinish(int rowsAffected) {
								}
							});
					// Example with selectedIndex 3: deleting row 1 shifts it to 2, deleting row 3
					// clears it to -1, and deleting row 5 leaves it at 3.
					mobiles.remove(position);
					// Keep the selection pointing at the same entry after removal
					if (position < selectedIndex) {
						selectedIndex--;
					} else if (position == selectedIndex) {
						selectedIndex = -1;
					}
					adapter.notifyDataSetChanged();
					// The list height is recomputed because the row count changed.
					adjustListHeight();
				} else {
					// On a null or unsuccessful result, the server message is shown if present,
					// otherwise a fixed failure text.
					messenger.showError(data == null || StringUtils.isEmpty(data.getMessage()) ? "删除失败" : data.getMessage());
				}
			}

			@Override
			public void onFailed(int errCode, String errMsg) {
			}

			@Override
			public void onRequestCancelled() {
			}
		};
		Map<String, Object> params = new HashMap<>();
		params.put("gid", "");
		params.put("ids", item.getCid());
		new HttpRequest.Builder()
				.setUrl("https://service.example/api/mobile/")
				.setPath("customer/delgroup")
				.addParams(params)
				.post()
				.setRequestId("customer/delgroup")
				.setLifecycleProvider(requestHelper)
				.build().execute(callback);
	}

	/**
	 * The list is sized before the adapter is set. A row's delete button goes through confirmation
	 * first, while tapping the row itself only moves the check mark by setting selectedIndex and
	 * redrawing.
	 */
	private void initListView() {
		adjustListHeight();
		adapter = new DHMobileListAdapter();
		adapter.setItemListener(new ItemClickListener() {

			@Override
			public void onItemClick2(View v, int position) {
				showDeleteConfirm(position);
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				selectedIndex = position;
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The height is the row count capped at 6, times the dp_55 dimension. For example, 4 numbers
	 * give 4 rows of height, 9 numbers give 6 rows with the rest scrolled inside the list, and an
	 * empty list gets height 0.
	 */
	private void adjustListHeight() {
		int count = mobiles.size();
		int maxItems = count > 6 ? 6 : count;
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		layoutParams.height = maxItems * (int) appContext.getResources().getDimension(R.dimen.dp_55);
		listView.setLayoutParams(layoutParams);
	}

	public void setCallback(MatchingCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_privacy_matching);
		// Binding must follow setContentView so the ids resolve, and initListView needs the bound
		// listView.
		unbinder = ButterKnife.bind(this);
		initListView();
	}

	@OnClick({R.id.tv_manual, R.id.tv_privacy_submit, R.id.tv_confirm})
	public void onViewClicked(View view) {
		int viewId = view.getId();
		if (viewId == R.id.tv_confirm) {
			if (selectedIndex < 0) {
				Toast.makeText(getContext(), "请先选择使用的号码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (callback != null) {
				AllMobileLitepal mobile = mobiles.get(selectedIndex);
				callback.onConfirm(mobile);
			}
			dismiss();
		} else if (viewId == R.id.tv_privacy_submit) {
		    // Uses the first entry regardless of selection. An empty list is refused with a toast.
		    if (mobiles.isEmpty()) {
				Toast.makeText(getContext(), "请先选择使用的号码", Toast.LENGTH_SHORT).show();
				return;
			}
		    AllMobileLitepal mobile = mobiles.get(0);
			if (callback != null) {
				callback.onConfirm(mobile);
			}
			dismiss();
		} else if (viewId == R.id.tv_manual) {
			if (callback != null) {
				callback.onManual();
			}
			dismiss();
		}
	}

	/**
	 * The dialog calls onConfirm with the chosen entry from confirm or privacy submit, and
	 * onManual from the manual button.
	 */
	public interface MatchingCallback {
		void onSelect(AllMobileLitepal item);

		void onManual();

		void onConfirm(AllMobileLitepal item);
	}

	/**
	 * Reads the enclosing dialog's mobiles and selectedIndex directly, so calling
	 * notifyDataSetChanged after changing either is enough to redraw.
	 */
	public class DHMobileListAdapter extends BaseAdapter {
		private ItemClickListener itemListener;

		public ItemClickListener getItemListener() {
			return itemListener;
		}

		public void setItemListener(ItemClickListener itemListener) {
			this.itemListener = itemListener;
		}

		@Override
		public int getCount() {
			return mobiles == null ? 0 : mobiles.size();
		}

		@Override
		public Object getItem(int i) {
			return mobiles.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The position doubles as the id, so ids shift after a deletion.
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// A recycled row reuses the holder stored in its tag, so the view lookups happen only
			// once per row view.
			if (convertView == null) {
				convertView = LayoutInflater.from(appContext).inflate(R.layout.adapter_listview_matching_mobile, null,
						false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String mobile = mobiles.get(position).getMobile();
			// Masked numbers containing **** hide tv_lsyh and the delete button and show the
			// number with space separators. Other numbers show both, and the delete button gets a
			// fresh listener on each bind because a recycled row may still hold one for another
			// position.
			if (mobile.contains("****")) {
			    viewHolder.tv_lsyh.setVisibility(View.GONE);
			    viewHolder.btn_delete.setVisibility(View.GONE);
			    viewHolder.tv_mobile.setText(PhoneNumberUtils.formatPhoneWithSeparator(mobile, " "));
            } else {
                viewHolder.tv_lsyh.setVisibility(View.VISIBLE);
                viewHolder.btn_delete.setVisibility(View.VISIBLE);
				viewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Taps whose position lies past the current end of the list are ignored,
						// which covers a row that has not been redrawn since the list shrank.
						if (position < mobiles.size()) {
							getItemListener().onItemClick2(v, position);
						}
					}
				});
	            if (mobile.length() == 11) {
	                mobile = PhoneNumberUtils.formatPhoneWithSeparator(mobile, " ");
	                // The coloured prefix is 3 characters unless the first list entry, rather than
	                // this row, starts with 1**, in which case it is 1. For a formatted string of
	                // length n, characters 0 to i and n-4 to n are blue and the middle is grey.
	                int i = 3;
	                if (mobiles.get(0).getMobile().substring(0, 3).equals("1**")) {
	                	i = 1;
					}
					// Highlight the leading digits and the last four digits
					String phone = "<font color='#5C7DFF'>" + mobile.substring(0, i) + "</font>"
							+ "<font color='#545C6A'>" + mobile.substring(i, mobile.length() - 4) + "</font>"
							+ "<font color='#5C7DFF'>" + mobile.substring(mobile.length() - 4, mobile.length()) + "</font>";
	                viewHolder.tv_mobile.setText(Html.fromHtml(phone));
	            }
            }

			// The check icon follows selectedIndex alone, so moving the selection needs only a
			// redraw.
			if (selectedIndex == position) {
				viewHolder.iv_check.setImageResource(R.mipmap.icon_matching_check_sel);
			} else {
				viewHolder.iv_check.setImageResource(R.mipmap.icon_matching_check);
			}
			viewHolder.tv_name.setText(mobiles.get(position).getUserName());
			return convertView;
		}

		/**
		 * Binds the row views once when the row is inflated; getView stores the holder as the
		 * row's tag.
		 */
		public class ViewHolder {
			@BindView(R.id.iv_check)
			public ImageView iv_check;
			@BindView(R.id.tv_lsyh)
			public TextView tv_lsyh;
			@BindView(R.id.tv_mobile)
			public TextView tv_mobile;
			@BindView(R.id.tv_name)
			public TextView tv_name;
			@BindView(R.id.ll_delete)
			public LinearLayout btn_delete;

			public ViewHolder(View itemView) {
				ButterKnife.bind(this, itemView);
			}
		}
	}

	/**
	 * Carries a row's delete-button click and its position back to the dialog.
	 */
	public interface ItemClickListener {
		void onItemClick2(View view, int position);
	}
}
