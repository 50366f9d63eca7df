/*
 * Response model for a data sync, holding a total count, a sub-account list, an express list and a
 * list of StageInfoBean groups. Each group has a time, a total string and its own StageInfo items.
 * Only StageInfo is Parcelable, so single items can be passed between Android components. Its
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. The outer
 * bean and StageInfoBean cannot be parcelled.
 */
package com.renrobex.station.bean.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DataSyncBean {

    /**
     * total : 2
     * list : [{"time":"2023-01-28","total":"1","list":[]},{"time":"2023-01-25","total":"1","list":[]}]
     */

    private int total;
    /**
     * Reuses AccountList, so these entries get the remark-or-nickname fallback of its
     * getShow_nickname.
     */
    private List<AccountList> subList;
    private List<ExpressBean> express;
    private List<StageInfoBean> list;


    public List<ExpressBean> getExpress() {
        return express;
    }

    /**
     * Returns null, not an empty list, when the data carries no list. The same holds for each
     * group's own list.
     */
    public List<StageInfoBean> getList() {
        return list;
    }

    public List<AccountList> getSubList() {
        return subList;
    }

    /**
     * The outer total is an int, while each group's total is a String. In the sample the outer
     * total is 2 over two groups whose totals are "1" each.
     */
    public int getTotal() {
        return total;
    }

    public void setExpress(List<ExpressBean> express) {
        this.express = express;
    }

    public void setList(List<StageInfoBean> list) {
        this.list = list;
    }

    public void setSubList(List<AccountList> subList) {
        this.subList = subList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One group of items under a time value. Its total arrives as text, so any arithmetic on it
     * needs a parse first.
     */
    public static class StageInfoBean {
        /**
         * time : 2023-01-28
         * total : 1
         * list : []
         */

        private String time;
        private String total;
        private List<StageInfo> list;

        public List<StageInfo> getList() {
            return list;
        }

        public String getTime() {
            return time;
        }

        public String getTotal() {
            return total;
        }

        public void setList(List<StageInfo> list) {
            this.list = list;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }

    /**
     * A single stored item with ids, numbers, location fields and push details, all strings except
     * mtype and no_type. In the sample, create_time is short display text while update_time is a
     * numeric string, so the two time fields do not share a format.
     */
    public static class StageInfo implements Parcelable{
        /**
         * eid : 4727975731
         * ticket_no : 5310679181
         * send_no :
         * strack : 12D005
         * strano : 12-1-4
         * type : 4
         * is_send : 1
         * create_time : 01-28 18:57
         * update_time : 1674874636
         * send_table : virtual_send_1
         * remark :
         * push_message:-1
         * push_status:-1
         * push_reason:3未安装京东快递方面小程序，请根据提示安装后重试
         */

        private String eid;
        /**
         * mtype and no_type are the only int fields, so they go through readInt/writeInt and
         * default to 0, where the string fields default to null.
         */
        private int mtype;
        private String mobile;
        private String ticket_no;
        private int no_type;
        private String send_no;
        private String strack;
        private String strano;
        private String type;
        private String is_send;
        private String create_time;
        private String update_time;
        private String send_table;
        private String remark;
        private String reason;
        private String yid;
        private String ename;
        private String push_message;
        private String push_status;
        private String push_reason;
        private String ytable;
        private String logo;
        private String dayNum;


        public String getCreate_time() {
            return create_time;
        }



        public String getDayNum() {
            return dayNum;
        }

        public String getEid() {
            return eid;
        }

        public String getEname() {
            return ename;
        }

        public String getIs_send() {
            return is_send;
        }

        public String getLogo() {
            return logo;
        }

        public String getMobile() {
            return mobile;
        }

        public int getMtype() {
            return mtype;
        }

        public int getNo_type() {
            return no_type;
        }

        public String getPush_message() {
            return push_message;
        }

        public String getPush_reason() {
            return push_reason;
        }

        public String getPush_status() {
            return push_status;
        }

        public String getReason() {
            return reason;
        }

        public String getRemark() {
            return remark;
        }

        public String getSend_no() {
            return send_no;
        }

        public String getSend_table() {
            return send_table;
        }

        public String getStrack() {
            return strack;
        }

        public String getStrano() {
            return strano;
        }

        public String getTicket_no() {
            return ticket_no;
        }

        public String getType() {
            return type;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getYid() {
            return yid;
        }

        public String getYtable() {
            return ytable;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDayNum(String dayNum) {
            this.dayNum = dayNum;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public void setIs_send(String is_send) {
            this.is_send = is_send;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setMtype(int mtype) {
            this.mtype = mtype;
        }

        public void setNo_type(int no_type) {
            this.no_type = no_type;
        }

        public void setPush_message(String push_message) {
            this.push_message = push_message;
        }

        public void setPush_reason(String push_reason) {
            this.push_reason = push_reason;
        }

        public void setPush_status(String push_status) {
            this.push_status = push_status;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSend_no(String send_no) {
            this.send_no = send_no;
        }

        public void setSend_table(String send_table) {
            this.send_table = send_table;
        }

        public void setStrack(String strack) {
            this.strack = strack;
        }

        public void setStrano(String strano) {
            this.strano = strano;
        }

        public void setTicket_no(String ticket_no) {
            this.ticket_no = ticket_no;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setYid(String yid) {
            this.yid = yid;
        }

        public void setYtable(String ytable) {
            this.ytable = ytable;
        }

        /**
         * Android looks up CREATOR by name when unparcelling, so it must stay public static final.
         * createFromParcel delegates to the Parcel constructor, and newArray only allocates an
         * empty array of the given size.
         */
        public static final Creator<StageInfo> CREATOR = new Creator<StageInfo>() {
            @Override
            public StageInfo createFromParcel(Parcel in) {
                return new StageInfo(in);
            }

            @Override
            public StageInfo[] newArray(int size) {
                return new StageInfo[size];
            }
        };

        /**
         * Returns 0 because no field is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reads 21 strings and 2 ints in the same sequence writeToParcel uses: mtype is second,
         * no_type fifth, and dayNum comes before logo at the end, unlike their declaration order.
         * A Parcel stores no field names, so moving, adding or removing a line on one side only
         * shifts every later value into the wrong field.
         */
        public StageInfo(Parcel in) {
            eid = in.readString();
            mtype = in.readInt();
            mobile = in.readString();
            ticket_no = in.readString();
            no_type = in.readInt();
            send_no = in.readString();
            strack = in.readString();
            strano = in.readString();
            type = in.readString();
            is_send = in.readString();
            create_time = in.readString();
            update_time = in.readString();
            send_table = in.readString();
            remark = in.readString();
            reason = in.readString();
            yid = in.readString();
            ename = in.readString();
            push_message = in.readString();
            push_status = in.readString();
            push_reason = in.readString();
            ytable = in.readString();
            dayNum = in.readString();
            logo = in.readString();

        }

        /**
         * The write order here is the contract the Parcel constructor above must follow; the flags
         * argument is not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(eid);
            dest.writeInt(mtype);
            dest.writeString(mobile);
            dest.writeString(ticket_no);
            dest.writeInt(no_type);
            dest.writeString(send_no);
            dest.writeString(strack);
            dest.writeString(strano);
            dest.writeString(type);
            dest.writeString(is_send);
            dest.writeString(create_time);
            dest.writeString(update_time);
            dest.writeString(send_table);
            dest.writeString(remark);
            dest.writeString(reason);
            dest.writeString(yid);
            dest.writeString(ename);
            dest.writeString(push_message);
            dest.writeString(push_status);
            dest.writeString(push_reason);
            dest.writeString(ytable);
            dest.writeString(dayNum);
            dest.writeString(logo);
        }
        /**
         * Java supplies no implicit no-arg constructor once the Parcel constructor is declared, so
         * this one is needed to build an item empty and fill it through setters.
         */
        public StageInfo() {

        }
    }
}
