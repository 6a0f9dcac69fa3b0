/*
 * Holds one of a user's cars: brand, series and spec ids and names, an image URL and several
 * status numbers. All fields are public, so they can be read or written directly as well as
 * through the accessors. Two getters derive a value on first use and cache it: getBrandSerie
 * builds a combined brand and series label, and getCarimg switches to a different image URL on
 * screens at least 1440 pixels wide. These caches are filled only while null, so later setter
 * calls do not refresh them.
 */
package com.calbedor.autoclub.business.user.bean;

import android.text.TextUtils;

import com.calbedor.autoclub.MyApplication;

import java.io.Serializable;

public class CarEntity implements Serializable {

    /**
     * 认证状态
     */
    public class VerifyStatus {
        public static final int MODEL_APPLY = 0;// 车型申请中
        public static final int VERIFYING = 1;// 认证中
        public static final int VERIFIED = 2;// 认证通过
        public static final int VERIFY_REJECTED = 3; // 认证失败
        public static final int NEED_IMPROVE = 4;// 建议完善
        public static final int USED = 5; // 车型已经被使用
        public static final int SERIE_APPLY = 10; // 车系申请中
    }

    public static final int MODEL_FIXED = 0;
    public static final int MODEL_CHANGED = 1;
    public static final int BRAND_CHANGED = 2;

    /**
     * Fixed id for Java serialization. Changing it makes earlier serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = -3199231396857481957L;

    public int carnum;
    public int brandid;
    public String brandname;
    public int seriesid;
    public String seriesname;
    public int specid;
    public String specname;
    public String carimg;
    public int isfavorite;
    public int isdriving;
    public int isverified;

    public int verifyProcesstype;
    public int status;
    public String reason;

    public String carimg_s;
    public boolean isallow;

    public int getCarnum() {
        return carnum;
    }

    public void setCarnum(int carnum) {
        this.carnum = carnum;
    }

    public int getBrandid() {
        return brandid;
    }

    public void setBrandid(int brandid) {
        this.brandid = brandid;
    }

    public String getBrandname() {
        return brandname;
    }

    private String mBrandSerie;

    public String getBrandSerie() {
        // Computed once and then reused; setBrandname and setSeriesname do not clear it. When
        // brandname is empty the result is seriesname, which may be null, and a null result is
        // recomputed on the next call.
        if (mBrandSerie == null) {
            if (TextUtils.isEmpty(brandname)) {
                mBrandSerie = seriesname;
            } else if (TextUtils.isEmpty(seriesname)) {
                mBrandSerie = brandname;
            } else {
                // Avoids repeating the brand. Brand "X" with series "X5" gives "X5"; brand "X"
                // with series "Y5" gives "XY5", joined with no separator.
                mBrandSerie = seriesname.contains(brandname) ? seriesname
                        : brandname + seriesname;
            }
        }
        return mBrandSerie;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public int getSeriesid() {
        return seriesid;
    }

    public void setSeriesid(int seriesid) {
        this.seriesid = seriesid;
    }

    public String getSeriesname() {
        return seriesname;
    }

    public void setSeriesname(String seriesname) {
        this.seriesname = seriesname;
    }

    public void setSpecid(int specid) {
        this.specid = specid;
    }

    public String getSpecname() {
        // Replaces a null name with an empty string in the field itself. Later reads, including
        // toString, then see "" instead of null.
        if (null == specname) {
            specname = "";
        }
        return specname;
    }

    public void setSpecname(String specname) {
        this.specname = specname;
    }

    public String getCarimg() {
        // Reads the screen width from the application singleton on every call, so
        // MyApplication.getInstance() must already be set up.
        if (MyApplication.getInstance().screenWidth < 1440) {
            return carimg;
        } else {
            // 宽屏使用 "/m" 尺寸的图片地址
            if (this.carimg_s == null) {
                if (!TextUtils.isEmpty(this.carimg))
                    carimg_s = this.carimg.replace("/l", "/m");
                else
                    carimg_s = this.carimg;
            }
            return carimg_s;
        }
    }

    public void setCarimg(String carimg) {
        this.carimg = carimg;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }

    public void setIsdriving(int isdriving) {
        this.isdriving = isdriving;
    }

    public void setIsverified(int isverified) {
        this.isverified = isverified;
    }

    public String datetime;

    @Override
    public String toString() {
        // Reads fields directly, so it shows the raw carimg rather than the URL chosen by
        // getCarimg.
        return "CarEntity [carnum=" + carnum + ", brandid=" + brandid
                + ", brandname=" + brandname + ", seriesid=" + seriesid
                + ", seriesname=" + seriesname + ", specid=" + specid
                + ", specname=" + specname + ", carimg=" + carimg
                + ", isfavorite=" + isfavorite + ", isdriving=" + isdriving
                + ", isverified=" + isverified + ", datetime=" + datetime + "]";
    }

}
