package com.belvotia.wxgzh;

/**
 * @Description:微信模板消息的一项内容: 值和颜色,随 WechatTemplate 转成 {"value":..,"color":..}
 */
public class TemplateData {
	private String value;// 内容
	private String color;// 颜色

	/**
	 * Both values are kept as passed. With no setters, an entry cannot change once built.
	 */
	public TemplateData(String value, String color) {
		this.value = value;
		this.color = color;
	}
	public String getValue(){
		return value;
	}
	public String getColor(){
		return color;
	}
}
