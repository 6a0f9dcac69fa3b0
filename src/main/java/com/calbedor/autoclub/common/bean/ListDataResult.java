package com.calbedor.autoclub.common.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed list page. success holds the returncode (0 = ok); Total and rowcount are the row
 * count, pageCount the number of pages.
 */
public class ListDataResult<T> {
    public int success;
    public String message;
    public int pageCount;
    public int pageindex;
    public int rowcount;
    public int Total;
    public List<T> resourceList = new ArrayList<T>();
}
