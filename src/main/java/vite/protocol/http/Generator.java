package vite.protocol.http;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import retrofit2.Retrofit;

/**
 * Builds Retrofit services over OkHttp's default client, which keeps the JVM's proxy selector.
 */
public class Generator {

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .build()
                .create(serviceClass);
    }
}
