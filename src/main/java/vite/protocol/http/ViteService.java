/*
 * Retrofit serializes each Request to JSON and POSTs it to the base URL's root, returning the raw
 * body unparsed.
 */
package vite.protocol.http;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import vite.protocol.core.Request;

/**
 * The node's single JSON-RPC endpoint.
 */
public interface ViteService {

    @POST("/")
    Call<ResponseBody> send(@Body Request request);
}
