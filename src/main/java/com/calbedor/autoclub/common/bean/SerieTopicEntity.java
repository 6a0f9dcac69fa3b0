package com.calbedor.autoclub.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Car series topic entity
 * Contains information about a forum topic related to a car series
 */
public class SerieTopicEntity implements Serializable {
    public String bbs;
    public String bbsname;
    /**
     * Cache for getBbsAndDate. It is private, so only that method sets it.
     */
    private String bbsname_date;
    public String bbsid;
    public int topicid;
    public String title;
    public String tdate;
    public String tlastdate;
    /**
     * Get forum name and topic date
     * Formats the forum name with the date if available
     * @return Formatted forum name and date string
     */
    public String getBbsAndDate() {
        // Built on the first call and cached, so later changes to bbsname or tdate do not show.
        // Example: tdate "d t" gives bbsname + two spaces + "d".
        if (TextUtils.isEmpty(bbsname_date)) {
            if (TextUtils.isEmpty(tdate)) {
                bbsname_date = bbsname;
            } else {
                String[] datas = tdate.split(" ");
                if (datas != null) {
                    bbsname_date = bbsname + "  " + datas[0];
                } else {
                    bbsname_date = bbsname;
                }
            }
        }

        return bbsname_date;
    }

}
