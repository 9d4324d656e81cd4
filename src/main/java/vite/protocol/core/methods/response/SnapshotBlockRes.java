/*
 * Response typed to SnapshotBlock; getSnapshotChainHeight returns the whole block result, not a
 * height.
 */
package vite.protocol.core.methods.response;

import vite.protocol.core.Response;

public class SnapshotBlockRes  extends  Response<SnapshotBlock>{
	 public SnapshotBlock getSnapshotChainHeight(){
		return getResult();
	 }
}
