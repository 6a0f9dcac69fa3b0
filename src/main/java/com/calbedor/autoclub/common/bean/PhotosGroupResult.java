package com.calbedor.autoclub.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Photo grouping result entity
 * Contains photos grouped by date
 */
public class PhotosGroupResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public String order;
    /**
     * daycount is set independently of groupby_day, so the two may differ.
     */
    public int daycount;
    public ArrayList<PhotoGroupDay> groupby_day;
}
