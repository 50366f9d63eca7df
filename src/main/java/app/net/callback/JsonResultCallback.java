/*
 * Turns a JSON response body into an HttpResult, picking either an upload format or the usual
 * code, data and message format from the request params.
 */
package app.net.callback;

import android.content.Context;

import app.http.json.JsonFieldReader;
import app.util.StringUtils;

import com.renrobex.station.bean.entity.HttpResult;

public abstract class JsonResultCallback<T> extends ResultCallback2<T> {

    public JsonResultCallback(Context context) {
        super(context);
    }

    @Override
    public HttpResult<T> fetch(String json) throws Exception {
        JsonFieldReader reader = new JsonFieldReader(json);

        // Any params map that holds the isUpload key takes this branch, whatever the key's value.
        // A status other than ok gives 415, ok or a missing status gives 200, and data is never
        // converted.
        if (null != params && params.containsKey("isUpload")) {
            HttpResult<T> result = new HttpResult<>();
            int code = 200;
            if (reader.has("status")) {
                if (!reader.getString("status").equals("ok"))//上传返回状态
                    code = 415;
            }
            result.setCode(code);
            if (reader.has("message"))
                result.setMessage(reader.getString("message"));
            return result;
        }

        int code = 200;
        // For {"code":0,"message":"x"} the result has code 0, message x and no data; the same body
        // without a code field would give 200.
        if (reader.has("code"))//无code字段时默认200
            code = reader.getInt("code");

        HttpResult<T> result = new HttpResult<>();
        result.setCode(code);

        if (reader.has("data")) {//服务器返回的body
            String data = reader.getString("data");

            if (!StringUtils.isEmpty(data)) {
                result.setData(convertData(data));
            }
        }

        if (reader.has("message"))//服务器返回的message
            result.setMessage(reader.getString("message"));

        return result;
    }
}
