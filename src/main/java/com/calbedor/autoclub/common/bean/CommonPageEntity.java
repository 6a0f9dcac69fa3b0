/*
 * Generic bean for one page of a list response, where T is the item type. The return code, page
 * index, page count and row count travel alongside the list.
 */
package com.calbedor.autoclub.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a list result: the Gson keys returncode, pageindex, pagecount, rowcount and list.
 */
public class CommonPageEntity<T> implements Serializable {
    private int returncode;
    private int pageindex;
    private int pagecount;
    private int rowcount;
    /**
     * ArrayList is Serializable, but serializing a page succeeds only if T is Serializable too.
     * The field is null until set.
     */
    private ArrayList<T> list;

    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public int getPageIndex() {
        return pageindex;
    }

    /**
     * Returns the same pageindex field as getPageIndex, so either spelling reads identical data.
     */
    public int getPageindex() {
        return pageindex;
    }

    public void setPageIndex(int pageindex) {
        this.pageindex = pageindex;
    }

    public int getPageCount() {
        return pagecount;
    }

    public void setPageCount(int pagecount) {
        this.pagecount = pagecount;
    }

    public int getRowCount() {
        return rowcount;
    }

    public void setRowCount(int rowcount) {
        this.rowcount = rowcount;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public void setList(ArrayList<T> list) {
        this.list = list;
    }
}
