/*
 * Shared keys for intents, preferences and files, push-message types, the service base address,
 * and small enums that map codes to Chinese display text. A few static strings are written at
 * runtime: USER_TOKEN holds the session token, and C_PUSH_MSG_TYPE holds a pushed type waiting to
 * be shown.
 */
package com.ralratra.common;

/**
 * 全局参数，主要是预定义Intent，SharedPreferences，Files中的相关字符串
 *
 */
public final class GlobalValues {
	// Intent
	public static String C_ACTIONBAR_TITLE = "ACTIONBAR_TITLE";
	// 注册验证码类型
	public static String C_IS_REGISTER = "IS_REGISTER";
	
	// region SharedPreferences
	public static String C_INDUSTRY_NAME = "INDUSTRY_NAME";
	public static String C_INDUSTRY_ID = "INDUSTRY_ID";
	// endregion

	// region Files
	public static String F_USER_ACCOUNT = "USER_ACCOUNT";
	public static String F_JSON_FILE = "JSON_FILE";
	public static String E_USER_TOKEN = "USER_TOKEN";
	public static String E_LOGIN_NAME = "LOGIN_NAME";
	/**
	 * Filled at runtime. ExpertListFragment copies it into its search condition each time its view
	 * is created.
	 */
	public static String USER_TOKEN = "";
	
	public static String C_IS_FROM_USERINFO = "IS_FROM_USERINFO";
	public static String C_CITY_SELECT_TAB = "CITY_SELECT_TAB";
	public static String C_INDUSTRY_SELECT_TAB = "INDUSTRY_SELECT_TAB";

	// endregion

	public static enum EmServerReturnStatus {
		SUCCESS, FAIL
	}
	// 登录
	public static enum EmLoginValidType {
		password, 
		pin, 
		register
	}

	public static enum EmExpertRecommand {
		submit(0), Agree(1), Refuse(2), Register(3); 
		
		/**
		 * Filled by the constructor from the constant's code. It stays null for a code outside 0
		 * to 3.
		 */
		private String statusText ;
		private EmExpertRecommand(int status) {
			this.setDescription(status);
		}
		private void setDescription(int status) {
			switch (status) {
			case 0:
				statusText = "待审核";
				break;
			case 1:
				statusText = "已推荐";
				break;
			case 2:
				statusText = "拒绝";
				break;
			case 3:
				statusText = "已注册";
				break;
			default:
				break;
			}
		}
		/**
		 *  获取当当前状态的描述
		 * @return
		 */
		public String getDescription() {
			return statusText;
		}
		/**
		 * 获取指定状态的描述
		 * @param status
		 * @return
		 */
		public String getDescription(int status) {
			// The constant's own description is put back, so a lookup for another status leaves it unchanged.
			String ownText = statusText;
			// Agree.getDescription(2) returns "拒绝". Agree.getDescription(9) matches no case, so
			// statusText still holds Agree's own "已推荐", and that is returned.
			this.setDescription(status);
			String text = statusText;
			statusText = ownText;
			return text;
		}
	}

	public static enum EmPointObtainWay {
		ExpertRecommand(0);
		
		private String description ;
		private EmPointObtainWay(int value) {
			switch (value) {
			case 0:
				description = "专家推荐";
				break;
			default:
				break;
			}
		}
		public String getDescription() {
			return description;
		}
	}

	public static enum EmBankCardType {
		DepositCard(0), CreditCard(1);
		
		private String description ;
		/**
		 * The code is used only in the constructor, and unlike EmExpertRecommand there is no
		 * lookup from a code to its text.
		 */
		private EmBankCardType(int type) {
			switch (type) {
			case 0:
				description = "储蓄卡";
				break;
			case 1:
				description = "信用卡";
				break;
			default:
				break;
			}
		}
		public String getDescription() {
			return description;
		}
	}

	public static enum EmMasterType {
		city, industry, reason, bank
	}

	public static enum EmGender {
		Male(0), Female(1);

		private String genderText;

		private EmGender(int gender) {
			switch (gender) {
			case 0:
				genderText = "男";
				break;
			case 1:
				genderText = "女";
				break;
			default:
				break;
			}
		}

		public String getDescription() {
			return genderText;
		}
	}
	/*****************************************************
	 * 
	 * 推送相关的参数
	 */
	public static final String C_PUSH_MSG_TYPE_MESSAGE = "message";
	public static final String C_PUSH_MSG_TYPE_PROJECT = "project";
	public static final String C_PUSH_MSG_ALIAS_TAG = "BCC";
	/**
	 * Written by BCCApp's push handler when no main page is registered, so the type can be picked
	 * up later. An empty string means nothing is waiting.
	 */
	public static String C_PUSH_MSG_TYPE = "";
	public static String C_PUSH_DEVICE_TOKEN = "";
	
	
	// SERVICE API 
	public static String C_SERVICE_API = "http://203.0.113.10:8010/api/";
	
	public static String C_EXTRA_FOLDER_PATH = "BCCAPP";
	
	
}
