/*
 * Bank card record mapped by Gson from the short keys in its annotations; CardType uses its own
 * field name.
 */
package com.ralratra.beans;

import com.google.gson.annotations.SerializedName;

public class BankCard extends BaseEntity{
	
	@SerializedName("bid")
	public String Id;
	@SerializedName("bankid")
	public String BankId;
	@SerializedName("bname")
	public String BankName;
	@SerializedName("bcard")
	public String CardNumber;
	@SerializedName("account")
	public String AccountName;
	public int CardType;
}
