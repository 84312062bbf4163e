/*
 * Plain data holder for a bank: an integer ID and two name strings.
 */
package com.ralratra.beans;

public class Bank {
	public int ID;
	public String Name_CN;
	public String Name_EN;
}
