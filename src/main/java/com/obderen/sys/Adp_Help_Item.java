/*
 * Pairs a title string with a url string, both fixed by the constructor and only read afterwards
 * through the two getters.
 */
package com.obderen.sys;

public class Adp_Help_Item {
    private String strTitle;
    private String strUrl;

    public Adp_Help_Item(String title,String url)
    {
        this.strTitle=title;
        this.strUrl=url;
    }
    /**
     * 返回标题
     * @return
     */
    public String getStrTitle(){
        return this.strTitle;
    }

    /**
     * 返回链接
     * @return
     */
    public String getStrUrl(){
        return this.strUrl;
    }
}
