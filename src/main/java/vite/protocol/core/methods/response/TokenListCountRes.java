/*
 * Response typed to Long; getTokenList returns that Long result itself.
 */
package vite.protocol.core.methods.response;

import vite.protocol.core.Response;

public class TokenListCountRes extends Response<Long> {
	public Long getTokenList() {
		return getResult();
	}
}
