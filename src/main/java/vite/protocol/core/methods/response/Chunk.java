package vite.protocol.core.methods.response;

import java.util.List;

/**
 * A snapshot block with the account blocks that it confirmed.
 */
public class Chunk {
	public SnapshotBlock snapshotBlock;
	public List<AccountBlock> accountBlocks;

	public List<AccountBlock> getAccountBlocks() {
		return accountBlocks;
	}
}
