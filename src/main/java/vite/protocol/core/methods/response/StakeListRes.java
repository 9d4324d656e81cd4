/*
 * Response typed to StakeListResult, whose getStakeList returns the inherited result directly.
 */
package vite.protocol.core.methods.response;

import vite.protocol.core.Response;

//质押列表
public class StakeListRes extends Response<StakeListResult> {
	public  StakeListResult getStakeList(){
		return getResult();
	}
}
