/*
 * Wraps a TokenList result; getTokenList and countTokenList read its list and count, so both need
 * a non-null result.
 */
package vite.protocol.core.methods.response;

import java.util.List;

import vite.protocol.core.Response;

public class TokenListRes extends Response<TokenList> {
	public List<Token> getTokenList() {
		return getResult().getTokenInfoList();
	}
	public Long countTokenList(){
		return getResult().getTotalCount();
	}
}
