/*
 * Holds a list of StakeInfo entries and a lastKey string, both set and read through plain
 * accessors that store and return the references given.
 */
package vite.protocol.core.methods.response;

import java.util.List;

public class StakeListResult {

	private List<StakeInfo> list;
	private String lastKey;

	public List<StakeInfo> getList() {
		return list;
	}

	public void setList(List<StakeInfo> list) {
		this.list = list;
	}

	public String getLastKey() {
		return lastKey;
	}

	public void setLastKey(String lastKey) {
		this.lastKey = lastKey;
	}

	/**
	 * Carries the same fields as StakeDetailListResult.StakeDetailInfo, except that the agent
	 * address property is named agentAddr rather than agentAddress. Amounts stay unparsed text,
	 * and the long fields read 0 when never set.
	 */
	public static class StakeInfo {

		private String amount;
		private long withdrawHeight;

		private String beneficialAddr;
		private boolean agent;
		private String agentAddr;
		private long withdrawTime;

		private long bid;

		private String pledgeAddr;

		public String getAmount() {
			return amount;
		}
		public void setAmount(String amount) {
			this.amount = amount;
		}
		public long getWithdrawHeight() {
			return withdrawHeight;
		}
		public void setWithdrawHeight(long withdrawHeight) {
			this.withdrawHeight = withdrawHeight;
		}

		public String getBeneficialAddr() {
			return beneficialAddr;
		}
		public void setBeneficialAddr(String beneficialAddr) {
			this.beneficialAddr = beneficialAddr;
		}
		public boolean isAgent() {
			return agent;
		}
		public void setAgent(boolean agent) {
			this.agent = agent;
		}

		public String getAgentAddr() {
			return agentAddr;
		}
		public void setAgentAddr(String agentAddr) {
			this.agentAddr = agentAddr;
		}

		public long getBid() {
			return bid;
		}

		public void setBid(long bid) {
			this.bid = bid;
		}

		public String getPledgeAddr() {
			return pledgeAddr;
		}

		public void setPledgeAddr(String pledgeAddr) {
			this.pledgeAddr = pledgeAddr;
		}

		// 撤销时间
		public long getWithdrawTime() {
			return withdrawTime;
		}
		public void setWithdrawTime(long withdrawTime) {
			this.withdrawTime = withdrawTime;
		}


	}

}
