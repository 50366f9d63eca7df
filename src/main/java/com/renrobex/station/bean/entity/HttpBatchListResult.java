/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.renrobex.station.bean.entity;

public class HttpBatchListResult {
}
