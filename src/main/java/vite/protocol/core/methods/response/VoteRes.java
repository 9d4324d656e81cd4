/*
 * Response typed to a list of VoteInfo, returned unchanged by getCurrentVoteInfo.
 */
package vite.protocol.core.methods.response;

import java.util.List;

import vite.protocol.core.Response;

public class VoteRes extends Response<List<VoteInfo>> {
	public List<VoteInfo> getCurrentVoteInfo() {
		return getResult();
	}
}
