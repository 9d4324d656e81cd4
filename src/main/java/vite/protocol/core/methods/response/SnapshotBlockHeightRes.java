/*
 * Response typed to Long whose only getter returns the inherited result unchanged.
 */
package vite.protocol.core.methods.response;

import vite.protocol.core.Response;

public class SnapshotBlockHeightRes  extends  Response<Long>{
	 public Long getSnapshotChainHeight(){
		return getResult();
	 }
}
