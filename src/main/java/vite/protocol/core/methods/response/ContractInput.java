package vite.protocol.core.methods.response;

/**
 * What contract_getCreateContractData builds its data from; code is hex.
 */
public class ContractInput {
	public String gid;
	public int confirmTime;
	public String code;
}
