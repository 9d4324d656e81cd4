package vite.protocol.core.methods.response;

/**
 * A block producer candidate and the votes it holds.
 */
public class VoteInfo {
	public String name;
	public String nodeAddr;
	public String voteNum;
}
