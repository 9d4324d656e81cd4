/*
 * Response with one account block; Transfer reads a null result as an empty account.
 */
package vite.protocol.core.methods.response;

import vite.protocol.core.Response;

public class AccountBlockRes extends Response<AccountBlock> {
	public AccountBlock getAccountBlock() {
		return getResult();
	}
}
