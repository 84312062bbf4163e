/*
 * Plain holder for a recommendation reason's id and text.
 */
package com.ralratra.beans;

public class RecommandReason {
	public String id;
	public String content;
}
