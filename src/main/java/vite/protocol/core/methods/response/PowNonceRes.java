/*
 * The result string becomes the block's base64 nonce before hashing.
 */
package vite.protocol.core.methods.response;

import vite.protocol.core.Response;

public class PowNonceRes extends Response<String> {
}
