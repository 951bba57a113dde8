/*
 * Plain mutable bean: each of the five fields is read and written through a matching getter and
 * setter, and nothing is validated or derived.
 */
package com.belvotia.wxgzh;

import java.util.Map;

/**
 * @Description:微信模板消息实体类
 */
public class WechatTemplate {
	public String topcolor;// 模板消息颜色
	private String touser;// 接受者openid
	private String template_id;// 模板ID
	private String url;
	private Map<String, TemplateData> data;// 模板内容，不同的模板具有自定义参数
	
	public Map<String, TemplateData> getData(){
		return data;
	}
	public String gettemplate_id(){
		return template_id;
	}
	public String gettopcolor(){
		return topcolor;
	}
	public String gettouser(){
		return touser;
	}
	public String geturl(){
		return url;
	}
	/**
	 * Stores the caller's map reference itself, so later changes to that map show through getData.
	 */
	public void setData(Map<String, TemplateData> data){
		this.data = data;
	}
	public void settemplate_id(String template_id){
		this.template_id = template_id;
	}
	public void settopcolor(String topcolor){
		this.topcolor = topcolor;
	}
	public void settouser(String touser){
		this.touser = touser;
	}
	public void seturl(String url){
		this.url = url;
	}
}
