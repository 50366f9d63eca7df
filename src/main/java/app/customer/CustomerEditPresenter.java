/*
 * Drives a customer form screen that either adds a new customer or edits an existing one. It sends
 * requests to a mobile API through HttpRequest and mirrors the results into LitePal tables. init
 * reads the launching Intent to pick the mode, fills the form, and fills the group spinner from
 * the local CustomerGroupName table, or from the server through loadGroups when that table is
 * empty. save validates the inputs, then calls addCustomer when no cid is known and updateCustomer
 * otherwise. If the server rejects a request but returns a cid, a dialog lets the user resend the
 * stored parameters to updateCustomer to overwrite that customer. On success the matching
 * CustomerLiteapl row is written, and the screen either clears for another entry or finishes with
 * RESULT_OK.
 */
package app.customer;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpCusGroupResult;
import com.renrobex.station.bean.entity.HttpCustomerDetailResult;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.litepal.CustomerGroupName;
import com.renrobex.station.bean.litepal.CustomerLiteapl;
import com.renrobex.station.http.util.JSONException;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.view.NiceSpinner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.http.json.JsonFieldReader;
import app.util.PhoneUtils;
import app.util.StringUtils;
import signfor.view.SignForFormView;

import org.litepal.LitePal;

@Deprecated
public class CustomerEditPresenter extends BasePresenter<SignForFormView, LifecycleProvider> {
	/**
	 * Read from the notify extra. Which branch init takes depends on whether that extra exists,
	 * not on this value.
	 */
	private boolean notify = false;
	/**
	 * Working copy of the customer being shown. Its cid decides add versus edit in refreshView and
	 * save, and every failed detail load resets cid to null so the form falls back to add mode.
	 */
	private HttpCustomerDetailResult.CustomerDetail customerDetail;
	private List<CustomerGroupName> groupNames;
	/**
	 * Read from the localId extra in the prefill path; -1 means none was passed.
	 */
	private long localId = -1;
	/**
	 * The caller's list position from the pos extra. It is handed back in the result intent; -1 if
	 * the extra is absent.
	 */
	private int pos = -1;
	/**
	 * Mobile that the local CustomerLiteapl row is stored under. updateCustomer looks the row up
	 * by this value before overwriting it, then advances it to the new mobile.
	 */
	private String originalMobile = "";

	public CustomerEditPresenter(SignForFormView view, LifecycleProvider m) {
		super(view, m);
	}

	/**
	 * Must run before save and the request callbacks, because they index into the groupNames list
	 * built here. With a notify extra the form is prefilled from extras. Otherwise a cid extra
	 * triggers a server load of that customer. Throughout this class the name input holds the
	 * mobile, the remark input holds the nick name, and the amount input holds the remark.
	 */
	public void init() {
		customerDetail = new HttpCustomerDetailResult.CustomerDetail();
		Intent intent = getView().getActivity().getIntent();
		if (intent != null && intent.hasExtra("notify")) {
			notify = intent.getBooleanExtra("notify", false);
			pos = intent.getIntExtra("pos", -1);
			// A passed mobile is locked in the name input so the prefilled number cannot be
			// edited.
			if (intent.hasExtra("mobile")) {
				customerDetail.setMobile(intent.getStringExtra("mobile"));
				getView().getNameInput().setEnabled(false);
				getView().getNameInput().setText(customerDetail.getMobile());
			}
			if (intent.hasExtra("cid")) {
				customerDetail.setCid(intent.getStringExtra("cid"));
			}
			if (intent.hasExtra("group_name")) {
				customerDetail.setGroupName(intent.getStringExtra("group_name"));
			}
			if (intent.hasExtra("nickName")) {
				customerDetail.setNickName(intent.getStringExtra("nickName"));
				getView().getRemarkInput().setText(customerDetail.getNickName());
			}
			if (intent.hasExtra("remark")) {
				customerDetail.setRemark(intent.getStringExtra("remark"));
				getView().getAmountInput().setText(customerDetail.getRemark());
			}
			if (intent.hasExtra("localId")) {
				localId = intent.getLongExtra("localId", -1);
			}
			// Sets the title from the prefilled state. When cid and mobile are both present, this
			// also records originalMobile.
			refreshView();
		} else {// 编辑客户
			// Edit path: cid and pos are read only when the cid extra is present.
			if (intent != null && intent.hasExtra("cid")) {
				customerDetail.setCid(getView().getActivity().getIntent().getStringExtra("cid"));
				pos = intent.getIntExtra("pos", -1);
			}

			// With no cid nothing is loaded, and the form stays in add mode.
			if (!StringUtils.isEmpty(customerDetail.getCid())) {
				loadCustomerDetail();
			}
		}

		// Spinner labels are looked up in groupNames by index. An index past the end yields an
		// empty label instead of throwing.
		getView().getTypeSpinner().setOnItemValueListener(new NiceSpinner.ItemValueProvider() {
			@Override
			public String getItem(int index) {
				if (groupNames.size() > index) {
					return groupNames.get(index).title;
				} else {
					return "";
				}
			}
		});

		// Local groups are preferred. loadGroups runs only when the table is empty, and its
		// results arrive later and are appended to this list.
		groupNames = new ArrayList<>();
		List<CustomerGroupName> dbList = LitePal.findAll(CustomerGroupName.class);
		if (dbList != null && dbList.size() > 0) {
			groupNames.addAll(dbList);
		} else {
			loadGroups();
		}
		// An ungrouped entry with gid "0" always goes to index 0. Spinner index 0 therefore means
		// no group, and stored rows compare gid against "0".
		CustomerGroupName g = new CustomerGroupName();
		g.title = "未分组客户";
		g.gid = "0";
		groupNames.add(0, g);
		getView().getTypeSpinner().setItems(groupNames);
		// Preselects the entry whose gid equals the gid extra; the loop stops at the first match.
		if (getView().getActivity().getIntent().hasExtra("gid")) {
			String gid = getView().getActivity().getIntent().getStringExtra("gid");
			for (int i = 0, len = groupNames.size(); i < len; i++) {
				if (StringUtils.isEqual(gid, groupNames.get(i).gid)) {
					getView().getTypeSpinner().setSelectIndex(i);
					break;
				}
			}
		}
	}

	/**
	 * Rebuilds the title and inputs from customerDetail. Without a cid the add title is shown, and
	 * with a cid but an empty mobile the edit title is shown. With cid and mobile "A", the title
	 * and name input show "A" and originalMobile becomes "A". An empty nickName or remark clears
	 * its input, so text from an earlier state is wiped.
	 */
	public void refreshView() {
		if (StringUtils.isEmpty(customerDetail.getCid())) {
			getView().getTitleText().setText("新增客户");
		} else {
			if (StringUtils.isEmpty(customerDetail.getMobile())) {
				getView().getTitleText().setText("编辑客户");
			} else {
				getView().getTitleText().setText(customerDetail.getMobile());
				getView().getNameInput().setText(customerDetail.getMobile());
				originalMobile = customerDetail.getMobile();
			}
		}
		if (StringUtils.isEmpty(customerDetail.getNickName())) {
			getView().getRemarkInput().setText("");
		} else {
			getView().getRemarkInput().setText(customerDetail.getNickName());
		}
		if (StringUtils.isEmpty(customerDetail.getRemark())) {
			getView().getAmountInput().setText("");
		} else {
			getView().getAmountInput().setText(customerDetail.getRemark());
		}
	}

	/**
	 * isRepeatAdd is only forwarded to addCustomer; the edit branch ignores it.
	 */
	public void save(boolean isRepeatAdd) {
		String n = getView().getNameInput().getText().toString();
		// The name input must be a landline or mobile number, and the remark input must be
		// non-empty. Each failure shows one error and sends nothing.
		if (!PhoneUtils.isLandline(n) && !PhoneUtils.isMobile(n)) {
			getView().showError("请输入手机号");
		} else if (getView().getRemarkInput().getText().length() == 0) {
			getView().showError("请输入姓名");
		} else {
			String mobile = getView().getNameInput().getText().toString();
			String nickName = getView().getRemarkInput().getText().toString();
			// Trimming happens after validation, so the checks above ran on the untrimmed text.
			if (mobile != null) {
				mobile = mobile.trim();
			}
			if (nickName != null) {
				nickName = nickName.trim();
			}
			if (StringUtils.isEmpty(customerDetail.getCid())) { // 添加
				// 添加客户
				if (getView().getTypeSpinner().getSelectIndex() < groupNames.size()) {
					// Adding sends the gid of the selected spinner entry. When the index is out of
					// range, null is passed and addCustomer sends 0.
					addCustomer(groupNames.get(getView().getTypeSpinner().getSelectIndex()).gid, mobile, nickName, getView().getAmountInput().getText().toString(), isRepeatAdd);
				} else {
					addCustomer(null, mobile, nickName, getView().getAmountInput().getText().toString(), isRepeatAdd);
				}
			} else { // 修改
				// 修改客户
				Map<String, Object> aParams = new HashMap<>();
				// Editing sends cid, mobile, nick_name and remark, and adds gid only when the
				// spinner index lies within groupNames.
				aParams.put("cid", customerDetail.getCid());
				aParams.put("mobile", mobile);
				aParams.put("nick_name", nickName);
				aParams.put("remark", getView().getAmountInput().getText().toString());
				if (getView().getTypeSpinner().getSelectIndex() < groupNames.size()) {
					aParams.put("gid", groupNames.get(getView().getTypeSpinner().getSelectIndex()).gid);
				}
				updateCustomer(aParams, false);
			}
		}

	}

	/**
	 * Clears the whole HttpRequest cache, not just the request ids used on this screen.
	 */
	@Override
	public void onRefresh() {
		HttpRequest.clearCache();
	}

	/**
	 * Drops the cached response for this request id first, so the detail is fetched fresh. On
	 * success the callback copies the returned fields into customerDetail and selects the spinner
	 * entry whose title equals the returned group name; matching is by title, not gid. Failure,
	 * cancellation or an empty payload sets cid to null, so the screen then behaves as adding a
	 * new customer.
	 */
	private void loadCustomerDetail() {
		// 获取客户详情
		HttpRequest.removeCache("customer/customerInfo");
		getView().showDialog2("获取详情中...", false, true);
		ResultCallback2<HttpCustomerDetailResult> callback = new ResultCallback2<HttpCustomerDetailResult>(getView().getActivity()) {
			@Override
			public HttpCustomerDetailResult convertData(String responseString) {
				if (!StringUtils.isEmpty(responseString)) {
					// Lenient Gson accepts slightly malformed JSON. An empty body yields null,
					// which onSucceeded treats as a failure.
					Gson gson = new GsonBuilder().setLenient().create();
					return gson.fromJson(responseString, HttpCustomerDetailResult.class);
				}
				return null;
			}

			@Override
			public void onSucceeded(HttpResult<HttpCustomerDetailResult> result) {
				getView().dismissProgress();
				if (result == null || !result.isSuccessfully()) {
					String message = "获取详情失败";
					if (result != null && !StringUtils.isEmpty(result.getMessage())) {
						message = result.getMessage();
					}
					getView().showError(message);
					customerDetail.setCid(null);
				} else {
					// 刷新界面
					if (result.getData() != null && result.getData().getCustomer() != null) {
						customerDetail.setGroupName(result.getData().getCustomer().getGroupName());
						customerDetail.setMobile(result.getData().getCustomer().getMobile());
						customerDetail.setNickName(result.getData().getCustomer().getNickName());
						customerDetail.setRemark(result.getData().getCustomer().getRemark());
						if (!StringUtils.isEmpty(customerDetail.getGroupName())) {
							for (int i = 0, len = groupNames.size(); i < len; i++) {
								if (StringUtils.isEqual(customerDetail.getGroupName(), groupNames.get(i).title)) {
									getView().getTypeSpinner().setSelectIndex(i);
									break;
								}
							}
						}
					} else {
						customerDetail.setCid(null);
					}
				}
				refreshView();
			}

			@Override
			public void onFailed(int errCode, String msg) {
				// Skips UI work once the view is gone or the activity is finishing.
				if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
					return;
				}
				getView().dismissProgress();
				if (StringUtils.isEmpty(msg)) {
					getView().showError("获取详情失败");
				} else {
					getView().showError(msg);
				}
				customerDetail.setCid(null);
				refreshView();
			}

			@Override
			public void onRequestCancelled() {
				if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
					return;
				}
				getView().dismissProgress();
				customerDetail.setCid(null);
				refreshView();
			}
		};
		// The request body carries only the cid.
		Map<String, Object> aParams = new HashMap<>();
		aParams.put("cid", customerDetail.getCid());
		HttpRequest request = new HttpRequest.Builder().setUrl("https://api.service.example/api/mobile/").setPath("customer/customerInfo").addParams(aParams).post()
				.setRequestId("customer/customerInfo").setLifecycleProvider(getTarget()).build();
		request.execute(callback);
	}

	/**
	 * Fetches the group list from the server, empties the local CustomerGroupName table, and
	 * appends the table's rows read back afterwards to groupNames. A progress dialog is shown
	 * here, and each callback dismisses it while the screen is still alive.
	 */
	public void loadGroups() {
		// 获取分组信息
		HttpRequest.removeCache("customer/fbyIndex");
		getView().showDialog2("获取中...", false, true);
		ResultCallback2<HttpCusGroupResult> callback = new ResultCallback2<HttpCusGroupResult>(getView().getActivity()) {
			@Override
			public HttpCusGroupResult convertData(String responseString) {
				if (!StringUtils.isEmpty(responseString)) {
					Type type = new TypeToken<HttpCusGroupResult>() {
					}.getType();
					Gson gson = new GsonBuilder().setLenient().create();
					return gson.fromJson(responseString, type);
				}
				return null;
			}

			@Override
			public void onSucceeded(HttpResult<HttpCusGroupResult> result) {
				getView().dismissProgress();
				// All four checks must pass. Otherwise the list and the table are left untouched
				// and no error is shown.
				if (result != null && result.isSuccessfully() && result.getData() != null && result.getData().getList() != null) {
					// 更新分组列表
					LitePal.deleteAll(CustomerGroupName.class);
					for (HttpCusGroupResult.CusGroup g : result.getData().getList()) {
						CustomerGroupName dbGroup = new CustomerGroupName();
						dbGroup.copyInfo(g);
					}
					// Appends rather than replaces, so entries already in groupNames, such as the
					// ungrouped entry at index 0, keep their positions.
					groupNames.addAll(LitePal.findAll(CustomerGroupName.class));
					getView().getTypeSpinner().setItems(groupNames);
					// The gid preselection is repeated because init's pass ran before these groups
					// were in the list.
					if (getView().getActivity().getIntent().hasExtra("gid")) {
						String gid = getView().getActivity().getIntent().getStringExtra("gid");
						for (int i = 0, len = groupNames.size(); i < len; i++) {
							if (StringUtils.isEqual(gid, groupNames.get(i).gid)) {
								getView().getTypeSpinner().setSelectIndex(i);
								break;
							}
						}
					}
				}
			}

			@Override
			public void onFailed(int errCode, String msg) {
				if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
					return;
				}
				getView().dismissProgress();
				if (StringUtils.isEmpty(msg)) {
					getView().showError("获取分组失败");
				} else {
					getView().showError(msg);
				}
			}

			@Override
			public void onRequestCancelled() {
				if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
					return;
				}
				getView().dismissProgress();
			}
		};
		HttpRequest request = new HttpRequest.Builder().setUrl("https://api.service.example/api/mobile/").setPath("customer/fbyIndex").post().setRequestId("customer/fbyIndex")
				.setLifecycleProvider(getTarget()).build();
		request.execute(callback);
	}

	/**
	 * Despite its name, the first parameter is sent as the gid field; when it is null or empty,
	 * the integer 0 is sent instead. The callback keeps a copy of the request fields as params,
	 * which its success and conflict branches read back.
	 */
	public void addCustomer(String cid, String mobile, String nickName, String remark, boolean isRepeatAdd) {
		// 添加客户
		HttpRequest.removeCache("customer/fbyAddCustomer");
		getView().showDialog2("添加中...", false, false);
		ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
			@Override
			public String convertData(String responseString) {
				return responseString;
			}

			@Override
			public void onSucceeded(HttpResult<String> result) {
				getView().dismissProgress();
				if (result == null || params == null) {
					getView().showError("添加失败");
				} else {
					if (!result.isSuccessfully()) {
						StringBuilder sb = new StringBuilder();
						if (StringUtils.isEmpty(result.getMessage())) {
							sb.append("添加失败");
						} else {
							sb.append(result.getMessage());
						}
						// A failed add whose data holds a cid is read as a clash with an existing
						// customer. If the data cannot be parsed, the plain error is shown
						// instead.
						String cid = null;
						try {
							if (!StringUtils.isEmpty(result.getData())) {
								JsonFieldReader jfr = new JsonFieldReader(result.getData());
								if (jfr.has("cid")) {
									cid = jfr.getString("cid");
								}
							}
						} catch (Exception e) {
							// an unparsable body is treated as carrying no existing customer
						}
						if (cid != null) {
							params.put("cid", cid);
							// 弹出对话框提示相同客户
							MessageDialog dialog = new MessageDialog(getView().getActivity());
							// Confirming sends params, which now carries the existing cid, to
							// updateCustomer, so the add becomes an edit of that customer. The
							// cancel listener is null.
							dialog.showMessage("提示", sb.toString(), "取消", "覆盖", new MessageDialog.ConfirmListener() {
								@Override
								public void onConfirm(Object obj) {
									if (obj != null && obj instanceof Map) {
										Map<String, Object> m = (Map<String, Object>) obj;
										updateCustomer(m, false);
									}
								}
							}, null, params);
						} else {
							getView().showError(sb.toString());
						}
					} else {
						// Mirrors the new customer into a CustomerLiteapl row, found by the mobile
						// in the name input or created if there is none. A JSONException skips
						// only this local write; the message and navigation below still run.
						try {
							JsonFieldReader jfr = new JsonFieldReader(result.getData());
							if (jfr.has("cid")) {
								CustomerLiteapl local = LitePal.where("mobile=?", getView().getNameInput().getText().toString()).findFirst(CustomerLiteapl.class);
								if (local == null) {
									local = new CustomerLiteapl();
								}
								local.setCid(jfr.getString("cid"));
								// params always holds gid here, because addCustomer always puts
								// one before copying.
								local.setGid(params.containsKey("gid") ? params.get("gid").toString() : groupNames.get(getView().getTypeSpinner().getSelectIndex()).gid);
								// A gid that is empty or "0" stores an empty group name; the
								// integer 0 also prints as "0". Any other gid takes its title from
								// the current spinner selection.
								if (StringUtils.isEmpty(local.getGid()) || StringUtils.isEqual("0", local.getGid())) {
									local.setGroup_name("");
								} else {
									local.setGroup_name(groupNames.get(getView().getTypeSpinner().getSelectIndex()).title);
								}
								local.setMobile(params.containsKey("mobile") ? params.get("mobile").toString() : getView().getNameInput().getText().toString());
								local.setNick_name(params.containsKey("nick_name") ? params.get("nick_name").toString() : getView().getRemarkInput().getText().toString());
								local.setRemark(params.containsKey("remark") ? params.get("remark").toString() : getView().getAmountInput().getText().toString());
								// An existing row is updated by its base id, so adding the same
								// mobile again does not create a second row.
								if (local.isSaved()) {
									local.update(local.getBaseId());
								} else {
									local.save();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						getView().showError(StringUtils.isEmpty(result.getMessage()) ? "添加成功" : result.getMessage());
						// With isRepeatAdd the screen stays open and the three inputs are cleared
						// for the next entry. Otherwise pos is returned with RESULT_OK and the
						// activity finishes.
						if (params != null && params.containsKey("isRepeatAdd")) {
							getView().getNameInput().setText("");
							getView().getRemarkInput().setText("");
							getView().getAmountInput().setText("");
						} else {
							Intent intent = getView().getActivity().getIntent();
							intent.putExtra("pos", pos);
							getView().getActivity().setResult(Activity.RESULT_OK, intent);
							getView().getActivity().finish();
						}
					}
				}
			}

			@Override
			public void onFailed(int errCode, String msg) {
				if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
					return;
				}
				getView().dismissProgress();
				if (StringUtils.isEmpty(msg)) {
					getView().showError("添加失败");
				} else {
					getView().showError(msg);
				}
			}

			@Override
			public void onRequestCancelled() {
				if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
					return;
				}
				getView().dismissProgress();
			}
		};

		Map<String, Object> aParams = new HashMap<>();
		if (!StringUtils.isEmpty(cid)) {
			aParams.put("gid", cid);
		} else {
			aParams.put("gid", 0);
		}
		aParams.put("mobile", mobile);
		aParams.put("nick_name", nickName);
		aParams.put("remark", remark);
		// The callback gets a separate copy so that the isRepeatAdd flag reaches the callback
		// without being sent to the server.
		Map<String, Object> callbackParams = new HashMap<>();
		callbackParams.putAll(aParams);
		if (isRepeatAdd) {
			callbackParams.put("isRepeatAdd", isRepeatAdd);
		}
		callback.setParams(callbackParams);
		HttpRequest request = new HttpRequest.Builder().setUrl("https://api.service.example/api/mobile/").setPath("customer/fbyAddCustomer").addParams(aParams).post().setRequestId("customer/fbyAddCustomer")
				.setLifecycleProvider(getTarget()).build();
		request.execute(callback);
	}

	/**
	 * newParams is both the request body and the callback's params. Changes the conflict branch
	 * makes to params are therefore what a confirmed retry sends. On success the local row is
	 * rewritten from params, using the inputs for any missing keys.
	 */
	public void updateCustomer(Map<String, Object> newParams, boolean reallyUpdate) {
		// 修改客户
		HttpRequest.removeCache("customer/fbyChange");
		getView().showDialog2("修改中...", false, false);
		ResultCallback2<String> callback = new ResultCallback2<String>(getView().getActivity()) {
			@Override
			public String convertData(String responseString) {
				return responseString;
			}

			@Override
			public void onSucceeded(HttpResult<String> result) {
				getView().dismissProgress();
				if (result == null || params == null) {
					getView().showError("修改失败");
				} else {
					if (result.isSuccessfully()) {
						getView().showError(StringUtils.isEmpty(result.getMessage()) ? "修改成功" : result.getMessage());
						// Prefers the mobile that was sent over the current text in the name
						// input.
						String mobile = params.containsKey("mobile") ? params.get("mobile").toString() : getView().getNameInput().getText().toString();
						// Looks the row up by the number it was stored under before this edit,
						// using the new mobile when none is known, then advances originalMobile.
						// For example, editing A to B finds the row stored as A and rewrites it as
						// B, and a later edit on this screen looks up B.
						String localQuery = originalMobile;
						originalMobile = mobile;
						if (TextUtils.isEmpty(localQuery)) {
							localQuery = mobile;
						}
						CustomerLiteapl local = LitePal.where("mobile=?", localQuery).findFirst(CustomerLiteapl.class);
						if (local == null) {
							local = new CustomerLiteapl();
						}
						// When no cid was sent, an empty string is stored.
						local.setCid(params.containsKey("cid") ? params.get("cid").toString() : "");
						// Without a gid key, the current spinner selection supplies the gid and,
						// below, the group title.
						local.setGid(params.containsKey("gid") ? params.get("gid").toString() : groupNames.get(getView().getTypeSpinner().getSelectIndex()).gid);
						if (StringUtils.isEmpty(local.getGid()) || StringUtils.isEqual("0", local.getGid())) {
							local.setGroup_name("");
						} else {
							local.setGroup_name(groupNames.get(getView().getTypeSpinner().getSelectIndex()).title);
						}
						local.setMobile(params.containsKey("mobile") ? params.get("mobile").toString() : getView().getNameInput().getText().toString());
						local.setNick_name(params.containsKey("nick_name") ? params.get("nick_name").toString() : getView().getRemarkInput().getText().toString());
						local.setRemark(params.containsKey("remark") ? params.get("remark").toString() : getView().getAmountInput().getText().toString());
						if (local.isSaved()) {
							local.update(local.getBaseId());
						} else {
							local.save();
						}
						// Requests from save never carry isRepeatAdd. Parameters forwarded from
						// the add clash dialog do carry it when the add was a repeat add, so the
						// form is cleared instead of finishing.
						if (params != null && params.containsKey("isRepeatAdd")) {
							getView().getNameInput().setText("");
							getView().getRemarkInput().setText("");
							getView().getAmountInput().setText("");
						} else {
							// The saved row is returned under liteapl along with pos. finish runs
							// even when the intent is null.
							Intent intent = getView().getActivity().getIntent();
							if (intent != null) {
								intent.putExtra("pos", pos);
								intent.putExtra("liteapl", local);
								getView().getActivity().setResult(Activity.RESULT_OK, intent);
							}
							getView().getActivity().finish();
						}
					} else {
						StringBuilder sb = new StringBuilder();
						if (StringUtils.isEmpty(result.getMessage())) {
							sb.append("修改失败");
						} else {
							sb.append(result.getMessage());
						}
						// A failure with a cid in the data is read as a clash with another
						// customer. The edited customer's cid is kept as delCid, the clashing cid
						// takes its place, and confirming resends the map with reallyUpdate set to
						// true.
						String cid = null;
						try {
							if (!StringUtils.isEmpty(result.getData())) {
								JsonFieldReader jfr = new JsonFieldReader(result.getData());
								if (jfr.has("cid")) {
									cid = jfr.getString("cid");
								}
							}
						} catch (Exception e) {
							// an unparsable body is treated as carrying no existing customer
						}
						if (cid != null) {
							params.put("delCid", params.get("cid"));
							params.put("cid", cid);
							// 弹出对话框提示相同客户
							MessageDialog dialog = new MessageDialog(getView().getActivity());
							dialog.showMessage("提示", sb.toString(), "取消", "覆盖", new MessageDialog.ConfirmListener() {
								@Override
								public void onConfirm(Object obj) {
									if (obj != null && obj instanceof Map) {
										Map<String, Object> m = (Map<String, Object>) obj;
										updateCustomer(m, true);
									}
								}
							}, null, params);
						} else {
							getView().showError(sb.toString());
						}
					}
				}
			}

			@Override
			public void onFailed(int errCode, String msg) {
				if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
					return;
				}
				getView().dismissProgress();
				if (StringUtils.isEmpty(msg)) {
					getView().showError("修改失败");
				} else {
					getView().showError(msg);
				}
			}

			@Override
			public void onRequestCancelled() {
				if (getView() == null || getView().getActivity() == null || getView().getActivity().isFinishing()) {
					return;
				}
				getView().dismissProgress();
			}
		};
		callback.setParams(newParams);
		HttpRequest request = new HttpRequest.Builder().setUrl("https://api.service.example/api/mobile/").setPath("customer/fbyChange").addParams(newParams).post().setRequestId("customer/fbyChange")
				.setLifecycleProvider(getTarget()).build();
		request.execute(callback);
	}
}
