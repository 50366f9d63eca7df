/*
 * Wraps a SystemSign as a SectionEntity: one constructor builds a header row from its text, the
 * other builds an item row.
 */
package com.renrobex.station.bean.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SystemSignEntity extends SectionEntity<HttpSystemSignResult.SystemSign> {

    public SystemSignEntity(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SystemSignEntity(HttpSystemSignResult.SystemSign signBean) {
        super(signBean);
    }
}
