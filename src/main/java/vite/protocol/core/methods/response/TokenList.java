/*
 * Pairs a list of Token with a long total count; the list reference is stored and returned as
 * given.
 */
package vite.protocol.core.methods.response;

import java.util.List;

public class TokenList {
	private long totalCount;
	private List<Token> tokenInfoList ;

	public long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}

	public List<Token> getTokenInfoList() {
		return tokenInfoList;
	}

	public void setTokenInfoList(List<Token> tokenInfoList) {
		this.tokenInfoList = tokenInfoList;
	}
}
