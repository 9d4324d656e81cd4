package vite.protocol.core.methods.response;

import vite.protocol.core.Response;

public class StakeDetailListRes extends Response<StakeDetailListRes> {
	public  StakeDetailListRes getStakeDetailList(){
		return getResult();
	}
}
