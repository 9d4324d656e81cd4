/*
 * Response typed to StakeDetailListResult; getStakeDetailList returns the inherited result as is.
 */
package vite.protocol.core.methods.response;

import vite.protocol.core.Response;

public class StakeDetailListRes extends Response<StakeDetailListResult> {
	public  StakeDetailListResult getStakeDetailList(){
		return getResult();
	}
}
