/*
 * Response whose result is a list of account blocks, exposed by getAccountBlockList.
 */
package vite.protocol.core.methods.response;

import java.util.List;

import vite.protocol.core.Response;

public class AccountBlockListRes extends Response<List<AccountBlock>> {
	public List<AccountBlock> getAccountBlockList() {
		return getResult();
	}
}
