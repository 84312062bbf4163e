/*
 * Serializable city record with an integer ID and two name fields.
 */
package com.ralratra.beans;

import java.io.Serializable;

public class City implements Serializable{
	private static final long serialVersionUID = 3917192264047210719L;
	
	public int ID;
	public String EnName;
	public String Name;
}
