/*
 * Public-field holder for two lists of string-to-string maps, cdata and result, with no accessors.
 */
package com.renrobex.station.bean.entity;

import java.util.HashMap;
import java.util.List;

public class HttpExpressInquiryResult {
    public List<HashMap<String, String>> cdata;
    public List<HashMap<String, String>> result;
}
