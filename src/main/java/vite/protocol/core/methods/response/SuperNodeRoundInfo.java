/*
 * Holds a long index and a map from string keys to NodeDetail records, each with its own index, a
 * block count and an expected block count.
 */
package vite.protocol.core.methods.response;

import java.util.HashMap;
import java.util.Map;

/**
 * 超级节点出块轮次信息
 */
public class SuperNodeRoundInfo {
	private long index;
	/**
	 * Starts as an empty HashMap, so getStats is non-null until setStats replaces it with whatever
	 * map is passed, null included.
	 */
	private Map<String, NodeDetail> stats = new HashMap<String, NodeDetail>();

	public long getIndex() {
		return index;
	}

	public void setIndex(long index) {
		this.index = index;
	}

	public Map<String, NodeDetail> getStats() {
		return stats;
	}

	public void setStats(Map<String, NodeDetail> stats) {
		this.stats = stats;
	}

	public static class NodeDetail {
		private long index;
		/**
		 * blockNum and exceptedBlockNum are independent longs; nothing here relates or compares
		 * them.
		 */
		private long blockNum;
		private long exceptedBlockNum;

		public long getIndex() {
			return index;
		}

		public void setIndex(long index) {
			this.index = index;
		}

		public long getBlockNum() {
			return blockNum;
		}

		public void setBlockNum(long blockNum) {
			this.blockNum = blockNum;
		}

		public long getExceptedBlockNum() {
			return exceptedBlockNum;
		}

		public void setExceptedBlockNum(long exceptedBlockNum) {
			this.exceptedBlockNum = exceptedBlockNum;
		}
	}
}
