package vite.protocol.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import vite.protocol.http.ViteService;

/**
 * One JSON-RPC 2.0 call. Each Request gets its own id; send() posts it and parses the answer
 * into the response type.
 */
public class Request<S, T extends Response> {

    private static final AtomicLong nextId = new AtomicLong();

    private String jsonrpc = "2.0";
    private String method;
    private List<S> params;
    private long id;

    @JSONField(serialize = false)
    private ViteService viteService;

    @JSONField(serialize = false)
    private Class<T> responseType;

    public Request(String method, List<S> params, ViteService viteService, Class<T> responseType) {
        this.method = method;
        this.params = params;
        this.id = nextId.getAndIncrement();
        this.viteService = viteService;
        this.responseType = responseType;
    }

    public String getJsonrpc() {
        return jsonrpc;
    }

    public String getMethod() {
        return method;
    }

    public List<S> getParams() {
        return params;
    }

    public long getId() {
        return id;
    }

    /**
     * An IOException while talking to the node is thrown as an unchecked exception.
     */
    public T send() {
        try {
            return JSON.parseObject(viteService.send(this).execute().body().string(), responseType);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
