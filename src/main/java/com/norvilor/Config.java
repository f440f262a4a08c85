/*
 * Keeps a fixed set of HTTP endpoint addresses in one shared object, so callers read each address
 * through a getter instead of repeating the string. The fields are set at construction and nothing
 * here reassigns them, since there are no setters. Callers get the object through getInstance,
 * which creates it on first use.
 */
package com.norvilor;

public class Config {
	/**
	 * Null until the first getInstance call, then holds the one shared object.
	 */
	private static Config instance = null;
	
	/**
	 * Each address is fixed by its initializer, so changing an endpoint means editing it here.
	 */
	private String URL_REQ_ADCONFIG = "http://config.example/api/Gp/index";
	private String URL_REQ_SPRINKLE = "http://config.example/api/Advert/gmgADIssue2";
	private String URL_USER_LOGIN_TMP = "http://login.example";
	private String URL_SEND_ADLOG = "http://stats.example/Log/adSwitchStat";
	private String URL_USER_LOGIN = "http://stats.example/log/gpStat";
	private String URL_TEST_LOG = "http://stats.example/Log/GameTestLog";
	private String URL_PAY_LOG = "http://stats.example/Log/GpPayStatNew";
	private String URL_REQ_ICON = "http://stats.example/log/geticon";
	private String URL_SEND_ICONLOG = "http://stats.example/Log/on";
	private String URL_REQ_PACKAGE_NAME = "http://stats.example/Log/check_install_package";
	private String URL_SEND_PACKAGE_NAME = "http://stats.example/Log/stat_install_package";
	private String URL_SEND_AD_ERRORCODE = "http://stats.example/log/stat_ad_errorcode";
	private String URL_SEND_TIME_LOG = "http://stats.example/Log/statInitTime";
	private String URL_SHOW_AD_LOG = "http://stats.example/log/stat_adload_error";
	private String URL_FB_SHARE_LOG = "http://stats.example/Log/fb_share_log";
	private String URL_GAME_GRADE = "http://stats.example/Log/game_grade";
	private String URL_STAT_REFERRER = "http://stats.example/Log/stat_referrer";
	private String URL_CHECK_SIGN = "http://stats.example/Log/check_sign";
	
	
	/**
	 * Creates the object on the first call and returns that same object on later calls; the check
	 * and the assignment run without any lock.
	 */
	public static Config getInstance() {
		if(instance == null) {
			instance = new Config();
		}
		return instance;
	}
	
	/**
	 * Private so that getInstance is the only way to obtain a Config.
	 */
	private Config() {}
	
	public String getURL_REQ_SPRINKLE() {
		return URL_REQ_SPRINKLE;
	}
	public String getURL_SEND_ADLOG() {
		return URL_SEND_ADLOG;
	}
	public String getURL_PAY_LOG() {
		return URL_PAY_LOG;
	}
	public String getURL_USER_LOGIN() {
		return URL_USER_LOGIN;
	}
	public String getURL_TEST_LOG() {
		return URL_TEST_LOG;
	}
	public String getURL_REQ_ICON() {
		return URL_REQ_ICON;
	}
	public String getURL_SEND_ICONLOG() {
		return URL_SEND_ICONLOG;
	}
	public String getURL_REQ_PACKAGE_NAME() {
		return URL_REQ_PACKAGE_NAME;
	}
	public String getURL_SEND_PACKAGE_NAME() {
		return URL_SEND_PACKAGE_NAME;
	}
	public String getURL_SEND_AD_ERRORCODE() {
		return URL_SEND_AD_ERRORCODE;
	}
	public String getURL_SEND_TIME_LOG() {
		return URL_SEND_TIME_LOG;
	}
	public String getURL_CHECK_SIGN() {
		return URL_CHECK_SIGN;
	}
	public String getURL_STAT_REFERRER() {
		return URL_STAT_REFERRER;
	}
	public String getURL_GAME_GRADE() {
		return URL_GAME_GRADE;
	}
	public String getURL_FB_SHARE_LOG() {
		return URL_FB_SHARE_LOG;
	}
	public String getURL_SHOW_AD_LOG() {
		return URL_SHOW_AD_LOG;
	}
	public String getURL_USER_LOGIN_TMP() {
		return URL_USER_LOGIN_TMP;
	}
	/**
	 * Like the other getters, it returns the field as set at construction, and every caller sees
	 * the same value because they share one instance.
	 */
	public String getURL_REQ_ADCONFIG() {
		return URL_REQ_ADCONFIG;
	}
}
