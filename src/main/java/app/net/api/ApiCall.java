/*
 * Abstracts one fetch of a URL into a typed HttpResult; the fetch may throw.
 */
package app.net.api;

import com.renrobex.station.bean.entity.HttpResult;

public interface ApiCall<T> {

    HttpResult<T> fetch(String url) throws Exception;

}
