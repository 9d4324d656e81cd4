package vite.protocol.core.methods.response;

/**
 * An account block as the node sends it. blockType is 2 for a send and 4 for a receive; amount
 * and fee are decimal strings; publicKey, data, nonce and signature are base64.
 */
public class AccountBlock {
	public int blockType;
	public String hash;
	public String prevHash;
	public long height;
	public String accountAddress;
	public String publicKey;
	public String toAddress;
	public String fromBlockHash;
	public String tokenId;
	public String amount;
	public String fee;
	public String data;
	public String difficulty;
	public String nonce;
	public String signature;
	/**
	 * Set by the node: the snapshot block that confirmed this block, and for a send the block
	 * that received it.
	 */
	public String confirmedHash;
	public String receiveBlockHash;

	public int getBlockType() {
		return blockType;
	}

	public String getHash() {
		return hash;
	}

	public String getPrevHash() {
		return prevHash;
	}

	public long getHeight() {
		return height;
	}

	public String getAccountAddress() {
		return accountAddress;
	}

	public String getToAddress() {
		return toAddress;
	}

	public String getTokenId() {
		return tokenId;
	}

	public String getAmount() {
		return amount;
	}

	public String getData() {
		return data;
	}

	public String getConfirmedHash() {
		return confirmedHash;
	}
}
