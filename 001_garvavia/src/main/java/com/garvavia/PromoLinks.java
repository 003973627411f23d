/*
 * Holds two fixed, parallel arrays: nine promotional link URLs and nine display titles. They are
 * built once, when getInstance is first called, and every later call shares them. A caller loops
 * up to getTitleCount and reads the title and the URL with the same index, so the two arrays must
 * keep the same length and order.
 */
package com.garvavia;

public final class PromoLinks {
    /**
     * urls[i] is the target of titles[i], so adding an entry to one array without the other breaks
     * that pairing.
     */
    private String[] urls;
    private String[] titles;
    private static PromoLinks instance = null;

    private PromoLinks() {
        this.urls = new String[]{
            "http://wap.transitapp.example/uc.asp",
            "http://wap.transitapp.example/datou.asp",
            "http://wap.transitapp.example/dg.asp",
            "http://wap.transitapp.example/gjw.asp",
            "http://wap.transitapp.example/by.asp",
            "http://wap.transitapp.example/kc.asp",
            "http://paojiao.cn/?id=YOUR_PARTNER_ID",
            "http://wap.transitapp.example/cps.asp",
            "http://wap.transitapp.example"
        };
        this.titles = new String[]{
            "最新UC浏览器快速省流量",
            "手机娱乐全能免费软件",
            "免费手机地图全方位交友",
            "网民力荐赶集省钱又省事",
            "百阅-手机阅读专业平台",
            "KC免费注册拨打全球电话",
            "泡椒精品手机软件",
            "免费手机智能炒股软件",
            "畅行官方软件下载"
        };
    }

    public static PromoLinks getInstance() {
        if (instance == null) {
            instance = new PromoLinks();
        }
        return instance;
    }

    public final int getTitleCount() {
        return this.titles.length;
    }

    public final String getTitle(int i) {
        // An index at or past the end gives an empty string instead of an exception.
        if (i < this.titles.length) {
            return this.titles[i];
        }
        return "";
    }

    public final String getUrl(int i) {
        if (i < this.urls.length) {
            return this.urls[i];
        }
        return "";
    }
}
