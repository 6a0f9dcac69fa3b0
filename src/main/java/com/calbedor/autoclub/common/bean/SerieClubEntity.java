/*
 * A Serializable holder pairing an int id with a name string.
 */
package com.calbedor.autoclub.common.bean;

import java.io.Serializable;

/**
 * Car series club entity
 */
public class SerieClubEntity implements Serializable {
    public int bbsseriesid;
    public String bbsseriesname;
}
