/*
 * Project search request: a keyword, integer industry and location filters, a sort key, paging and
 * a favourites flag, plus the inherited token and timestamp.
 */
package com.ralratra.beans;

import com.google.gson.annotations.SerializedName;

public class ProjectSearchCondition extends BaseEntity{

	@SerializedName("key_word")
	public String keyword;
	@SerializedName("filter_industry")
	public Integer[] filterByIndustries;
	@SerializedName("filter_location")
	public Integer[] filterByLocations;
	@SerializedName("sort_by")
	public String sortBy;
	@SerializedName("page_no")
	public int pageNo;
	@SerializedName("page_size")
	public int pageSize;
	@SerializedName("is_favorite")
	public boolean isFavorite;
	
	/**
	 * Defaults to the first page, numbered 1, with 10 items per page.
	 */
	public ProjectSearchCondition(){
		pageSize = 10;
		pageNo = 1;
	}
}
