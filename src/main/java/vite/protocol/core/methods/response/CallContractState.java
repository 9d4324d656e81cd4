package vite.protocol.core.methods.response;

/**
 * Where a contract call stands: not yet received by the contract, done, or refused.
 */
public enum CallContractState {
	PENDING, SUC, FAILED
}
