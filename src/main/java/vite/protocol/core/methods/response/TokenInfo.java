/*
 * Wraps a Token with a total amount string and a number count.
 */
package vite.protocol.core.methods.response;

public class TokenInfo {

	private String totalAmount;

	/**
	 * Integer wrapper, so it may be null, unlike the int fields in Token.
	 */
	private Integer number;
 
	private Token tokenInfo;

	public void setNumber(Integer number){
		this.number = number;
	}
	public Integer getNumber(){
		return number;
	}

	public void setTotalAmount(String totalAmount){
		this.totalAmount = totalAmount;
	}
	public String getTotalAmount(){
		return totalAmount;
	}

	public Token getTokenInfo() {
		return tokenInfo;
	}

	public void setTokenInfo(Token tokenInfo) {
		this.tokenInfo = tokenInfo;
	}

}
