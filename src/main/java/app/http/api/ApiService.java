/*
 * Declares the Retrofit endpoints used by HttpRequest. Each takes its url at call time through
 * @Url instead of a fixed path, and returns an RxJava Observable of parsed JSON or of a raw
 * response body.
 */
package app.http.api;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

public interface ApiService {
    /**
     * Retrofit throws when a FieldMap, QueryMap or HeaderMap holds a null key or value, here and
     * in the methods below.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonElement> postForm(@Url String url, @FieldMap Map<String, Object> params,
                            @HeaderMap Map<String, Object> headers);

    @POST
    Observable<JsonElement> postJson(@Url String url, @Body RequestBody body, @HeaderMap Map<String, Object> headers);

    /**
     * Takes no header map, so only headers added by the underlying client go out with this body.
     */
    @POST
    Observable<JsonElement> postRaw(@Url String url, @Body RequestBody body);

    @POST
    Observable<JsonElement> postBody(@Url String url, @Body RequestBody body, @HeaderMap Map<String, Object> headers);

    @GET
    Observable<JsonElement> get(@Url String url, @QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> headers);

    @DELETE
    Observable<JsonElement> delete(@Url String url, @QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> headers);

    @FormUrlEncoded
    @PUT
    Observable<JsonElement> put(@Url String url, @FieldMap Map<String, Object> params, @HeaderMap Map<String, Object> headers);

    @Multipart
    @POST
    Observable<JsonElement> multipartUpload(@Url String url, @Part List<MultipartBody.Part> parts);

    @Multipart
    @POST
    Observable<JsonElement> multipartUploadWithParams(@Url String url, @PartMap Map<String, Object> params,
                                             @HeaderMap Map<String, Object> headers, @Part List<MultipartBody.Part> parts);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String range, @Url String url);
}
