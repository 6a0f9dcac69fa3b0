package com.calbedor.autoclub.common.bean;

import android.util.Pair;

import java.io.Serializable;

/**
 * Vehicle verification parameter entity
 * Contains information needed for the vehicle verification process
 */
public class VerifyParam implements Serializable {
    /**
     * New car type constant
     */
    public static final int NEW_CAR = 1;

    /**
     * Used car type constant
     */
    public static final int USED_CAR = 2;

    /**
     * Choose car type constant
     */
    public static final int CHOOSE_CAR = 3;

    /**
     * Modify car model type constant
     */
    public static final int MODIFY_MODEL = 4;

    /**
     * First application type constant
     */
    public static final int FIRST_APPLY = 1;

    /**
     * Re-purchase type constant
     */
    public static final int REBUY_CAR = 2;

    /**
     * Post style constant
     */
    public static final int STYLE_POST = 1;

    /**
     * Profile style constant
     */
    public static final int STYLE_PROFILE = 2;

    /**
     * Drive photo upload type constant
     */
    public static final int UPLOAD_TYPE_DRIVE = 1;

    /**
     * Invoice photo upload type constant
     */
    public static final int UPLOAD_TYPE_INVOICE = 2;

    /**
     * Interior photo upload type constant
     */
    public static final int UPLOAD_TYPE_INSIDE = 3;

    /**
     * Exterior photo upload type constant
     */
    public static final int UPLOAD_TYPE_OUTSIDE = 4;

    /**
     * Style type - post or profile
     */
    public int styletype = STYLE_PROFILE;

    /**
     * Car type
     */
    public int cartype = NEW_CAR;

    /**
     * Category type
     */
    public int categorytype = FIRST_APPLY;

    /**
     * Previous brand ID
     */
    public int oldBrandid;
    /**
     * Previous series ID
     */
    public int oldSeriesid;
    /**
     * Previous specification ID
     */
    public int oldSpecid;
    /**
     * Brand ID
     */
    public int brandid;
    /**
     * Series ID
     */
    public int seriesid;
    /**
     * Specification ID
     */
    public int specid;
    /**
     * Data information
     */
    public String datainfo;
    /**
     * Photo upload type and description array
     */
    public Pair<Integer, String>[] uploadtypeArrray = new Pair[4];
    /**
     * Current upload type
     */
    public String uploadtype;
}
