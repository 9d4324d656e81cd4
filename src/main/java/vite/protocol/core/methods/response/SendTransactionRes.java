package vite.protocol.core.methods.response;

import vite.protocol.core.Response;

public class SendTransactionRes extends Response<Object> {
	/**
	 * The node answers tx_sendRawTx with no result; the hash is that of the block that was sent.
	 */
	private String hash;

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}
}
