/*
 * Holds one set of stake detail data: a list of StakeDetailInfo entries plus a total amount
 * string, an int count and a lastKey string. Each is exposed through a getter and setter pair with
 * no checks and no copying.
 */
package vite.protocol.core.methods.response;

import java.util.List;

public class StakeDetailListResult {

	/**
	 * The list reference is stored and returned as given, so a caller that modifies the returned
	 * list changes this object; it stays null until set.
	 */
	private List<StakeDetailInfo> pledgeInfoList;
	private String totalPledgeAmount;// 总金额
	/**
	 * Primitive int, so it reads 0 rather than null when never set.
	 */
	private int totalCount;
	private String lastKey;

	public List<StakeDetailInfo> getPledgeInfoList() {
		return pledgeInfoList;
	}

	public void setPledgeInfoList(List<StakeDetailInfo> pledgeInfoList) {
		this.pledgeInfoList = pledgeInfoList;
	}

	public String getTotalPledgeAmount() {
		return totalPledgeAmount;
	}

	public void setTotalPledgeAmount(String totalPledgeAmount) {
		this.totalPledgeAmount = totalPledgeAmount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getLastKey() {
		return lastKey;
	}

	public void setLastKey(String lastKey) {
		this.lastKey = lastKey;
	}



	/**
	 * One list entry: amount and addresses are held as unparsed text, while withdrawHeight,
	 * withdrawTime and bid are primitive longs that default to 0 when unset.
	 */
	public static class StakeDetailInfo {
		private String amount;
		private long withdrawHeight;

		private String beneficialAddr;
		/**
		 * Read through isAgent rather than a get-prefixed name; false when never set.
		 */
		private boolean agent;
		private String agentAddress;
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
		public String getAgentAddress() {
			return agentAddress;
		}
		public void setAgentAddress(String agentAddress) {
			this.agentAddress = agentAddress;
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
