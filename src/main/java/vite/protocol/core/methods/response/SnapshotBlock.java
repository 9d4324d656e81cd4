package vite.protocol.core.methods.response;

/**
 * A snapshot block; timestamp is in seconds.
 */
public class SnapshotBlock {
	public String hash;
	public String prevHash;
	public long height;
	public long timestamp;
	public String producer;

	public long getHeight() {
		return height;
	}
}
