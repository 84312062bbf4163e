/*
 * Plain holder for a contact's name, title, company and phone strings.
 */
package com.ralratra.beans;

public class Contact{
	public String name;
	public String title;
	public String company;
	public String phone;
}
