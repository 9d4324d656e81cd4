/*
 * Flat holder of token attributes set and read through plain accessors. Supplies, amounts and
 * withdrawHeight are kept as unparsed text; decimals and index are ints that default to 0.
 */
package vite.protocol.core.methods.response;

public class Token {

	private String tokenName;

	private String tokenSymbol;

	/**
	 * Held as text, so no numeric range is enforced here.
	 */
	private String totalSupply;

	private int decimals;

	private String owner;

	private String pledgeAmount;
	
	/**
	 * A String here, unlike the long used for withdrawHeight in the stake entry classes.
	 */
	private String withdrawHeight;
	
	private String pledgeAddr;
	
	private String tokenId;
	
	private String maxSupply;
	
	private boolean ownerBurnOnly;
	
	/**
	 * Its accessors keep the Is in their names, as getIsReIssuable and setIsReIssuable.
	 */
	private boolean isReIssuable;
	
	private int index;

	public void setTokenName(String tokenName){
		this.tokenName = tokenName;
	}
	public String getTokenName(){
		return tokenName;
	}

	public void setTokenSymbol(String tokenSymbol){
		this.tokenSymbol = tokenSymbol;
	}
	public String getTokenSymbol(){
		return tokenSymbol;
	}

	public void setTotalSupply(String totalSupply){
		this.totalSupply = totalSupply;
	}
	public String getTotalSupply(){
		return totalSupply;
	}

	public void setDecimals(int decimals){
		this.decimals = decimals;
	}
	public int getDecimals(){
		return decimals;
	}

	public void setOwner(String owner){
		this.owner = owner;
	}
	public String getOwner(){
		return owner;
	}

	public void setPledgeAmount(String pledgeAmount){
		this.pledgeAmount = pledgeAmount;
	}
	public String getPledgeAmount(){
		return pledgeAmount;
	}

	public void setWithdrawHeight(String withdrawHeight){
		this.withdrawHeight = withdrawHeight;
	}
	public String getWithdrawHeight(){
		return withdrawHeight;
	}

	public void setPledgeAddr(String pledgeAddr){
		this.pledgeAddr = pledgeAddr;
	}
	public String getPledgeAddr(){
		return pledgeAddr;
	}

	public void setTokenId(String tokenId){
		this.tokenId = tokenId;
	}
	public String getTokenId(){
		return tokenId;
	}

	public void setMaxSupply(String maxSupply){
		this.maxSupply = maxSupply;
	}
	public String getMaxSupply(){
		return maxSupply;
	}

	public void setOwnerBurnOnly(boolean ownerBurnOnly){
		this.ownerBurnOnly = ownerBurnOnly;
	}
	/**
	 * Boolean getters here use the get prefix rather than is.
	 */
	public boolean getOwnerBurnOnly(){
		return ownerBurnOnly;
	}

	public void setIsReIssuable(boolean isReIssuable){
		this.isReIssuable = isReIssuable;
	}
	public boolean getIsReIssuable(){
		return isReIssuable;
	}

	public void setIndex(int index){
		this.index = index;
	}
	public int getIndex(){
		return index;
	}
}
