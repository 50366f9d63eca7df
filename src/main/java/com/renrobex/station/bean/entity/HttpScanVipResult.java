/*
 * Holds a scan VIP response: the current membership in my_vip, the counters today_free_times,
 * total_times and use_times, and the entries of vip_list. Every class here implements
 * Serializable, so an instance can be written by Java serialization together with its nested
 * objects. A nested type that did not implement it would make that fail. The classes only store
 * and return values and compute nothing.
 */
package com.renrobex.station.bean.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class HttpScanVipResult implements Serializable {

    private VipInfo my_vip;
    private int today_free_times;
    private int total_times;
    private int use_times;
    /**
     * The field is typed as the List interface, so serialization succeeds only when the concrete
     * list stored here is itself serializable, such as an ArrayList.
     */
    private List<VipList> vip_list;

    public VipInfo getMy_vip() {
        return my_vip;
    }

    public int getToday_free_times() {
        return today_free_times;
    }

    public int getTotal_times() {
        return total_times;
    }

    public int getUse_times() {
        return use_times;
    }

    public List<VipList> getVip_list() {
        return vip_list;
    }

    public void setMy_vip(VipInfo my_vip) {
        this.my_vip = my_vip;
    }

    public void setToday_free_times(int today_free_times) {
        this.today_free_times = today_free_times;
    }

    public void setTotal_times(int total_times) {
        this.total_times = total_times;
    }

    public void setUse_times(int use_times) {
        this.use_times = use_times;
    }

    public void setVip_list(List<VipList> vip_list) {
        this.vip_list = vip_list;
    }

    /**
     * Membership state stored in my_vip. Times are long, flags and ids are int, and each getter
     * returns the value exactly as set.
     */
    public static class VipInfo implements Serializable{
        private long end_time;
        private int is_expired;
        private int is_forever;
        private long now_time;
        private long remaining_duration;
        private int vip_id;
        private int vip_level;

        public long getEnd_time() {
            return end_time;
        }

        public int getIs_expired() {
            return is_expired;
        }

        public int getIs_forever() {
            return is_forever;
        }

        public long getNow_time() {
            return now_time;
        }

        public long getRemaining_duration() {
            return remaining_duration;
        }

        public int getVip_id() {
            return vip_id;
        }

        public int getVip_level() {
            return vip_level;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public void setIs_expired(int is_expired) {
            this.is_expired = is_expired;
        }

        public void setIs_forever(int is_forever) {
            this.is_forever = is_forever;
        }

        public void setNow_time(long now_time) {
            this.now_time = now_time;
        }

        public void setRemaining_duration(long remaining_duration) {
            this.remaining_duration = remaining_duration;
        }

        public void setVip_id(int vip_id) {
            this.vip_id = vip_id;
        }

        public void setVip_level(int vip_level) {
            this.vip_level = vip_level;
        }
    }

    public static class VipList implements Serializable{

        private String desc;
        private long duration_time;
        private int id;
        private int level;
        private String name;
        /**
         * BigDecimal keeps the price exact, without the rounding a double would add to decimal
         * amounts.
         */
        private BigDecimal price;
        private int status;
        private String title;

        /**
         * Selection state kept alongside the response data. It defaults to false and changes only
         * through setChecked. It is not transient, so it is serialized with the other fields.
         */
        private boolean isChecked;

        public String getDesc() {
            return desc;
        }

        public long getDuration_time() {
            return duration_time;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Bean-style pair: the boolean is read with isChecked and written with setChecked.
         */
        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDuration_time(long duration_time) {
            this.duration_time = duration_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
