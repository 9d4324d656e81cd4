/*
 * Entry point: build returns a JsonRpc20ViteJ for baseUrl, so callers reach every ViteRpcInterface
 * request through this one type.
 */
package vite.protocol;

import vite.protocol.core.JsonRpc20ViteJ;

/**
 *
 * viteJ interface implementation.
 *
 */
public interface ViteJ extends ViteRpcInterface {

    static  ViteJ build(String baseUrl) {
        return new JsonRpc20ViteJ(baseUrl);
    }
}
