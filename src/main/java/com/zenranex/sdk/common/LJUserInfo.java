/*
 * Plain mutable record for one saved account; LJUserCollection copies each field to and from the
 * JSON keys of the user file.
 */
package com.zenranex.sdk.common;

public class LJUserInfo {
	public String accountName;
	/**
	 * addAllUser clears this on all stored entries; getLatestLoginUser treats the first true entry
	 * as the current login.
	 */
	public boolean LatestLogin;
	public String NickName;
	public boolean isBind;
	public String accountId;
	public String userType;//账号类型
	public String token;
	public String mobile;
	public String email;
	public boolean isBindEmail;
	public String thirdNickName;//第三方账号名称
	public String showType;

	@Override
	public String toString() {
		return "LJUserInfo [accountName=" + accountName + ", LatestLogin=" + LatestLogin + ", NickName=" + NickName
				+ ", isBind=" + isBind + ", accountId=" + accountId + ", userType=" + userType + ", token=" + token
				+ ", mobile=" + mobile + ", email=" + email + ", isBindEmail=" + isBindEmail + ", thirdNickName="
				+ thirdNickName + ", showType=" + showType + "]";

	}
}
