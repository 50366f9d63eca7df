/*
 * Drives a paged list of interception records shown on a card-style view, plus a filter popup for
 * express company and label. setupViews must run first: it creates the search state, the lists and
 * the row adapter that every other method reads, starts the two filter-source requests, and hooks
 * pull-to-refresh and load-more to loadRecords. loadRecords posts the page number, page size and
 * optional eid/lid filters, then merges the response into the adapter, and finishRefreshOrLoad
 * settles the refresh layout and its no-more-data flag. Batch mode and single-row delete both go
 * through deleteStorage. The popup only flips selected flags on expressList and labelList until
 * confirmFilter copies the chosen ids into search and reloads page 1.
 */
package app.claim.reminder.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.renrobex.station.R;
import com.renrobex.station.adapter.ExpressTypeAdapter;
import com.renrobex.station.adapter.LabelTypeAdapter;
import com.renrobex.station.adapter.StorageInterceptionAdapter;
import com.renrobex.station.bean.entity.HttpPostExpressResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStorageInterceptionResult;
import com.renrobex.station.bean.entity.InterceptionSearch;
import com.renrobex.station.bean.entity.LabelBean;
import com.renrobex.station.bean.entity.PostExpress;
import com.renrobex.station.widget.SpaceDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.ui.sign.view.RelativeCardView;
import app.util.DensityUtils;
import app.util.StringUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;

@Deprecated
public class InterceptionListPresenter extends BasePresenter<RelativeCardView, LifecycleProvider> {

	/**
	 * Row adapter for the record list; its data list is what batch selection, the delete counter
	 * and deletion all read and change.
	 */
	private StorageInterceptionAdapter storageAdapter;
	/*滤镜*/
	private List<PostExpress> expressList;
	private ArrayList<PostExpress> expressCache;
	/**
	 * Created on the first showFilterPopup; it displays expressItems, which always holds a prefix
	 * of expressList, so adapter positions match expressList indices.
	 */
	private ExpressTypeAdapter expressAdapter;
	/**
	 * Replaced by the label request's list, with a synthetic "全部标签" entry at index 0 whose lid is
	 * empty.
	 */
	private List<LabelBean.ListBean> labelList;
	private LabelTypeAdapter labelAdapter;
	/**
	 * Holds the chosen eid and lid and a change flag; the flag is set after a batch delete and
	 * cleared whenever a record response reaches onSucceeded.
	 */
	private InterceptionSearch search;
	/**
	 * Built lazily and reused; isTouchInside sets it back to null after an outside-touch dismiss,
	 * so the next show rebuilds it from the current lists.
	 */
	private PopupWindow filterPopup;
	/*分页*/
	private int page = 1, pageSize = 10;
	/**
	 * True while row check boxes are shown; a successful batch delete also resets it to false.
	 */
	public boolean batchMode = false;
	
	public InterceptionListPresenter(RelativeCardView view, LifecycleProvider model) {
		super(view, model);
	}
	
	/**
	 * 切换批量删除
	 */
	@SuppressLint("SetTextI18n")
	public void toggleBatchMode() {
		// Entering batch mode shows and checks every row, so the counter starts at the full row
		// count, e.g. 7 rows gives "删除(7)".
		if (!batchMode) {
			List<HttpStorageInterceptionResult.ListBean> data = storageAdapter.getData();
			if (data.size() > 0) {
				for (HttpStorageInterceptionResult.ListBean dat : data) {
					dat.setShow(true);
					dat.setCheck(true);
				}
			}
			getView().getSubtitleView().setText("完成");
			storageAdapter.notifyDataSetChanged();
			getView().getBottomLayout().setVisibility(View.VISIBLE);
			getView().getCountView().setVisibility(View.GONE);
			getView().getImageView().setSelected(true);
			getView().getTitleView().setText("取消全选");
			getView().getDateView().setText("删除(" + storageAdapter.getData().size() + ")");
			batchMode = true;
		} else {
			// Leaving batch mode only hides the boxes and keeps the check flags; the next entry
			// re-checks every row anyway.
			List<HttpStorageInterceptionResult.ListBean> data = storageAdapter.getData();
			if (data.size() > 0) {
				for (HttpStorageInterceptionResult.ListBean dat : data) {
					dat.setShow(false);
				}
			}
			getView().getSubtitleView().setText("批量删除");
			storageAdapter.notifyDataSetChanged();
			batchMode = false;
			getView().getBottomLayout().setVisibility(View.GONE);
			getView().getCountView().setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 切换全选
	 */
	@SuppressLint("SetTextI18n")
	public void toggleSelectAll() {
		// The image view's selected state is the "all checked" flag; onItemChildClicked keeps it
		// in step when single rows change.
		ImageView imageView = getView().getImageView();
		if (imageView.isSelected()) {
			List<HttpStorageInterceptionResult.ListBean> data = storageAdapter.getData();
			for (HttpStorageInterceptionResult.ListBean dat : data) {
				dat.setCheck(false);
			}
			storageAdapter.notifyDataSetChanged();
			imageView.setSelected(false);
			getView().getTitleView().setText("全选");
			getView().getDateView().setText("删除(0)");
		} else {
			List<HttpStorageInterceptionResult.ListBean> data = storageAdapter.getData();
			for (HttpStorageInterceptionResult.ListBean dat : data) {
				dat.setCheck(true);
			}
			storageAdapter.notifyDataSetChanged();
			imageView.setSelected(true);
			getView().getTitleView().setText("取消全选");
			getView().getDateView().setText("删除(" + storageAdapter.getData().size() + ")");
		}
	}
	
	/**
	 * Dims or restores the whole activity window: 0.5 while the filter popup is open, 1 when it is
	 * dismissed.
	 */
	public void setWindowAlpha(float alpha) {
		if (getView() == null) {
			return;
		}
		Activity activity = getView().getActivity();
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}
	
	/**
	 * 批量删除
	 */
	public void deleteChecked() {
		// Builds a comma-joined id string with a trailing comma, e.g. checked ids 3 and 8 give
		// "3,8,". With no rows nothing happens and no message is shown; position -1 tells
		// deleteStorage this is a batch delete.
		List<HttpStorageInterceptionResult.ListBean> data = storageAdapter.getData();
		StringBuilder ids = new StringBuilder();
		int count = 0;
		if (data.size() > 0) {
			for (HttpStorageInterceptionResult.ListBean dat : data) {
				if (dat.isCheck()) {
					++count;
					ids.append(dat.getId() + ",");
				}
			}
			if (count == 0) {
				getView().showError("请选择需要删除的条目");
				return;
			}
			deleteStorage(ids.toString(), -1);
		}
	}
	
	/**
	 * Used when page 1 fails or is cancelled, so rows from an earlier query do not stay on screen.
	 */
	private void clearAdapterData() {
		storageAdapter.getData().clear();
		storageAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 删除记录，position 为 -1 时表示批量删除
	 */
	private void deleteStorage(String id, int position) {
		// The same key is passed to setRequestId below.
		HttpRequest.removeCache("stage/refusedel");
		getView().showDialog2("删除中...", false, false);
		ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
			
			@Override
			public void onRequestCancelled() {
				if (getView() == null || getView().getActivity() == null ||
						getView().getActivity().isFinishing())
					return;
				getView().dismissProgress();
			}
			
			@Override
			public void onFailed(int code, String message) {
				if (getView() == null || getView().getActivity() == null ||
						getView().getActivity().isFinishing())
					return;
				getView().dismissProgress();
				message = StringUtils.isEmpty(message) ? "添加失败" : message;
				getView().showError(message);
			}
			
			@Override
			public void onSucceeded(HttpResult<String> result) {
				getView().dismissProgress();
				if (result != null && result.isSuccessfully()) {
					getView().showError(result.getMessage());
					// Batch path: rather than removing rows one by one it leaves batch mode and
					// reloads page 1 without a dialog; setting the change flag makes a load-more
					// fired before that reply arrives also ask for page 1.
					if (position == -1) {
						batchMode = false;
						getView().getBottomLayout().setVisibility(View.GONE);
						getView().getCountView().setVisibility(View.VISIBLE);
						search.setChange(true);
						loadRecords(1, false);
					} else {
						// Single path: removes just the clicked row; when the last row goes, the
						// card layout is hidden the same way an empty first page hides it.
						getStorageAdapter().getData().remove(position);
						getStorageAdapter().notifyDataSetChanged();
						if (getStorageAdapter().getData().size() == 0) {//隐藏布局
							getView().getCardLayout().setVisibility(View.GONE);
						}
					}
				} else {
					if (result == null || StringUtils.isEmpty(result.getMessage())) {
						getView().showError("删除失败");
					} else {
						getView().showError(result.getMessage());
					}
				}
			}
			
			@Override
			public String convertData(String json) {
				// A null or empty body returns null without touching Gson; otherwise a lenient
				// Gson parses the body as a plain string.
				String result = null;
				if (!StringUtils.isEmpty(json)) {
					Type type = new TypeToken<String>() {}.getType();
					GsonBuilder gb = new GsonBuilder();
					Gson g = gb.setLenient().create();
					result = g.fromJson(json, type);
				}
				return result;
			}
		};
		Map<String, Object> params = new HashMap<>();
		// Holds either one row id or the comma-joined list from deleteChecked.
		params.put("id", id);
		callback.setParams(params);
		new HttpRequest.Builder()
				.setUrl("https://courier-api.example/api/mobile/")
				.setPath("stage/refusedel")
				.addParams(params)
				.post()
				.setRequestId("stage/refusedel")
				.setLifecycleProvider(getTarget())
				.build()
				.execute(callback);
	}
	
	/**
	 * 加载拦截记录
	 */
	@SuppressLint("SetTextI18n")
	public void loadRecords(int index, boolean flag) {
		// The local page shadows the field; the field is only moved forward on a success with a
		// non-empty list, e.g. if page 3 comes back empty it stays 2, so the next load-more asks
		// for page 3 again.
		final int page = index;
		HttpRequest.removeCache("stage/refList");
		// The progress dialog appears only when flag is set and the refresh layout is idle, i.e.
		// for loads started from code such as confirmFilter; a swipe already shows the layout's
		// own indicator.
		if (flag && getView().getRefreshLayout().getState() == RefreshState.None) {
			getView().showDialog2("获取中...", false, true);
		}
		ResultCallback2<HttpStorageInterceptionResult> callback = new ResultCallback2<HttpStorageInterceptionResult>(getView().getActivity()) {
			
			@Override
			public void onRequestCancelled() {
				if (getView() == null || getView().getActivity() == null ||
						getView().getActivity().isFinishing())
					return;
				/*取消网络请求*/
				finishRefreshOrLoad(page, -1);
				// Only a failed first page clears the rows; rows from earlier pages stay when a
				// later page fails.
				if (page == 1) {
					clearAdapterData();
				}
			}
			
			@Override
			public void onFailed(int code, String message) {
				if (getView() == null || getView().getActivity() == null ||
						getView().getActivity().isFinishing())
					return;
				if (StringUtils.isEmpty(message)) {
					getView().showError("获取失败");
				} else {
					getView().showError(message);
				}
				finishRefreshOrLoad(page, -1);
				if (page == 1) {
					clearAdapterData();
				}
			}

			@SuppressLint("SetTextI18n")
			@Override
			public void onSucceeded(HttpResult<HttpStorageInterceptionResult> result) {
				// Cleared on every response that reaches here, successful or not.
				search.setChange(false);
				if (result != null && result.isSuccessfully()) {
					// With no data the rows are left as they are, and the -1 count makes
					// finishRefreshOrLoad mark no more data.
					if (result.getData() == null) {
						/*刷新状态*/
						finishRefreshOrLoad(page, -1);
					} else {
						List<HttpStorageInterceptionResult.ListBean> list = result.getData().getList();
						if (page == 1) {/*刷新*/
							// An empty first page still goes to setNewData, and the card is
							// hidden.
							if (list == null || list.size() == 0) {
								getStorageAdapter().setNewData(list);
								/*隐藏布局*/
								getView().getCardLayout().setVisibility(View.GONE);
							} else {
								// A non-empty first page replaces all rows and resets the subtitle
								// to the non-batch label.
								getStorageAdapter().replaceData(list);
								/*显示布局*/
								getView().getCardLayout().setVisibility(View.VISIBLE);
								getView().getSubtitleView().setText("批量删除");
							}
						} else {/*加载*/
							// Later pages are appended after the rows already shown.
							getStorageAdapter().addData(list);
						}
						// The count is the number of rows loaded so far, not a server total, e.g.
						// pages of 10 and 4 rows give "共14条".
						int size = getStorageAdapter().getData().size();
						String string = "共" + size + "条";
						getView().getPriceView().setText(Html.fromHtml(string));
						/*刷新状态*/
						finishRefreshOrLoad(page, list == null ? 0 : list.size());
						// Advances the page field only when this page had rows, so load-more keeps
						// asking past an empty page.
						if (list != null && list.size() > 0) {
							InterceptionListPresenter.this.page = page;
						}
					}
				} else {
					/*刷新状态*/
					finishRefreshOrLoad(page, -1);
					if (page == 1) {
						clearAdapterData();
					}
				}
			}
			
			@Override
			public HttpStorageInterceptionResult convertData(String json) {
				HttpStorageInterceptionResult result = null;
				if (!StringUtils.isEmpty(json)) {
					Type type = new TypeToken<HttpStorageInterceptionResult>() {}.getType();
					GsonBuilder gb = new GsonBuilder();
					Gson g = gb.setLenient().create();
					result = g.fromJson(json, type);
				}
				return result;
			}
		};
		Map<String, Object> params = new HashMap<>();
		params.put("page", page);
		params.put("num", pageSize);
		// eid "0" is the synthetic "全部快递" entry and an empty lid is "全部标签"; either one means that
		// filter is left out of the request.
		if (!StringUtils.isEqual("0", search.getEid())) {
			params.put("eid", search.getEid());
		}
		if (!StringUtils.isEmpty(search.getLid())) {
			params.put("lid", search.getLid());
		}
		new HttpRequest.Builder()
				.setUrl("https://courier-api.example/api/mobile/")
				.setPath("stage/refList")
				.addParams(params)
				.post()
				.setRequestId("stage/refList")
				.setLifecycleProvider(getTarget())
				.build()
				.execute(callback);
	}
	
	/**
	 * Fetches express companies for the popup and prepends a synthetic "全部快递" entry with eid "0",
	 * already selected. The popup copies expressList into its adapter only when it is built, so a
	 * list that arrives later shows up once the popup is rebuilt.
	 */
	public void loadExpressList() {
		HttpRequest.removeCache("express/index");
		ResultCallback2<HttpPostExpressResult> callback = new ResultCallback2<HttpPostExpressResult>(getView().getActivity()) {
			
			// Nothing to undo on cancel; no dialog was shown for this request.
			@Override
			public void onRequestCancelled() {
				if (getView() == null || getView().getActivity() == null ||
						getView().getActivity().isFinishing())
					return;
			}
			
			@Override
			public void onFailed(int code, String message) {
				if (getView() == null || getView().getActivity() == null ||
						getView().getActivity().isFinishing())
					return;
				message = StringUtils.isEmpty(message) ? "获取失败" : message;
				getView().showError(message);
			}
			
			@Override
			public void onSucceeded(HttpResult<HttpPostExpressResult> result) {
				if (result != null && result.isSuccessfully()) {
					if (result.getData() != null && result.getData().getList() != null) {
						expressList = result.getData().getList();
						/*添加全部快递*/
						PostExpress express = new PostExpress();
						express.setEid("0");
						express.setSelected(true);
						express.setName("全部快递");
						expressList.add(0, express);
					}
				} else {
					String message = result == null || StringUtils.isEmpty(result.getMessage()) ?
							"快递公司获取失败，请重新获取" : result.getMessage();
					getView().showError(message);
				}
			}
			
			@Override
			public HttpPostExpressResult convertData(String json) {
				HttpPostExpressResult result = null;
				if (!StringUtils.isEmpty(json)) {
					Type type = new TypeToken<HttpPostExpressResult>() {}.getType();
					GsonBuilder gb = new GsonBuilder();
					Gson g = gb.setLenient().create();
					result = g.fromJson(json, type);
				}
				return result;
			}
		};
		new HttpRequest.Builder()
				.post()
				.setUrl("https://courier-api.example/api/mobile/")
				.setPath("express/index")
				.setRequestId("express/index")
				.setLifecycleProvider(getTarget())
				.build()
				.execute(callback);
	}
	
	/**
	 * Creates search and empty lists before anything can read them, then starts the two filter
	 * requests. Both replies arrive asynchronously, so the popup may be built from still-empty
	 * lists.
	 */
	public void setupViews() {
		search = new InterceptionSearch();
		labelList = new ArrayList<>();
		expressList = new ArrayList<>();
		/*存库*/
		RecyclerView recyclerView = getView().getRecyclerView();
		recyclerView.setLayoutManager(new LinearLayoutManager(getView().getActivity(), RecyclerView.VERTICAL, false));
		recyclerView.setAdapter(storageAdapter = new StorageInterceptionAdapter());
		recyclerView.addItemDecoration(new DividerItemDecoration(getView().getActivity(), DividerItemDecoration.VERTICAL));
		loadExpressList();
		loadLabelList();
		/*事件*/
		storageAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClicked(adapter, view, position));
		getView().getRefreshLayout().setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// Asks for the page after the last non-empty one, e.g. page 2 gives 3, but
				// restarts at 1 while the change flag is set.
				int i = page + 1;
				i = search.isChange() ? 1 : i;
				loadRecords(i, true);
			}
			
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// A pull-to-refresh always reloads from page 1 with the current filters.
				loadRecords(1, true);
			}
		});
	}
	
	/**
	 * 加载标签列表
	 */
	private void loadLabelList() {
		// Same flow as loadExpressList, but for labels, with a synthetic "全部标签" entry that has an
		// empty lid and starts selected.
		HttpRequest.removeCache("stage/labelList");
		ResultCallback2<LabelBean> callback = new ResultCallback2<LabelBean>(getView().getActivity()) {
			
			@Override
			public void onRequestCancelled() {
				if (getView() == null || getView().getActivity() == null ||
						getView().getActivity().isFinishing())
					return;
			}
			
			@Override
			public void onFailed(int code, String message) {
				if (getView() == null || getView().getActivity() == null ||
						getView().getActivity().isFinishing())
					return;
				// Shows the message as given, even when it is empty.
				getView().showError(message);
			}
			
			@Override
			public void onSucceeded(HttpResult<LabelBean> result) {
				if (result != null && result.isSuccessfully()) {
					if (result.getData() != null && result.getData().getList() != null) {
						labelList = result.getData().getList();
						LabelBean.ListBean bean = new LabelBean.ListBean();
						bean.setSelected(true);
						bean.setLid("");
						bean.setTitle("全部标签");
						labelList.add(0, bean);
					}
				} else {
					String message = result == null || StringUtils.isEmpty(result.getMessage()) ?
							"获取失败" : result.getMessage();
					getView().showError(message);
				}
			}
			
			@Override
			public LabelBean convertData(String json) {
				LabelBean result = null;
				if (!StringUtils.isEmpty(json)) {
					Type type = new TypeToken<LabelBean>() {}.getType();
					GsonBuilder gb = new GsonBuilder();
					Gson g = gb.setLenient().create();
					result = g.fromJson(json, type);
				}
				return result;
			}
		};
		new HttpRequest.Builder()
				.setUrl("https://courier-api.example/api/mobile/")
				.setPath("stage/labelList")
				.post()
				.setRequestId("stage/labelList")
				.setLifecycleProvider(getTarget())
				.build()
				.execute(callback);
	}
	
	/**
	 * The popup is built once and reused. Express companies fill a 3-column grid capped at 9 items
	 * (three rows); the collapse row appears only when there are more than 9, e.g. 14 entries show
	 * the first 9 until it is tapped.
	 */
	public void showFilterPopup(View v) {
		int space = DensityUtils.dp2px(getView().getActivity(), 5);
		SpaceDecoration decoration = new SpaceDecoration(space);
		if (filterPopup == null) {
			View layout = View.inflate(getView().getActivity(), R.layout.filter_storage_interception_list, null);
			/*快递选择*/
			RecyclerView rvData = layout.findViewById(R.id.rv_data_express);
			RelativeLayout rl = layout.findViewById(R.id.rl_express_collapse);
			ImageView ivRight = layout.findViewById(R.id.iv_express_collapse);
			ArrayList<PostExpress> expressItems = new ArrayList<>();
			if (expressList.size() > 9) {
				rl.setVisibility(View.VISIBLE);
				expressItems.addAll(expressList.subList(0, 9));
			} else {
				expressItems.addAll(expressList);
				rl.setVisibility(View.GONE);
			}
			rl.setOnClickListener(v1 -> onExpressCollapseClick(expressItems, ivRight, v1));
			rvData.setLayoutManager(new GridLayoutManager(getView().getActivity(), 3));
			rvData.addItemDecoration(decoration);
			// expressItems is a prefix of expressList, so positions passed to onExpressItemClick
			// index expressList directly.
			rvData.setAdapter(expressAdapter = new ExpressTypeAdapter(expressItems));
			expressAdapter.setOnItemClickListener((adapter, view, position) -> onExpressItemClick(adapter, view, position));
			/*标签选择*/
			RecyclerView rvLabel = layout.findViewById(R.id.rv_data_label);
			RelativeLayout rlLabel = layout.findViewById(R.id.rl_label_collapse);
			ImageView ivRightLabel = layout.findViewById(R.id.iv_label_collapse);
			// labelCache holds the same objects as labelList, so selected flags set on labelList
			// show in the adapter; the collapse row stays hidden and every label is listed in 2
			// columns.
			ArrayList<LabelBean.ListBean> labelCache = new ArrayList<>();
			labelCache.addAll(labelList);
			rlLabel.setVisibility(View.GONE);
			rlLabel.setOnClickListener(v1 -> onLabelCollapseClick(labelCache, ivRightLabel, v1));
			rvLabel.setLayoutManager(new GridLayoutManager(getView().getActivity(), 2));
			rvLabel.addItemDecoration(decoration);
			rvLabel.setAdapter(labelAdapter = new LabelTypeAdapter(labelCache));
			labelAdapter.setOnItemClickListener((adapter, view, position) -> onLabelItemClick(adapter, view, position));
			/*重置、确认*/
			TextView reset = layout.findViewById(R.id.tv_send_cancel);
			TextView confirm = layout.findViewById(R.id.tv_send_confirm);
			reset.setOnClickListener(v1 -> resetFilter(v1));
			confirm.setOnClickListener(v1 -> confirmFilter(v1));
			int width = DensityUtils.getScreenWidth(getView().getActivity());
			// Width is three quarters of the screen with integer division first, e.g. 1080 px
			// gives 1080/4*3 = 810; the final true makes the popup focusable.
			filterPopup = new PopupWindow(layout, width / 4 * 3, WindowManager.LayoutParams.MATCH_PARENT, true);
			filterPopup.setAnimationStyle(R.style.AnimationRightFade);
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			filterPopup.setBackgroundDrawable(dw);
			// Touches on the popup layout go through isTouchInside, which dismisses the popup when
			// the touch lands outside the layout's bounds.
			layout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if (isTouchInside(layout, event)) {
						return true;
					}
					return false;
				}
			});
			filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (getView() == null) return;
					setWindowAlpha(1f);
				}
			});
		}
		// Anchored to the right edge, then the window behind is dimmed; the dismiss listener
		// restores full alpha.
		filterPopup.showAtLocation(v, Gravity.RIGHT, 0, 0);
		setWindowAlpha(0.5f);
	}
	
	/**
	 * Compares the raw screen coordinates of the touch with the view's on-screen rectangle.
	 * Outside it, the popup is dismissed and dropped so the next show rebuilds it, and false is
	 * returned; inside, true is returned.
	 */
	private boolean isTouchInside(View view, MotionEvent event) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		int right = left + view.getWidth();
		int bottom = top + view.getHeight();
		// 触摸点在视图外时关闭弹窗
		if (event.getRawX() < left || event.getRawX() > right || event.getRawY() < top || event.getRawY() > bottom) {
			if (null != filterPopup && filterPopup.isShowing()) {
				filterPopup.dismiss();
				filterPopup = null;
			}
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * The check icon toggles one row and recounts checks across all rows; the header reads "全选"
	 * unless every row is checked, e.g. 5 rows with 4 checked give "全选" and "删除(4)". The delete
	 * icon removes just that row through deleteStorage.
	 */
	private void onItemChildClicked(BaseQuickAdapter adapter, View view, int position) {
		HttpStorageInterceptionResult.ListBean dat = storageAdapter.getItem(position);
		switch (view.getId()) {
			case R.id.iv_check:
				dat.setCheck(!dat.isCheck());
				storageAdapter.notifyItemChanged(position);
				List<HttpStorageInterceptionResult.ListBean> list = storageAdapter.getData();
				int count = 0;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isCheck()) {
						++count;
					}
				}
				if (count != list.size()) {
					getView().getTitleView().setText("全选");
					getView().getImageView().setSelected(false);
					getView().getDateView().setText("删除(" + count + ")");
				} else {
					getView().getTitleView().setText("取消全选");
					getView().getImageView().setSelected(true);
					getView().getDateView().setText("删除(" + count + ")");
				}
				break;
			case R.id.tv_delete_ticket:
				deleteStorage(dat.getId(), position);
				break;
		}
	}
	
	/**
	 * list is the adapter's own expressItems object, so refilling it and notifying is enough. More
	 * than 9 shown collapses to the first 9 with the down icon; otherwise it expands to the whole
	 * expressList with the up icon.
	 */
	private void onExpressCollapseClick(List list, ImageView ivRight, View v) {
		if (list.size() > 9) {
			list.clear();
			list.addAll(expressList.subList(0, 9));
			expressAdapter.notifyDataSetChanged();
			ivRight.setImageResource(R.drawable.ic_down_hide);
		} else {
			list.clear();
			list.addAll(expressList);
			expressAdapter.notifyDataSetChanged();
			ivRight.setImageResource(R.drawable.ic_up_hide);
		}
	}
	
	/**
	 * Single choice: clears every flag, then selects the tapped entry; the index is valid because
	 * the shown items are a prefix of expressList.
	 */
	private void onExpressItemClick(BaseQuickAdapter adapter, View view, int position) {
		for (PostExpress express : expressList) {
			express.setSelected(false);
		}
		PostExpress express = expressList.get(position);
		express.setSelected(true);
		expressAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Same toggle as the express collapse, applied to label data: more than 9 shown shrinks to the
	 * first 9 labels, otherwise it refills with all labels.
	 */
	private void onLabelCollapseClick(List list, ImageView ivRight, View v) {
		if (list.size() > 9) {
			list.clear();
			list.addAll(labelList.subList(0, 9));
			expressAdapter.notifyDataSetChanged();
			ivRight.setImageResource(R.drawable.ic_down_hide);
		} else {
			list.clear();
			list.addAll(labelList);
			expressAdapter.notifyDataSetChanged();
			ivRight.setImageResource(R.drawable.ic_up_hide);
		}
	}
	
	/**
	 * Single choice over labels; labelCache shares these objects, so the adapter sees the new
	 * flags.
	 */
	private void onLabelItemClick(BaseQuickAdapter adapter, View view, int position) {
		for (LabelBean.ListBean bean : labelList) {
			bean.setSelected(false);
		}
		labelList.get(position).setSelected(true);
		labelAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Index 0 is the "all" entry in both lists, so a reset selects "all" everywhere; search and
	 * the record list stay unchanged until confirm.
	 */
	private void resetFilter(View v) {
		for (int i = 0; i < expressList.size(); i++) {
			PostExpress express = expressList.get(i);
			if (i == 0) {
				express.setSelected(true);
			} else {
				express.setSelected(false);
			}
		}
		expressAdapter.notifyDataSetChanged();
		/*标签*/
		for (int i = 0; i < labelList.size(); i++) {
			LabelBean.ListBean bean = labelList.get(i);
			if (i == 0) {
				bean.setSelected(true);
			} else {
				bean.setSelected(false);
			}
		}
		labelAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Takes the first selected entry in each list, or an empty string if none is selected, stores
	 * both in search, then closes the popup and reloads page 1 with a progress dialog.
	 */
	private void confirmFilter(View v) {
		String eid = "", lid = "";
		for (int i = 0; i < expressList.size(); i++) {
			PostExpress express = expressList.get(i);
			if (express.isSelected()) {
				eid = express.getEid();
				String company = express.getName();
				break;
			}
		}
		search.setEid(eid);
		/*标签*/
		for (int i = 0; i < labelList.size(); i++) {
			LabelBean.ListBean bean = labelList.get(i);
			if (bean.isSelected()) {
				lid = bean.getLid();
				break;
			}
		}
		search.setLid(lid);
		filterPopup.dismiss();
		loadRecords(1, true);
	}
	
	/**
	 * When the refresh layout is idle, the load came from code, so only the progress dialog is
	 * closed and the no-more flag set. Otherwise the running gesture is finished. A count of -1
	 * from failures is below pageSize, so no-more is set, e.g. 10 rows allows more and 7 does not.
	 */
	private void finishRefreshOrLoad(int i, int total) {
		if (getView() == null || getView().getRefreshLayout() == null) {
			return;
		}
		if (getView().getRefreshLayout().getState() == RefreshState.None) {
			getView().dismissProgress();
			if (total < pageSize) {
				getView().getRefreshLayout().setNoMoreData(true);
			} else {
				getView().getRefreshLayout().setNoMoreData(false);
			}
		} else {
			finishPage(i, total);
		}
	}
	
	/**
	 * Page 1 ends the refresh animation after a 1 ms delay and scrolls back to the top; later
	 * pages end the load-more animation. In both cases fewer rows than pageSize mark the end of
	 * the data.
	 */
	private void finishPage(int i, int total) {
		if (i == 1) {/*刷新*/
			getView().getRefreshLayout().finishRefresh(1);
			if (total < pageSize) {/*加载完成*/
				getView().getRefreshLayout().setNoMoreData(true);
			} else {
				getView().getRefreshLayout().setNoMoreData(false);
			}
			getView().getRecyclerView().smoothScrollToPosition(0);
		} else {/*加载*/
			getView().getRefreshLayout().finishLoadMore(1);
			if (total < pageSize) {/*加载完成*/
				getView().getRefreshLayout().setNoMoreData(true);
			} else {
				getView().getRefreshLayout().setNoMoreData(false);
			}
		}
	}
	
	/*get*/
	private StorageInterceptionAdapter getStorageAdapter() {
		return storageAdapter;
	}
	
}
