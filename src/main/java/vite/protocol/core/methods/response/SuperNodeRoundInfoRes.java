/*
 * Response typed to a list of SuperNodeRoundInfo; getRoundList returns whatever getResult yields.
 */
package vite.protocol.core.methods.response;

import java.util.List;

import vite.protocol.core.Response;

/**
 * 超级节点出块轮次信息
 */
public class SuperNodeRoundInfoRes extends Response<List<SuperNodeRoundInfo>> {
	public List<SuperNodeRoundInfo> getRoundList() {
		return getResult();
	}
}
