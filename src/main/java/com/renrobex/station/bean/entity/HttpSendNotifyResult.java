/*
 * Holds a notification send being edited. SendNotifyInfo carries the send settings and the list of
 * SendNotify recipients, with SendTemp holding the call and SMS templates. addSendNotify,
 * removeSendNotify and every setSend_timing call post an IntPair(4,0) on the default EventBus
 * after the state changes. The two copySendNotifyList overloads load settings from another
 * SendNotifyInfo of this type or of HttpSendNotifyResultNew, keeping the existing list instance
 * when there is one. SendNotify.updateListMark numbers recipients that share a mobile and can
 * filter them by a searched number.
 */
package com.renrobex.station.bean.entity;

import android.text.TextUtils;

import com.renrobex.station.bean.litepal.CustomerLiteapl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.IntPair;

import org.greenrobot.eventbus.EventBus;

public class HttpSendNotifyResult {

    private SendNotifyInfo info;

    public SendNotifyInfo getInfo() {
        return info;
    }

    public void setInfo(SendNotifyInfo info) {
        this.info = info;
    }

    public static class SendNotifyInfo {

        private List<SendNotify> list;

        /**
         * Defaults are is_sms 0, wx_first "0" and isSplitTemplate false. They hold until a setter
         * or copySendNotifyList changes them.
         */
        private int is_sms = 0;

        private int no_type;
        private String no_start;
        private int send_type;
        private String call_id;
        private SendTemp call_temp;

        private int send_num;

        private int send_state;
        private long send_time;
        private long send_timing;
        private String sms_id;
        private SendTemp sms_temp;
        private long update_time;

        private long tx_time;

        private boolean isSplitTemplate = false;
        private String wx_first = "0";

        public int getNo_type() {
            return no_type;
        }

        public void setNo_type(int no_type) {
            this.no_type = no_type;
        }

        public int getIs_sms() {
            return is_sms;
        }

        public void setIs_sms(int is_sms) {
            this.is_sms = is_sms;
        }

        /**
         * Creates the list on first use, so adding works even before setList. The event is posted
         * after the entry is added.
         */
        public void addSendNotify(SendNotify sendNotify){
            if(list!=null){
                list.add(sendNotify);
            }else {
                list = new ArrayList<>();
                list.add(sendNotify);
            }
            EventBus.getDefault().post(new IntPair(4,0));
        }

        public void removeSendNotify(int index){
            // An index at or past the end is ignored, and then no event is posted.
            if(list!=null&&list.size()>index){
                list.remove(index);
                EventBus.getDefault().post(new IntPair(4,0));
            }
        }

        public String getNo_start() {
            return no_start;
        }

        public void setNo_start(String no_start) {
            this.no_start = no_start;
        }

        public List<SendNotify> getList() {
            return list;
        }

        public void setList(List<SendNotify> list) {
            this.list = list;
        }

        /**
         * Overwrites every setting of this object with those of sendNotifyInfo; a null argument
         * does nothing. Because it calls setSend_timing, each copy posts one EventBus event.
         */
        public void copySendNotifyList(SendNotifyInfo sendNotifyInfo){
            if(sendNotifyInfo!=null){
                setIs_sms(sendNotifyInfo.getIs_sms());
                setNo_type(sendNotifyInfo.getNo_type());
                setNo_start(sendNotifyInfo.getNo_start());
                // Without a list of its own, this object adopts the other's list instance, and
                // both then share it. Otherwise the entries are copied into the existing list. The
                // identity check stops a list from being cleared and then refilled from itself,
                // which would leave it empty.
                if(getList()==null){
                    setList(sendNotifyInfo.getList());
                }else if(sendNotifyInfo.getList()!=null&&sendNotifyInfo.getList()!=getList()){
                    getList().clear();
                    getList().addAll(sendNotifyInfo.getList());
                }
                setSend_type(sendNotifyInfo.getSend_type());
                setCall_id(sendNotifyInfo.getCall_id());
                setCall_temp(sendNotifyInfo.getCall_temp());
                setSend_num(sendNotifyInfo.getSend_num());
                setSend_state(sendNotifyInfo.getSend_state());
                setSend_time(sendNotifyInfo.getSend_time());
                setSend_timing(sendNotifyInfo.getSend_timing());
                setSms_id(sendNotifyInfo.getSms_id());
                setSms_temp(sendNotifyInfo.getSms_temp());
                setUpdate_time(sendNotifyInfo.getUpdate_time());
                setTx_time(sendNotifyInfo.getTx_time());
                setSplitTemplate(sendNotifyInfo.isSplitTemplate());
                setWx_first(sendNotifyInfo.getWx_first());
            }
        }

        /**
         * Loads from the HttpSendNotifyResultNew form. Unlike the overload above, it leaves
         * send_num, send_state, send_time, send_timing, update_time and the split flag unchanged,
         * and posts no EventBus event.
         */
        public void copySendNotifyList(HttpSendNotifyResultNew.SendNotifyInfo sendNotifyInfo){
            if(sendNotifyInfo!=null){
                setIs_sms(sendNotifyInfo.getIs_sms());
                setNo_type(sendNotifyInfo.getNo_type());
                setNo_start(sendNotifyInfo.getNo_start());
                if(getList()==null){
                    setList(sendNotifyInfo.getList());
                }else if(sendNotifyInfo.getList()!=null){
                    getList().clear();
                    getList().addAll(sendNotifyInfo.getList());
                }
                setSend_type(sendNotifyInfo.getSend_type());
                setCall_id(sendNotifyInfo.getCall_id());
                // Templates are converted with transToSendTemp only when present. A null source
                // template keeps the current one instead of clearing it.
                if(sendNotifyInfo.getCall_temp()!=null){
                    setCall_temp(sendNotifyInfo.getCall_temp().transToSendTemp());
                }
                setSms_id(sendNotifyInfo.getSms_id());
                if(sendNotifyInfo.getSms_temp()!=null){
                    setSms_temp(sendNotifyInfo.getSms_temp().transToSendTemp());
                }
                // tx_time takes its value from the source's tx_timing.
                setTx_time(sendNotifyInfo.getTx_timing());
                setWx_first(sendNotifyInfo.getWx_first());
            }
        }

        /**
         * Values outside 1..3 are reset to 1.
         */
        public int getSend_type() {
            // The stored field is corrected as well, so a value that never passed through
            // setSend_type reads as 1. For example, the default 0 becomes 1.
            if(send_type<1||send_type>3){
                send_type = 1;
            }
            return send_type;
        }

        public void setSend_type(int send_type) {
            // Applies the same 1..3 range as the getter; for example, setSend_type(5) stores 1.
            if(send_type<1||send_type>3){
                send_type = 1;
            }
            this.send_type = send_type;
        }

        public String getCall_id() {
            return call_id;
        }

        public void setCall_id(String call_id) {
            this.call_id = call_id;
        }

        public SendTemp getCall_temp() {
            return call_temp;
        }

        public void setCall_temp(SendTemp call_temp) {
            this.call_temp = call_temp;
        }

        public int getSend_num() {
            return send_num;
        }

        public void setSend_num(int send_num) {
            this.send_num = send_num;
        }

        public int getSend_state() {
            return send_state;
        }

        public void setSend_state(int send_state) {
            this.send_state = send_state;
        }

        public long getSend_time() {
            return send_time;
        }

        public void setSend_time(long send_time) {
            this.send_time = send_time;
        }

        public long getSend_timing() {
            return send_timing;
        }

        public void setSend_timing(long send_timing) {
            this.send_timing = send_timing;
            // Every call posts an event, including the calls made by copySendNotifyList.
            EventBus.getDefault().post(new IntPair(4,0));
        }

        public String getSms_id() {
            return sms_id;
        }

        public void setSms_id(String sms_id) {
            this.sms_id = sms_id;
        }

        public SendTemp getSms_temp() {
            return sms_temp;
        }

        public void setSms_temp(SendTemp sms_temp) {
            this.sms_temp = sms_temp;
        }


        public long getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public long getTx_time() {
            return tx_time;
        }

        public void setTx_time(long tx_time) {
            this.tx_time = tx_time;
        }

        public boolean isSplitTemplate() {
            return isSplitTemplate;
        }

        public void setSplitTemplate(boolean splitTemplate) {
            isSplitTemplate = splitTemplate;
        }

        public String getWx_first() {
            return wx_first;
        }

        public void setWx_first(String wx_first) {
            this.wx_first = wx_first;
        }
    }

    /**
     * Template content, num and title, used for both call_temp and sms_temp.
     */
    public static class SendTemp {
        private String content;
        private int num;
        private String title;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


    /**
     * One recipient. updateListMark overwrites repeat and merge, and afterwards at most one of
     * them is non-zero.
     */
    public static class SendNotify {

        private long create_time;
        private String listid;
        private String mobile;
        private CustomerLiteapl role;
        private String send_no;
        private int send_type;
        private String ticket_no;
        private String yid;
        private String ytable;
        private int repeat;
        private int merge;

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public String getListid() {
            return listid;
        }

        public void setListid(String listid) {
            this.listid = listid;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public CustomerLiteapl getRole() {
            return role;
        }

        public void setRole(CustomerLiteapl role) {
            this.role = role;
        }

        public String getSend_no() {
            return send_no;
        }

        public void setSend_no(String send_no) {
            this.send_no = send_no;
        }

        public int getSend_type() {
            return send_type;
        }

        public void setSend_type(int send_type) {
            this.send_type = send_type;
        }

        public String getTicket_no() {
            return ticket_no;
        }

        public void setTicket_no(String ticket_no) {
            this.ticket_no = ticket_no;
        }

        public String getYid() {
            return yid;
        }

        public void setYid(String yid) {
            this.yid = yid;
        }

        public String getYtable() {
            return ytable;
        }

        public void setYtable(String ytable) {
            this.ytable = ytable;
        }

        public int getRepeat() {
            return repeat;
        }

        public void setRepeat(int repeat) {
            this.repeat = repeat;
        }

        public int getMerge() {
            return merge;
        }

        public void setMerge(int merge) {
            this.merge = merge;
        }

        /**
         * Equality depends on mobile alone. obj is cast to SendNotify and compared with this
         * entry's mobile, so both must be SendNotify instances and this mobile must be non-null.
         */
        @Override
        public boolean equals(Object obj) {
            SendNotify sendNotify = (SendNotify)obj;
            return getMobile().equals(sendNotify.getMobile());
        }

        /**
         * Marks entries whose mobile occurs more than once (as merge or repeat number)
         * and returns the entries matching searchMobile, or null when there is only one.
         */
        public static List<SendNotify> updateListMark(List<SendNotify> list, boolean showMergeRecipient,String searchMobile) {
            // A null or empty list marks nothing and returns null.
            if (list != null && list.size() != 0) {
                List<String> mobileList = new ArrayList<>();
                Map<String, Object> mobileMap = new HashMap<>();
                List<SendNotify> filterList = null;
                // filterList stays null when searchMobile is null or empty. In that case no
                // filtering happens and the method returns null.
                if(!TextUtils.isEmpty(searchMobile)){
                    filterList = new ArrayList<>();
                }
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    SendNotify recipientBean = list.get(i);
                    if(filterList!=null&&searchMobile.equals(recipientBean.getMobile())){
                        filterList.add(recipientBean);
                    }
                    // A mobile enters mobileList when its second occurrence is seen, so group
                    // numbers follow the order of second occurrences. Example: A, B, B, A gives
                    // mobileList [B, A], so both B entries get 1 and both A entries get 2. Entries
                    // with a null mobile are grouped together as one value.
                    if(mobileMap.containsKey(recipientBean.getMobile())){
                        if(!mobileList.contains(recipientBean.getMobile())){
                            mobileList.add(recipientBean.getMobile());
                        }
                        mobileMap.put(recipientBean.getMobile(),(int) mobileMap.get(recipientBean.getMobile())+1);
                    }else{
                        mobileMap.put(recipientBean.getMobile(),1);
                    }
                }
                for (int i = 0; i < size; i++) {
                    SendNotify recipientBean = list.get(i);
                    // Both marks are cleared first, so numbers left by an earlier call do not
                    // survive. showMergeRecipient then decides whether the group number goes into
                    // merge or into repeat.
                    recipientBean.setRepeat(0);
                    recipientBean.setMerge(0);
                    int pos = mobileList.indexOf(recipientBean.getMobile());
                    if(pos>=0){
                        if (showMergeRecipient){
                            recipientBean.setMerge(1+pos);
                        }else{
                            recipientBean.setRepeat(1+pos);
                        }
                    }
                }
                // A single match returns null. No match returns an empty list, and two or more
                // matches return every matching entry in list order.
                if(filterList!=null&&filterList.size()==1){
                    return null;
                }else{
                    return filterList;
                }
            }else{
                return null;
            }
        }
    }
}
