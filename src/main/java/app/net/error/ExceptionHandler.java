/*
 * Converts any throwable from a network call into an ApiException with a numeric code and a
 * user-facing message. It first records the throwable to the network log and triggers a sync. The
 * checks run in a fixed order and the first matching type wins; anything that matches none becomes
 * CODE_UNKNOWN.
 */
package app.net.error;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.renrobex.station.Enum.Enums;
import com.renrobex.station.http.exception.ApiException;
import com.renrobex.station.http.exception.ServerException;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import app.util.BackgroundSync;
import app.util.ThrowableUtils;

import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandler {

    /**
     * Codes 1000 to 1005 lie above the HTTP status range that an HttpException passes through as
     * its code.
     */
    public static final int CODE_UNKNOWN = 1000;

    public static final int CODE_PARSE = 1001;

    /**
     * Not used below; ResultCallback2 reports response parsing failures with the same value, 1002.
     */
    public static final int CODE_DATA = 1002;

    public static final int CODE_UNKNOWN_HOST = 1003;

    public static final int CODE_TIMEOUT = 1004;

    public static final int CODE_SSL = 1005;

    public static ApiException toApiException(Throwable e) {
        // Every throwable is logged, ServerException included, before any mapping is done.
        BackgroundSync.recordLog(ThrowableUtils.format(e, false),Enums.LogType.NETWORK);
        BackgroundSync.sync();

        ApiException apiException;
        // A Retrofit HttpException keeps its HTTP status as the code, so a 404 response becomes an
        // ApiException with code 404 and a generic network message.
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            apiException = new ApiException(e, exception.code());
            apiException.setMsg("网络异常，请检查网络");

            return apiException;
        }

        // ServerException keeps both its own code and its own message; it is the only case where
        // the message is not fixed here.
        if (e instanceof ServerException) {
            ServerException exception = (ServerException) e;
            apiException = new ApiException(exception, exception.getCode());
            apiException.setMsg(exception.getMsg());

            return apiException;
        }

        if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException
                || e instanceof MalformedJsonException) {
            apiException = new ApiException(e, CODE_PARSE);
            apiException.setMsg("网络连接失败,请检查网络");
            return apiException;
        }

        if (e instanceof UnknownHostException) {
            apiException = new ApiException(e, CODE_UNKNOWN_HOST);
            apiException.setMsg("当前网络不好，请切换网络");
            return apiException;
        }

        // Refused or unroutable connections share CODE_UNKNOWN_HOST, 1003, with unknown hosts but
        // get a different message.
        if (e instanceof ConnectException || e instanceof NoRouteToHostException) {
            apiException = new ApiException(e, CODE_UNKNOWN_HOST);
            apiException.setMsg("网络连接失败,请检查网络");
            return apiException;
        }

        if (e instanceof SSLHandshakeException
                || e instanceof SSLPeerUnverifiedException
                || e instanceof CertificateException) {
            apiException = new ApiException(e, CODE_SSL);
            apiException.setMsg("网络连接失败,请检查网络。");
            return apiException;
        }

        if (e instanceof SocketTimeoutException) {
            apiException = new ApiException(e, CODE_TIMEOUT);
            apiException.setMsg("网络连接超时,请检查网络");
            return apiException;
        }

        // Everything else, plain IOExceptions and runtime errors included, ends as CODE_UNKNOWN,
        // 1000.
        apiException = new ApiException(e, CODE_UNKNOWN);
        apiException.setMsg("网络连接失败,请检查网络");
        return apiException;
    }
}
