/*
 * Pairs a subscription string with a list of SnapshotBlockSubscribion entries, each holding a
 * hash, a height and a removed flag, all reached through getter and setter pairs.
 */
package vite.protocol.core.methods.response;

import java.util.List;

public class SnapshotBlockSubscriptions {

	/**
	 * The list reference is stored and returned as given, so changes a caller makes to it show
	 * here; it is null until set.
	 */
	private List<SnapshotBlockSubscribion> result;
	private String subscription;

	public List<SnapshotBlockSubscribion> getResult(){
		return result;
	}

	public void setResult(List<SnapshotBlockSubscribion> result){
		this.result = result;
	}

	public void setSubscription(String subscription){
		this.subscription = subscription;
	}

	public String getSubscription(){
		return subscription;
	}


	/**
	 * Static nested, so it can be created without an outer instance; height and removed are
	 * primitives that read 0 and false when never set.
	 */
	public  static class SnapshotBlockSubscribion {

		private String hash;
		private long height;
		private boolean removed;

		public void setHash(String hash){
			this.hash = hash;
		}

		public String getHash(){
			return hash;
		}

		public void setHeight(long height){
			this.height = height;
		}

		public long getHeight(){
			return height;
		}

		public void setRemoved(boolean removed){
			this.removed = removed;
		}

		public boolean getRemoved(){
			return removed;
		}
	}





}
