package com.calbedor.autoclub.common.bean;

import java.io.Serializable;

/**
 * Cloud album information entity
 */
public class CloudAlbumInfo implements Serializable {
    // Serialization version unique identifier
    private static final long serialVersionUID = 1L;
    // Total photo count
    public int total;
    // Photo URL, width 120
    public String url_w120;
    // Photo URL, width 400
    public String url_w400;
}
