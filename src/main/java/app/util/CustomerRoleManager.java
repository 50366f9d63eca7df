/*
 * Classifies phone numbers against two local LitePal tables: a customer table (CustomerLiteapl)
 * and a table of all known numbers (AllMobileLitepal). It then turns the result into role objects
 * and list rows for display. The lookup methods take a full or partial number and build SQL LIKE
 * patterns from it. They merge and deduplicate the matches from both tables and put named
 * customers before nameless rows. The attach and assign methods give each bean a role: the stored
 * customer row if there is one, else a made-up 老客户 role when only the all-numbers table knows the
 * number, else a 新客户 role. The bind methods read those roles to pick icons, circle labels and
 * text, so a made-up role's empty cid and mobile decide which display branch runs.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpRepeatSendResult;
import com.renrobex.station.bean.entity.HttpSendNotifyResult;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.AllMobileLitepal;
import com.renrobex.station.bean.litepal.CustomerLiteapl;
import com.renrobex.station.widget.CircleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.LitePal;

/**
 * 客户列表管理类
 */
public class CustomerRoleManager {
    /**
     * Singleton set once by getInstance; the class holds no other state, so the instance methods
     * depend only on the database contents.
     */
    public static CustomerRoleManager instance;

    /**
     * The context is accepted but not stored, so the singleton does not keep any Context alive.
     */
    private CustomerRoleManager(Context context) {}

    /**
     * Returns "blacklistCount:newCustomerCount" for the list; a null or empty list gives "0:0".
     */
    public static <T extends PostStage> String countRoles(List<T> list) {
        if (list == null || list.size() == 0) {
            return "0:0";
        }
        int black = 0;
        int newCus = 0;
        for (T stage : list) {
            // Entries with no role are skipped and counted in neither total.
            if (stage.getRole() == null) {
                continue;
            }
            // The whitelist test comes first, so an entry in the 白名单 group with a non-empty gid is
            // counted nowhere, even if other fields would match a later branch.
            if (StringUtils.equalsNonEmpty("白名单", stage.getRole().getGroup_name()) && !StringUtils.isEmpty(stage.getRole().getGid())) {
                //白名单
            } else if (StringUtils.equalsNonEmpty("黑名单", stage.getRole().getGroup_name()) && !StringUtils.isEmpty(stage.getRole().getGid())) {
                //黑名单
                black++;
            } else if (StringUtils.isEmpty(stage.getRole().getCid()) && "新客户".equals(stage.getRole().getNick_name())) {
                // Counts only roles with an empty cid and the exact nick name 新客户, which is the
                // shape of the roles the assign methods make up for unknown numbers.
                newCus++;
            }
        }
        // Example: a blacklisted role with a gid, a new-customer role without a cid, and a null
        // role give "1:1".
        return String.format("%d:%d", black, newCus);
    }

    /**
     * Lazy creation under the class lock, so concurrent first calls build only one object; the
     * context of later calls is ignored.
     */
    public static CustomerRoleManager getInstance(Context context) {
        synchronized (CustomerRoleManager.class) {
            if (instance == null) {
                instance = new CustomerRoleManager(context);
            }
        }
        return instance;
    }

    /**
     * Searches the all-numbers table and returns one row per distinct unmasked number, enriched
     * from the customer table. Rows with a nick name come first, then nameless or unknown numbers.
     * Returns null for empty input or no database match.
     */
    public static List<AllMobileLitepal> findCustomerMobiles(String mobile, boolean checkSuffix) {
        if (TextUtils.isEmpty(mobile)) {
            return null;
        }
        List<AllMobileLitepal> list = null;
        if (checkSuffix) {
            // With checkSuffix, a 4-character input becomes seven single-character wildcards plus
            // the input. For example, "1234" gives "_______1234", which matches only 11-character
            // numbers ending in 1234. Any other length matches anywhere inside the number.
            if (mobile.length() == 4) {
                list = LitePal.where("mobile like ?", "_______" + mobile)
                        .find(AllMobileLitepal.class);
            } else {
                list = LitePal.where("mobile like ?", "%" + mobile + "%")
                        .find(AllMobileLitepal.class);
            }
        } else {
            list = LitePal.where("mobile like ?", "%" + mobile + "%")
                    .find(AllMobileLitepal.class);
        }
        // A non-null result can still be empty: if every match is masked or blank, the loops below
        // produce no rows.
        if (list == null || list.isEmpty()) {
            return null;
        }

        List<String> phoneNumbers = new ArrayList<>();
        for (AllMobileLitepal allMobileLitepal : list) {
            if (TextUtils.isEmpty(allMobileLitepal.getMobile())) {
                continue;
            }
            // Numbers containing '*' are masked and cannot be looked up exactly, so they are
            // dropped.
            if (allMobileLitepal.getMobile().contains("*")) {
                continue;
            }
            phoneNumbers.add(allMobileLitepal.getMobile());
        }
        // A HashSet removes duplicates while the list keeps the first-seen order of the query
        // result.
        Set<String> nonDuplicateNumbers = new HashSet<>();
        List<String> uniquePhoneNumbers = new ArrayList<>();
        for (String phoneNumber : phoneNumbers) {
            if (nonDuplicateNumbers.add(phoneNumber)) {
                uniquePhoneNumbers.add(phoneNumber);
            }
        }
        StringBuilder phoneStr = new StringBuilder();
        for (String s : uniquePhoneNumbers) {
            phoneStr.append(s + ",");
        }
        String mobileStr = phoneStr.toString();
        // The joined string only serves as an emptiness check here; the customer query itself uses
        // the number list.
        if (!TextUtils.isEmpty(mobileStr) && mobileStr.contains(",")) {
            mobileStr = phoneStr.deleteCharAt(phoneStr.length() - 1).toString();
        }
        HashMap<String, CustomerLiteapl> mapCustomer = new HashMap<>();
        if (!TextUtils.isEmpty(mobileStr)) {
            // Batched IN lookup. When two customer rows share a mobile, the later one overwrites
            // the earlier in the map.
            List<CustomerLiteapl> customerList = findByMobiles(uniquePhoneNumbers, CustomerLiteapl.class);
            if (customerList != null) {
                for (CustomerLiteapl cus : customerList) {
                    mapCustomer.put(cus.getMobile(), cus);
                }
            }
        }

        List<AllMobileLitepal> needShowList = new ArrayList<>();
        List<AllMobileLitepal> needShowList1 = new ArrayList<>();
        for (String key : uniquePhoneNumbers) {
            AllMobileLitepal mobileLitepal = new AllMobileLitepal();
            mobileLitepal.setMobile(key);
            if (mapCustomer.containsKey(key)) {
                //在客户列表
                CustomerLiteapl customer = mapCustomer.get(key);
                mobileLitepal.setUserName(TextUtils.isEmpty(customer.getNick_name()) ? "" : customer.getNick_name());
                if (StringUtils.equalsNonEmpty("黑名单", customer.getGroup_name()) && !StringUtils.isEmpty(customer.getGid())) {
                    // roleType 2 marks blacklisted customers and 1 marks new customers; other
                    // customers keep the AllMobileLitepal default.
                    mobileLitepal.setRoleType(2);
                } else if ("新客户".equals(customer.getNick_name())) {
                    mobileLitepal.setRoleType(1);
                }
                // A customer row with no nick name is shown with the unknown numbers, not with the
                // named ones.
                if (TextUtils.isEmpty(mobileLitepal.getUserName())) {
                    //没有名字
                    needShowList1.add(mobileLitepal);
                } else {
                    needShowList.add(mobileLitepal);
                }
            } else {
                //不在客户列表
                mobileLitepal.setUserName("");
                needShowList1.add(mobileLitepal);
            }
        }
        // Named customers stay in lookup order ahead of all nameless rows.
        needShowList.addAll(needShowList1);
        return needShowList;
    }

    public static List<AllMobileLitepal> findAllMobiles(String mobile, boolean checkSuffix) {
        // Passing false means a search with no match returns null even for a 4-digit input. When
        // there are matches, findMatchingMobiles still prepends the placeholder row, because its
        // success path always passes true.
        return findMatchingMobiles(mobile, checkSuffix, false);
    }

    /**
     * Like findCustomerMobiles, but also queries the customer table with the same pattern, so
     * customers missing from the all-numbers table still appear. A 4-digit unmasked input also
     * gets a "1******xxxx" placeholder row.
     */
    public static List<AllMobileLitepal> findMatchingMobiles(String mobile, boolean checkSuffix, boolean needEmptyCheck) {
        if (TextUtils.isEmpty(mobile)) {
            return null;
        }
        List<AllMobileLitepal> list = null;
        if (checkSuffix) {
            if (mobile.length() == 4) {
                list = LitePal.where("mobile like ?", "_______" + mobile)
                        .find(AllMobileLitepal.class);
            } else {
                list = LitePal.where("mobile like ?", "%" + mobile + "%")
                        .find(AllMobileLitepal.class);
            }
        } else {
            list = LitePal.where("mobile like ?", "%" + mobile + "%")
                    .find(AllMobileLitepal.class);
        }
        // The pattern rules match the all-numbers query above, so both tables are searched for the
        // same set of numbers.
        List<CustomerLiteapl> customerAllLitapls = null;
        if (checkSuffix) {
            if (mobile.length() == 4) {
                customerAllLitapls = LitePal.where("mobile like ?", "_______" + mobile)
                        .find(CustomerLiteapl.class);
            } else {
                customerAllLitapls = LitePal.where("mobile like ?", "%" + mobile + "%")
                        .find(CustomerLiteapl.class);
            }
        } else {
            customerAllLitapls = LitePal.where("mobile like ?", "%" + mobile + "%")
                    .find(CustomerLiteapl.class);
        }
        // Nothing matched in either table. For example, "5678" returns a single "1******5678" row
        // when needEmptyCheck is true, and null when it is false.
        if ((list == null || list.isEmpty()) && (customerAllLitapls == null || customerAllLitapls.isEmpty())) {
            return addMaskedMobile(null, mobile, needEmptyCheck);
        }

        //customer表
        HashMap<String, CustomerLiteapl> localCustomerMap = new HashMap<>();
        if (customerAllLitapls != null) {
            for (CustomerLiteapl customer : customerAllLitapls) {
                if (TextUtils.isEmpty(customer.getMobile())) {
                    continue;
                }
                if (customer.getMobile().contains("*")) {
                    continue;
                }
                // Blank and masked customer numbers are excluded, and a duplicate mobile keeps the
                // last row read.
                localCustomerMap.put(customer.getMobile(), customer);
            }
        }

        List<String> uniquePhoneNumbers = new ArrayList<>();
        if (list != null) {
            //all表
            List<String> phoneNumbers = new ArrayList<>();
            for (AllMobileLitepal allMobileLitepal : list) {
                if (TextUtils.isEmpty(allMobileLitepal.getMobile())) {
                    continue;
                }
                if (allMobileLitepal.getMobile().contains("*")) {
                    continue;
                }
                phoneNumbers.add(allMobileLitepal.getMobile());
            }
            Set<String> nonDuplicateNumbers = new HashSet<>();
            for (String phoneNumber : phoneNumbers) {
                if (nonDuplicateNumbers.add(phoneNumber)) {
                    uniquePhoneNumbers.add(phoneNumber);
                }
            }
        }
        List<AllMobileLitepal> needShowList = new ArrayList<>();
        List<AllMobileLitepal> needShowList1 = new ArrayList<>();
        for (String key : uniquePhoneNumbers) {
            AllMobileLitepal mobileLitepal = new AllMobileLitepal();
            mobileLitepal.setMobile(key);
            if (localCustomerMap.containsKey(key)) {
                //在客户列表
                CustomerLiteapl customer = localCustomerMap.get(key);
                mobileLitepal.setUserName(TextUtils.isEmpty(customer.getNick_name()) ? "" : customer.getNick_name());
                if (StringUtils.equalsNonEmpty("黑名单", customer.getGroup_name()) && !StringUtils.isEmpty(customer.getGid())) {
                    mobileLitepal.setRoleType(2);
                } else if ("新客户".equals(customer.getNick_name())) {
                    mobileLitepal.setRoleType(1);
                }
                if (TextUtils.isEmpty(mobileLitepal.getUserName())) {
                    //没有名字
                    needShowList1.add(mobileLitepal);
                } else {
                    needShowList.add(mobileLitepal);
                }
                // Removing the matched customer leaves the map holding only customers absent from
                // the all-numbers result, which the next loop adds.
                localCustomerMap.remove(key);
            } else {
                //不在客户列表
                mobileLitepal.setUserName("");
                needShowList1.add(mobileLitepal);
            }
        }
        //全部号码表没找到
        for (Map.Entry<String, CustomerLiteapl> entry : localCustomerMap.entrySet()) {
            String key = entry.getKey();
            CustomerLiteapl value = entry.getValue();
            AllMobileLitepal mobileLitepal = new AllMobileLitepal();
            mobileLitepal.setMobile(key);
            mobileLitepal.setUserName(TextUtils.isEmpty(value.getNick_name()) ? "" : value.getNick_name());
            if (StringUtils.equalsNonEmpty("黑名单", value.getGroup_name()) && !StringUtils.isEmpty(value.getGid())) {
                mobileLitepal.setRoleType(2);
            } else if ("新客户".equals(value.getNick_name())) {
                mobileLitepal.setRoleType(1);
            }
            if (TextUtils.isEmpty(mobileLitepal.getUserName())) {
                //没有名字
                needShowList1.add(mobileLitepal);
            } else {
                needShowList.add(mobileLitepal);
            }
        }
        needShowList.addAll(needShowList1);
        // Always true here, so any 4-digit unmasked input gets its placeholder at index 0 ahead of
        // the real matches.
        return addMaskedMobile(needShowList, mobile, true);
    }

    /**
     * Takes a number that may be masked in its middle digits and returns the input itself first,
     * followed by unmasked customers whose numbers fit the same visible digits. Inputs shorter
     * than 11 characters return null.
     */
    public static List<AllMobileLitepal> findMobileByFullNumber(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            return null;
        }
        String selectKey = "";
        // A number starting "***" or "1**" keeps only its characters from index 7 on; for example,
        // "1******5678" gives "_______5678".
        if (mobile.startsWith("***") || mobile.startsWith("1**")) {
            selectKey = "_______" + mobile.substring(7);
        } else {
            // Otherwise the first three characters and the tail are kept; for example,
            // "138****5678" gives "138____5678".
            selectKey = mobile.substring(0, 3) + "____" + mobile.substring(7);
        }
        List<AllMobileLitepal> needShowList = new ArrayList<>();
        List<AllMobileLitepal> needShowList1 = new ArrayList<>();
        AllMobileLitepal mobileLitepal = new AllMobileLitepal();
        mobileLitepal.setMobile(mobile);
        mobileLitepal.setUserName("");
        // The input row is always first and is returned even when no customer matches.
        needShowList.add(mobileLitepal);

        List<CustomerLiteapl> customerAllLitapls = LitePal.where("mobile like ?", selectKey).find(CustomerLiteapl.class);

        if ((customerAllLitapls == null || customerAllLitapls.isEmpty())) {
            return needShowList;
        }

        for (CustomerLiteapl customer : customerAllLitapls) {
            String tempMobile = customer.getMobile();
            if (TextUtils.isEmpty(tempMobile)) {
                continue;
            }
            if (tempMobile.contains("*")) {
                continue;
            }
            AllMobileLitepal mobileLitepal1 = new AllMobileLitepal();
            mobileLitepal1.setMobile(customer.getMobile());
            mobileLitepal1.setUserName(TextUtils.isEmpty(customer.getNick_name()) ? "" : customer.getNick_name());
            // The cid is copied so callers can tell these rows are stored customers; roleType is
            // not set on this path.
            mobileLitepal1.setCid(customer.getCid());
            if (TextUtils.isEmpty(mobileLitepal1.getUserName())) {
                //没有名字
                needShowList1.add(mobileLitepal1);
            } else {
                needShowList.add(mobileLitepal1);
            }
        }
        // Named customers follow the input row, and nameless customers go last.
        needShowList.addAll(needShowList1);
        return needShowList;
    }

    /**
     * Builds a "1******" + mobile placeholder only for 4-character inputs without '*'. It is added
     * only when needEmptyCheck is true; a null list with no placeholder returns null.
     */
    @Nullable
    private static List<AllMobileLitepal> addMaskedMobile(@Nullable List<AllMobileLitepal> list, String mobile, boolean needEmptyCheck) {
        //需要加入全部匹配正常手机号列表（4位数字）
        AllMobileLitepal fourMobile = null;
        if (mobile.length() == 4 && !mobile.contains("*")) {
            fourMobile = new AllMobileLitepal();
            fourMobile.setMobile(String.format("1******%s", mobile));
        } else {
            fourMobile = null;
        }
        if (list == null) {
            if (needEmptyCheck && fourMobile != null) {
                List<AllMobileLitepal> newArrayList = new ArrayList<>();
                newArrayList.add(fourMobile);
                return newArrayList;
            }
            return null;
        } else {
            if (needEmptyCheck && fourMobile != null) {
                // Inserts at index 0 of the caller's list, changing it in place rather than
                // copying.
                list.add(0, fourMobile);
            }
            return list;
        }
    }

    /**
     * Runs "mobile in (?,?,...)" queries over at most 500 numbers each and joins the results. For
     * example, 1200 numbers run three queries of 500, 500 and 200 placeholders. An empty list runs
     * no query and returns an empty list.
     */
    private static <T> List<T> findByMobiles(List<String> mobiles, Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        for (int start = 0; start < mobiles.size(); start += 500) {
            List<String> batch = mobiles.subList(start, Math.min(start + 500, mobiles.size()));
            StringBuilder clause = new StringBuilder("mobile in (");
            // LitePal's where takes the clause at index 0 and the bound arguments after it, hence
            // the extra slot.
            String[] conditions = new String[batch.size() + 1];
            for (int i = 0; i < batch.size(); i++) {
                clause.append(i == 0 ? "?" : ",?");
                conditions[i + 1] = batch.get(i);
            }
            clause.append(")");
            conditions[0] = clause.toString();
            // Results are appended batch by batch, so the order follows the batches, not the input
            // order within them.
            List<T> found = LitePal.where(conditions).find(modelClass);
            if (found != null) {
                result.addAll(found);
            }
        }
        return result;
    }

    /**
     * Sets the bean's role from an exact mobile match. Invalid numbers get a null role, which
     * hides the role views in bindRoleView.
     */
    public void attachRoleToRepeatResult(HttpRepeatSendResult.ListBean info) {
        if (info == null) {
            return;
        }
        if (!(PhoneUtils.isMobile(info.getMobile()) || PhoneUtils.isLandline(info.getMobile()))) {
            info.setRole(null);
            return;
        }
        // Both tables are queried before branching, so the all-numbers lookup runs even when the
        // customer row is found.
        CustomerLiteapl role = LitePal.where("mobile=?", info.getMobile()).findFirst(CustomerLiteapl.class);
        AllMobileLitepal allRole = LitePal.where("mobile=?", info.getMobile()).findFirst(AllMobileLitepal.class);
        if (role != null) {
            info.setRole(role);
        } else {
            if (allRole != null) {
                CustomerLiteapl customer = new CustomerLiteapl();
                // 老客户 roles carry the mobile but no cid or group; bindRoleText uses the non-empty
                // mobile to choose the blue background.
                customer.setNick_name("老客户");
                customer.setMobile(info.getMobile());
                info.setRole(customer);
            } else {
                CustomerLiteapl customer = new CustomerLiteapl();
                // 新客户 roles carry no mobile, so bindRoleText picks the other background, and
                // countRoles counts them because their cid is empty.
                customer.setNick_name("新客户");
                info.setRole(customer);
            }
        }
    }

    /**
     * Applies the same three-way role rule as attachRoleToRepeatResult to a notify bean.
     */
    public void attachRoleToNotify(HttpSendNotifyResult.SendNotify info) {
        if (info == null) {
            return;
        }
        if (!(PhoneUtils.isMobile(info.getMobile()) || PhoneUtils.isLandline(info.getMobile()))) {
            info.setRole(null);
            return;
        }
        CustomerLiteapl role = LitePal.where("mobile=?", info.getMobile()).findFirst(CustomerLiteapl.class);
        AllMobileLitepal allRole = LitePal.where("mobile=?", info.getMobile()).findFirst(AllMobileLitepal.class);
        if (role != null) {
            info.setRole(role);
        } else {
            if (allRole != null) {
                CustomerLiteapl customer = new CustomerLiteapl();
                customer.setNick_name("老客户");
                customer.setMobile(info.getMobile());
                info.setRole(customer);
            } else {
                CustomerLiteapl customer = new CustomerLiteapl();
                customer.setNick_name("新客户");
                info.setRole(customer);
            }
        }
    }

    /**
     * Same rule for a single stage; masked numbers are not special-cased here, so they reach the
     * validity check.
     */
    public void attachRoleToStage(PostStage stage) {
        if (stage == null) {
            return;
        }
        if (!(PhoneUtils.isMobile(stage.getMobile()) || PhoneUtils.isLandline(stage.getMobile()))) {
            stage.setRole(null);
            return;
        }
        CustomerLiteapl role = LitePal.where("mobile=?", stage.getMobile()).findFirst(CustomerLiteapl.class);
        AllMobileLitepal allRole = LitePal.where("mobile=?", stage.getMobile()).findFirst(AllMobileLitepal.class);
        if (role != null) {
            stage.setRole(role);
        } else {
            if (allRole != null) {
                CustomerLiteapl customer = new CustomerLiteapl();
                customer.setNick_name("老客户");
                customer.setMobile(stage.getMobile());
                stage.setRole(customer);
            } else {
                CustomerLiteapl customer = new CustomerLiteapl();
                customer.setNick_name("新客户");
                stage.setRole(customer);
            }
        }
    }

    /**
     * True when the number is valid and appears exactly in either table; empty or invalid numbers
     * return false without a query.
     */
    public boolean hasCustomer(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return false;
        }
        if (!(PhoneUtils.isMobile(mobile) || PhoneUtils.isLandline(mobile))) {
            return false;
        }
        CustomerLiteapl role = LitePal.where("mobile=?", mobile).findFirst(CustomerLiteapl.class);
        AllMobileLitepal allRole = LitePal.where("mobile=?", mobile).findFirst(AllMobileLitepal.class);
        if (role != null) {
            return true;
        } else {
            if (allRole != null) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Single-stage version of assignRoles. A masked number gets a 新客户 role with no lookup, before
     * the validity check could clear it.
     */
    public <T extends PostStage> void assignRole(T stage) {
        if (stage == null) {
            return;
        }
        if (!TextUtils.isEmpty(stage.getMobile()) && stage.getMobile().contains("*")) {
            CustomerLiteapl customer = new CustomerLiteapl();
            customer.setNick_name("新客户");
            stage.setRole(customer);
            return;
        }
        if (!(PhoneUtils.isMobile(stage.getMobile()) || PhoneUtils.isLandline(stage.getMobile()))) {
            stage.setRole(null);
            return;
        }
        CustomerLiteapl role = LitePal.where("mobile=?", stage.getMobile()).findFirst(CustomerLiteapl.class);
        AllMobileLitepal allRole = LitePal.where("mobile=?", stage.getMobile()).findFirst(AllMobileLitepal.class);
        if (role != null) {
            stage.setRole(role);
        } else {
            if (allRole != null) {
                CustomerLiteapl customer = new CustomerLiteapl();
                customer.setNick_name("老客户");
                customer.setMobile(stage.getMobile());
                stage.setRole(customer);
            } else {
                CustomerLiteapl customer = new CustomerLiteapl();
                customer.setNick_name("新客户");
                stage.setRole(customer);
            }
        }
    }

    /**
     * Batch role assignment that runs at most two batched queries per 500 distinct numbers instead
     * of two queries per stage. Unlike assignRole, it does no PhoneUtils check.
     */
    public <T extends PostStage> void assignRoles(List<T> list) {
        if (list == null) {
            return;
        }
        List<String> list1 = new ArrayList<>();
        for (T stage : list) {
            // Blank and masked numbers are left out of the queries; masked ones still get a 新客户
            // role in the final loop.
            if (TextUtils.isEmpty(stage.getMobile())) {
                continue;
            }
            if (stage.getMobile().contains("*")) {
                continue;
            }
            list1.add(stage.getMobile());
        }
        Set<String> nonDuplicateNumbers = new HashSet<>();
        List<String> uniquePhoneNumbers = new ArrayList<>();
        for (String phoneNumber : list1) {
            if (nonDuplicateNumbers.add(phoneNumber)) {
                uniquePhoneNumbers.add(phoneNumber);
            }
        }
        StringBuilder phoneStr = new StringBuilder();
        for (String s : uniquePhoneNumbers) {
            phoneStr.append(s + ",");
        }
        String mobile = phoneStr.toString();
        if (!TextUtils.isEmpty(mobile) && mobile.contains(",")) {
            mobile = phoneStr.deleteCharAt(phoneStr.length() - 1).toString();
        }
        HashMap<String, CustomerLiteapl> mapCustomer = new HashMap<>();
        if (!TextUtils.isEmpty(mobile)) {
            List<CustomerLiteapl> customerList = findByMobiles(uniquePhoneNumbers, CustomerLiteapl.class);
            if (customerList != null) {
                for (CustomerLiteapl cus : customerList) {
                    mapCustomer.put(cus.getMobile(), cus);
                }
            }
        }
        // 不在客户表中的号码再查全部号码表
        list1.clear();
        // list1 now holds only the distinct numbers missing from the customer table, so the
        // all-numbers table is searched only for those.
        for (String key : uniquePhoneNumbers) {
            if (!mapCustomer.containsKey(key)) {
                list1.add(key);
            }
        }
        phoneStr = new StringBuilder();
        for (String s : list1) {
            phoneStr.append(s + ",");
        }
        mobile = phoneStr.toString();
        if (!TextUtils.isEmpty(mobile) && mobile.contains(",")) {
            mobile = phoneStr.deleteCharAt(phoneStr.length() - 1).toString();
        }
        HashMap<String, AllMobileLitepal> mapAllMobile = new HashMap<>();
        if (!TextUtils.isEmpty(mobile)) {
            List<AllMobileLitepal> mobileList = findByMobiles(list1, AllMobileLitepal.class);
            if (mobileList != null) {
                for (AllMobileLitepal cus : mobileList) {
                    mapAllMobile.put(cus.getMobile(), cus);
                }
            }
        }

        // Roles are chosen by exact string match on each stage's mobile, in the same order as
        // assignRole: customer row, then 老客户, then 新客户.
        for (T stage : list) {
            if (mapCustomer.containsKey(stage.getMobile())) {
                stage.setRole(mapCustomer.get(stage.getMobile()));
                continue;
            }
            if (mapAllMobile.containsKey(stage.getMobile())) {
                CustomerLiteapl customer = new CustomerLiteapl();
                customer.setNick_name("老客户");
                customer.setMobile(stage.getMobile());
                stage.setRole(customer);
                continue;
            }
            // A stage with an empty mobile keeps whatever role it already had.
            if (!TextUtils.isEmpty(stage.getMobile())) {
                CustomerLiteapl customer = new CustomerLiteapl();
                customer.setNick_name("新客户");
                stage.setRole(customer);
            }
        }
    }

    /**
     * Fills the role label. checkEmptyGroup is used for roles without a cid, and hideOldCustomer
     * suppresses the 老客户 fallback text.
     */
    public void bindRoleText(TextView tvRole, String nickName, String mobile, boolean checkEmptyGroup, boolean hideOldCustomer) {
        if (tvRole == null) {
            return;
        }
        // The text is cleared first so a recycled view shows nothing when no branch sets text.
        tvRole.setText("");
        if (checkEmptyGroup) {
            if (StringUtils.isEmpty(mobile)) {
                // An empty mobile means a made-up 新客户 role, which gets the plain selected
                // background; made-up 老客户 roles carry a mobile and get the blue one.
                tvRole.setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected);
            } else {
                tvRole.setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected_blue);
            }
            tvRole.setText(nickName);
        } else {
            if (StringUtils.isEmpty(nickName)) {
                // With hideOldCustomer, the label stays blank and its previous background is not
                // reset.
                if (hideOldCustomer) {
                } else {
                    tvRole.setBackgroundResource(R.drawable.adapter_list_send_notify_role_selected_blue);
                    tvRole.setText("老客户");
                }
            } else {
                // Named customers show their nick name on a transparent background.
                tvRole.setBackgroundColor(Color.TRANSPARENT);
                tvRole.setText(nickName);
            }
        }
    }

    /**
     * Shows or hides the icon, circle and label for a stage's role. info and all three views must
     * be non-null, since only tvRole is null-checked, and only inside bindRoleText.
     */
    public void bindRoleView(PostStage info, ImageView imgRole, CircleView circleRole, TextView tvRole) {
        if (info.getRole() == null) {
            imgRole.setVisibility(View.GONE);
            circleRole.setVisibility(View.GONE);
            tvRole.setVisibility(View.GONE);
        } else {
            tvRole.setVisibility(View.VISIBLE);
            // Group name and gid are checked for the whitelist first, then the blacklist; either
            // shows a coloured icon and hides the circle.
            if (StringUtils.equalsNonEmpty("白名单", info.getRole().getGroup_name()) && !StringUtils.isEmpty(info.getRole().getGid())) {
                //白名单
                circleRole.setVisibility(View.GONE);
                imgRole.setVisibility(View.VISIBLE);
                imgRole.setImageResource(R.drawable.icon_customer_red);
                bindRoleText(tvRole, info.getRole().getNick_name(), info.getRole().getMobile(), false, false);
            } else if (StringUtils.equalsNonEmpty("黑名单", info.getRole().getGroup_name()) && !StringUtils.isEmpty(info.getRole().getGid())) {
                //黑名单
                circleRole.setVisibility(View.GONE);
                imgRole.setVisibility(View.VISIBLE);
                imgRole.setImageResource(R.drawable.icon_customer_black);
                bindRoleText(tvRole, info.getRole().getNick_name(), info.getRole().getMobile(), false, false);
            } else {
                // A non-empty cid marks a stored customer row and gets the green circle; made-up
                // roles have no cid and go to the label-only branch.
                if (!StringUtils.isEmpty(info.getRole().getCid())) {
                    circleRole.setVisibility(View.VISIBLE);
                    imgRole.setVisibility(View.GONE);
                    String role = "";
                    if (StringUtils.isEmpty(info.getRole().getGroup_name())) {
                        role = "未";
                        circleRole.setText(role);
                        circleRole.setVisibility(View.GONE);
                    } else {
                        // The circle shows the group name's first character; for example, "VIP客户"
                        // gives "V". Groups containing 未分组 hide the circle.
                        role = info.getRole().getGroup_name().substring(0, 1);
                        if (info.getRole().getGroup_name().contains("未分组")){
                            circleRole.setVisibility(View.GONE);
                        }
                        circleRole.setText(role);
                    }
                    // A non-empty nick name shows the circle again, even when the empty or
                    // ungrouped checks above hid it.
                    if (!TextUtils.isEmpty(info.getRole().getNick_name())){
                        circleRole.setVisibility(View.VISIBLE);
                    }
                    circleRole.setTextColor(Color.WHITE);
                    circleRole.setCircleColor(Color.parseColor("#4cd964"));
                    bindRoleText(tvRole, info.getRole().getNick_name(), info.getRole().getMobile(), false, false);
                } else {
                    //不在客户列表
                    bindRoleText(tvRole, info.getRole().getNick_name(), info.getRole().getMobile(), true, false);
                    circleRole.setVisibility(View.GONE);
                    imgRole.setVisibility(View.GONE);
                }
            }
        }
    }

}
