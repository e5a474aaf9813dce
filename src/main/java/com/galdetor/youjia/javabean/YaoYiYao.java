/*
 * Holds one YaoYiYaoCount value as a String; the no-argument constructor leaves it null until
 * setYaoYiYaoCount runs.
 */
package com.galdetor.youjia.javabean;

public class YaoYiYao {
	private String YaoYiYaoCount;

	public YaoYiYao() {
		super();
	}

	public YaoYiYao(String yaoYiYaoCount) {
		super();
		YaoYiYaoCount = yaoYiYaoCount;
	}

	public String getYaoYiYaoCount() {
		return YaoYiYaoCount;
	}

	public void setYaoYiYaoCount(String yaoYiYaoCount) {
		YaoYiYaoCount = yaoYiYaoCount;
	}
	
	
}
