package com.calbedor.autoclub.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Photos grouped by day
 */
public class PhotoGroupDay implements Serializable {
    // Serialization version unique identifier
    private static final long serialVersionUID = 1L;
    // Date
    public String ymd;
    // List of photos of this date
    public ArrayList<DatePhoto> photos;
}
