/*
 * Holds a repeat-send record. RepeatSendResult carries the send settings and a list of ListBean
 * recipients, with CallTempBean and SmsTempBean holding the two templates. copyRepeatSend
 * overwrites the settings of this object's info with those of another result.
 * ListBean.updateResultMark numbers the recipients whose mobile appears more than once in a list,
 * and clears the role of entries whose mobile fails the PhoneUtils checks. Both methods change
 * objects the caller already holds, so info and its list must exist before copying.
 */
package com.renrobex.station.bean.entity;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renrobex.station.bean.litepal.CustomerLiteapl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PhoneUtils;

public class HttpRepeatSendResult {

    /**
     * Stays null until setInfo runs. copyRepeatSend writes into this object rather than replacing
     * it, so it must be set first.
     */
    private RepeatSendResult info;

    /**
     * Copies the scalar settings and the recipient list from repeatSendResult into the existing
     * info, one field at a time. Code that already holds info or its list therefore sees the new
     * values. call_temp, sms_temp, is_third and wx_first are not copied and keep their current
     * values. repeatSendResult and its info must be non-null.
     */
    public void copyRepeatSend(HttpRepeatSendResult repeatSendResult){
        info.setNo_type(repeatSendResult.getInfo().getNo_type());
        info.setNo_start(repeatSendResult.getInfo().getNo_start());
        info.setSend_type(repeatSendResult.getInfo().getSend_type());
        info.setSend_timing(repeatSendResult.getInfo().getSend_timing());
        info.setSend_time(repeatSendResult.getInfo().getSend_time());
        info.setUpdate_time(repeatSendResult.getInfo().getUpdate_time());
        info.setSend_num(repeatSendResult.getInfo().getSend_num());
        info.setSend_state(repeatSendResult.getInfo().getSend_state());
        info.setSms_id(repeatSendResult.getInfo().getSms_id());
        info.setCall_id(repeatSendResult.getInfo().getCall_id());

        // A null source list leaves the current entries as they are. Otherwise the target list
        // must already exist, because it is cleared and refilled instead of replaced. The ListBean
        // objects are shared between both lists, not duplicated.
        if(repeatSendResult.getInfo().getList()!=null){
            info.getList().clear();
            info.getList().addAll(repeatSendResult.getInfo().getList());
        }
    }

    public RepeatSendResult getInfo() {
        return info;
    }

    public void setInfo(RepeatSendResult info) {
        this.info = info;
    }

    /**
     * Settings of one repeat send plus its recipients. Times are long, and states, counts and
     * types are int. All values are returned exactly as stored.
     */
    public static class RepeatSendResult {

        private String call_id;
        private CallTempBean call_temp;
        private String is_third;
        private List<ListBean> list;
        private String no_start;

        private int no_type;

        public int getNo_type() {
            return no_type;
        }

        public void setNo_type(int no_type) {
            this.no_type = no_type;
        }
        private int send_num;
        private int send_state;
        private long send_time;
        private long send_timing;
        private int send_type;
        private String sms_id;

        public String getIs_third() {
            return is_third;
        }

        public void setIs_third(String is_third) {
            this.is_third = is_third;
        }

        private SmsTempBean sms_temp;
        private long update_time;
        private String wx_first;

        public long getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public String getSms_id() {
            return sms_id;
        }

        public void setSms_id(String sms_id) {
            this.sms_id = sms_id;
        }

        public String getCall_id() {
            return call_id;
        }

        public void setCall_id(String call_id) {
            this.call_id = call_id;
        }

        public CallTempBean getCall_temp() {
            return call_temp;
        }

        public void setCall_temp(CallTempBean call_temp) {
            this.call_temp = call_temp;
        }

        /**
         * Returns the stored instance itself, so copyRepeatSend can change its contents in place
         * through this getter.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getNo_start() {
            return no_start;
        }

        public void setNo_start(String no_start) {
            this.no_start = no_start;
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
        }

        public int getSend_type() {
            return send_type;
        }

        public void setSend_type(int send_type) {
            this.send_type = send_type;
        }

        public SmsTempBean getSms_temp() {
            return sms_temp;
        }

        public void setSms_temp(SmsTempBean sms_temp) {
            this.sms_temp = sms_temp;
        }

        public String getWx_first() {
            return wx_first;
        }

        public void setWx_first(String wx_first) {
            this.wx_first = wx_first;
        }
    }

    /**
     * One recipient entry. After updateResultMark, repeat holds the entry's group number, or 0 for
     * a mobile that occurs once or fails the check. role links the entry to a CustomerLiteapl
     * record.
     */
    public static class ListBean {

        private long create_time;
        private String eid;
        private String ename;
        private String is_pdd;
        private String listid;
        private int merge;
        private String mobile;
        private int repeat;
        private CustomerLiteapl role;
        private String send_no;
        private int send_type;
        private String stype;
        private String third_address;
        private String third_tell;
        private String third_time;
        private String ticket_no;
        private String yid;
        private String ytable;
        private String is_third;

        public String getIs_third() {
            return is_third;
        }

        public void setIs_third(String is_third) {
            this.is_third = is_third;
        }

        /**
         * Numbers each mobile that occurs more than once in the list; entries whose
         * mobile fails the check get no mark and lose their role.
         */
        public static void updateResultMark(List<ListBean> resultList, boolean isMerge){
            // Null or empty lists are left untouched. Otherwise the list is serialised once into
            // resultStr, and every entry's mobile is searched in that string, so each entry costs
            // a scan of the whole string.
            if(resultList!=null&&resultList.size()!=0){
                // The strategy keeps only fields named mobile, so resultStr looks like
                // [{"mobile":"a"},{"mobile":"b"}]. Role and other data that could hold the same
                // digits never enter it. Entries with a null mobile are left out, since Gson drops
                // null fields by default.
                Gson gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Returning true skips a field, so every field except mobile is dropped,
                        // in nested objects as well.
                        return !f.getName().equals("mobile");
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                }).create();

                // Maps each repeated mobile to its group number. Numbers are handed out 1, 2, 3 in
                // the order each mobile first appears in the list.
                Map<String, Object> repeatMap = new HashMap<>();
                String resultStr = gson.toJson(resultList);
                for (int i = 0; i < resultList.size(); i++) {
                    ListBean recipientBean = resultList.get(i);
                    // With isMerge, numbers accepted by PhoneUtils.isPhone also take part. Without
                    // it, only PhoneUtils.isMobile numbers are numbered, and the rest are treated
                    // as failing the check.
                    if (isMerge){
                        if(PhoneUtils.isMobile(recipientBean.getMobile())||PhoneUtils.isPhone(recipientBean.getMobile())){
                            // A mobile counts as repeated when its quoted JSON value is found at
                            // two different positions in resultStr. Searching the quoted value
                            // matches whole entries only, not a number inside a longer one.
                            int firstIndex = resultStr.indexOf(gson.toJson(recipientBean.getMobile()));
                            int lastIndex = resultStr.lastIndexOf(gson.toJson(recipientBean.getMobile()));
                            // A firstIndex that differs from lastIndex means at least two entries
                            // carry this mobile. Example: mobiles A, B, A, C, B get repeat 1, 2,
                            // 1, 0, 2. A is numbered first, B second, and C occurs only once.
                            if(firstIndex>=0&&firstIndex!=lastIndex){

                                if(repeatMap.containsKey(recipientBean.getMobile())){
                                    recipientBean.setRepeat((int) repeatMap.get(recipientBean.getMobile()));
                                }else{
                                    // repeatMap.size()+1 is the next free group number, because
                                    // each key is added only once.
                                    repeatMap.put(recipientBean.getMobile(),repeatMap.size()+1);
                                    recipientBean.setRepeat((int) repeatMap.get(recipientBean.getMobile()));
                                }
                            }else{
                                // A mobile found at only one position gets 0, meaning it belongs
                                // to no group.
                                recipientBean.setRepeat(0);
                            }
                        }else{
                            recipientBean.setRepeat(0);
                            recipientBean.setRole(null);
                        }
                    } else{
                        // Numbers entries the same way as the isMerge branch; only the
                        // accepted-number check differs.
                        if(PhoneUtils.isMobile(recipientBean.getMobile())){
                            int firstIndex = resultStr.indexOf(gson.toJson(recipientBean.getMobile()));
                            int lastIndex = resultStr.lastIndexOf(gson.toJson(recipientBean.getMobile()));
                            if(firstIndex>=0&&firstIndex!=lastIndex){

                                if(repeatMap.containsKey(recipientBean.getMobile())){
                                    recipientBean.setRepeat((int) repeatMap.get(recipientBean.getMobile()));
                                }else{
                                    repeatMap.put(recipientBean.getMobile(),repeatMap.size()+1);
                                    recipientBean.setRepeat((int) repeatMap.get(recipientBean.getMobile()));
                                }
                            }else{
                                recipientBean.setRepeat(0);
                            }
                        }else{
                            recipientBean.setRepeat(0);
                            recipientBean.setRole(null);
                        }
                    }
                }
            }
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public String getEname() {
            return ename;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public String getIs_pdd() {
            return is_pdd;
        }

        public void setIs_pdd(String is_pdd) {
            this.is_pdd = is_pdd;
        }

        public String getListid() {
            return listid;
        }

        public void setListid(String listid) {
            this.listid = listid;
        }

        public int getMerge() {
            return merge;
        }

        public void setMerge(int merge) {
            this.merge = merge;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getRepeat() {
            return repeat;
        }

        public void setRepeat(int repeat) {
            this.repeat = repeat;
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

        public String getStype() {
            return stype;
        }

        public void setStype(String stype) {
            this.stype = stype;
        }

        public String getThird_address() {
            return third_address;
        }

        public void setThird_address(String third_address) {
            this.third_address = third_address;
        }

        public String getThird_tell() {
            return third_tell;
        }

        public void setThird_tell(String third_tell) {
            this.third_tell = third_tell;
        }

        public String getThird_time() {
            return third_time;
        }

        public void setThird_time(String third_time) {
            this.third_time = third_time;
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
    }

    /**
     * Content, num and title of the call template. SmsTempBean has the same shape for the SMS
     * template.
     */
    public static class CallTempBean {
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

    public static class SmsTempBean {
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
}
