/*
 * Keeps a from/to date pair for a statistics report, lets the user change each end with a calendar
 * picker bounded by today, and posts the pair to the order/buyNum endpoint. initDates must run
 * first: it sets today, startDate and endDate to the current day, and both pickers split those
 * strings on "-" to bound and preselect the calendar. Every date change is pushed to the two text
 * views through updateDateViews, and loadBuyNumStatistics reads the same fields, so the request
 * uses what is on screen. Results come back through a ResultCallback2 whose convertData parses the
 * body and whose onSucceeded hands the two report sections to the view.
 */
package app.finance.recharge;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renrobex.station.bean.entity.HttpResult;
import com.renrobex.station.bean.entity.HttpStatisticalReportBean;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import cn.qqtheme.framework.picker.DatePicker;

import com.trello.rxlifecycle3.LifecycleProvider;
import app.util.StringUtils;
import app.core.BasePresenter;
import app.http.HttpRequest;
import app.net.callback.ResultCallback2;
import app.ui.contract.StatisticsReportView;

public class StatisticsPresenter extends BasePresenter<StatisticsReportView, LifecycleProvider> {
    /**
     * Current day in yyyy-MM-dd form, fixed by initDates; both pickers use it as their last
     * selectable day.
     */
    private String today;
    private String startDate;
    private String endDate;

    public StatisticsPresenter(StatisticsReportView view, LifecycleProvider model) {
        super(view, model);
    }

    /**
     * startDate goes to the Blist text and endDate to the Flist text; callers run this after every
     * change so the views match the fields that loadBuyNumStatistics sends.
     */
    private void updateDateViews() {
        getView().getBlistCountText().setText(startDate);
        getView().getFlistCountText().setText(endDate);
    }

    public void initDates() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long time = System.currentTimeMillis();
        // All three fields get the same string, so the initial range covers only the current day.
        endDate = startDate = today = format.format(new Date(time));
        updateDateViews();
    }

    public void showStartDatePicker() {
        DatePicker picker = new DatePicker(getView().getActivity());
        // -1 and -2 are Android's MATCH_PARENT width and WRAP_CONTENT height, so the picker window
        // spans the screen width.
        picker.getWindow().setLayout(-1, -2);
        // This picker opens on endDate, and its pick below overwrites endDate, not startDate.
        String[] split = endDate.split("-");
        picker.setRangeStart(2010, 1, 1);
        String[] dateTimeSplit = today.split("-");
        picker.setRangeEnd(Integer.valueOf(dateTimeSplit[0]), Integer.valueOf(dateTimeSplit[1]), Integer.valueOf(dateTimeSplit[2]));
        // Integer.valueOf accepts leading zeros, so a part such as "05" parses to 5; a date string
        // without three "-" separated parts would throw here.
        picker.setSelectedItem(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked strings are joined with "-" as given, so later splits on "-" in
                // either picker still yield three parts.
                endDate = year + "-" + month + "-" + day;
                updateDateViews();
            }
        });
        picker.show();
    }


    public void loadBuyNumStatistics() {
        // Dropping the cached entry for this request id first makes each call fetch fresh figures
        // instead of reusing an earlier response.
        HttpRequest.removeCache("order/buyNum");
        getView().showDialog2("加载中...", false, true);

        ResultCallback2<HttpStatisticalReportBean> resultCallback2 = new ResultCallback2<HttpStatisticalReportBean>(getView().getActivity()) {
            @Override
            public void onRequestCancelled() {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (getView() != null && getView().getActivity() != null && !getView().getActivity().isFinishing()) {
                    getView().dismissProgress();
                    message = StringUtils.isEmpty(message) ? "获取失败" : message;
                    getView().showError(message);
                }
            }

            @Override
            public void onSucceeded(HttpResult<HttpStatisticalReportBean> result) {
                getView().dismissProgress();
                // Each section is added only when present, so a response missing one section still
                // shows the other.
                if (result != null && result.isSuccessfully()) {
                    if (result.getData() != null) {
                        HttpStatisticalReportBean.BlistBean blistBean = result.getData().getBlist();
                        if (blistBean != null) {
                            getView().addBlistItem(blistBean);
                        }

                        HttpStatisticalReportBean.FlistBean flistBean = result.getData().getFlist();
                        if (flistBean != null) {
                            getView().addFlistItem(flistBean);
                        }
                    }
                } else {
                    if (result != null && !StringUtils.isEmpty(result.getMessage())) {
                        getView().showError(result.getMessage());
                    } else {
                        getView().showError("获取失败");
                    }
                }
            }

            @Override
            public HttpStatisticalReportBean convertData(String resultData) {
                // An empty body yields null data, which onSucceeded then skips without adding any
                // item.
                if (!StringUtils.isEmpty(resultData)) {
                    Type type = new TypeToken<HttpStatisticalReportBean>() {
                    }.getType();
                    return new GsonBuilder().setLenient().create().fromJson(resultData, type);
                } else {
                    return null;
                }
            }
        };
        Map<String, Object> map = new HashMap<>();
        // Ftime carries startDate and Ltime carries endDate, in the form last written by initDates
        // or a picker.
        map.put("Ftime", startDate);
        map.put("Ltime", endDate);

        HttpRequest.Builder builder = new HttpRequest.Builder();
        HttpRequest request = builder.setUrl("https://api.parcel.example/api/mobile/")
                .setPath("order/buyNum")
                .addParams(map)
                .post()
                .setRequestId("order/buyNum")
                .setLifecycleProvider(getTarget())
                .build();
        request.execute(resultCallback2);
    }

    public void showEndDatePicker() {
        DatePicker picker = new DatePicker(getView().getActivity());
        picker.getWindow().setLayout(-1, -2);
        picker.setRangeStart(2010, 1, 1);
        String[] dateTimeSplit = today.split("-");
        picker.setRangeEnd(Integer.valueOf(dateTimeSplit[0]), Integer.valueOf(dateTimeSplit[1]), Integer.valueOf(dateTimeSplit[2]));
        // This picker opens on startDate and writes startDate, the mirror of showStartDatePicker,
        // which edits endDate.
        String[] split = startDate.split("-");
        picker.setSelectedItem(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                startDate = year + "-" + month + "-" + day;
                updateDateViews();
            }
        });
        picker.show();
    }
}
