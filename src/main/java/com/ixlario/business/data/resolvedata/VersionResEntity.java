/*
 * Holds version details as strings, including coerce_upgrade, whose values nothing in this class
 * interprets.
 */
package com.ixlario.business.data.resolvedata;

public class VersionResEntity {
	public String version_num;// 版本号
	public String package_name;// 安装包名称
	public String upgrade_content;// 升级内容介绍
	public String android_url;// android类型升级对应地址
	public String coerce_upgrade;
}
