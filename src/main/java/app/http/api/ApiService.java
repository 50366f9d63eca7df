package app.http.api;

import com.google.gson.JsonElement;

import java.util.List;
import java.util.Map;

import p.a.z;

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

import u.c0;
import u.e0;
import u.y;

public interface ApiService {
    /**
     * Retrofit rejects a null field map or a null value in it. fillParams always adds return_type,
     * so the map is never null here.
     */
    @FormUrlEncoded
    @POST
    z<JsonElement> postForm(@Url String url, @FieldMap Map<String, Object> params,
                            @HeaderMap Map<String, Object> headers);

    @POST
    z<JsonElement> postJson(@Url String url, @Body c0 body, @HeaderMap Map<String, Object> headers);

    /**
     * Takes no header map, so no per-call headers are attached.
     */
    @POST
    z<JsonElement> postRaw(@Url String url, @Body c0 body);

    @POST
    z<JsonElement> postBody(@Url String url, @Body c0 body, @HeaderMap Map<String, Object> headers);

    /**
     * params are sent in the query string.
     */
    @GET
    z<JsonElement> get(@Url String url, @QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> headers);

    @DELETE
    z<JsonElement> delete(@Url String url, @QueryMap Map<String, Object> params, @HeaderMap Map<String, Object> headers);

    @FormUrlEncoded
    @PUT
    z<JsonElement> put(@Url String url, @FieldMap Map<String, Object> params, @HeaderMap Map<String, Object> headers);

    @Multipart
    @POST
    z<JsonElement> multipartUpload(@Url String url, @Part List<y.b> parts);

    @Multipart
    @POST
    z<JsonElement> multipartUploadWithParams(@Url String url, @PartMap Map<String, Object> params,
                                             @HeaderMap Map<String, Object> headers, @Part List<y.b> parts);

    @Streaming
    @GET
    z<e0> download(@Header("RANGE") String range, @Url String url);
}
