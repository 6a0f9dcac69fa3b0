/*
 * Holds one page of the private letter friend list along with the page and row totals, the overall
 * unread count and its own returncode.
 */
package com.calbedor.autoclub.business.user.privateletter;

import com.calbedor.autoclub.common.bean.BaseEntity;

import java.util.ArrayList;

/**私信列表数据实体
 * 
 */
public class PrivateLetterUserListEntity extends BaseEntity {
    //返回码
    private int returncode;
    
	/** 总页数 */
	private int pageCount;
	
	/** 好友总个数 */
	private int rowCount;
	
	/** 新短信总个数 */
	private int totalunread;
	
	/** 私信好友列表 */
	private ArrayList<PrivateLetterUserEntity> privateletterList = 
			new ArrayList<PrivateLetterUserEntity>();

    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getTotalunread() {
        return totalunread;
    }

    public void setTotalunread(int totalunread) {
        this.totalunread = totalunread;
    }

    /**
     * Returns the live list, which starts empty, so it is never null unless setPrivateletterList
     * was given null.
     */
    public ArrayList<PrivateLetterUserEntity> getPrivateletterList() {
        return privateletterList;
    }

    public void setPrivateletterList(ArrayList<PrivateLetterUserEntity> privateletterList) {
        // Stores the caller's list reference without copying it, so later changes the caller makes
        // show through the getter.
        this.privateletterList = privateletterList;
    }
	
}
