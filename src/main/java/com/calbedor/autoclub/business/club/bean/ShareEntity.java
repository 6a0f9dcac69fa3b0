/*
 * Holds what is shared: title, content text, image URL and share URL. It also holds the kind of
 * page the content comes from, a callback function name for an H5 page, the share target chosen
 * now, and the list of targets to offer. Two nested enums give the page kinds and share targets.
 * Each has a display name and an int index, and static lookups map an index back to a constant or
 * its name.
 */
package com.calbedor.autoclub.business.club.bean;

import java.util.ArrayList;
import java.util.List;

public class ShareEntity {
	private String title;
	private String content;
	private String imageUrl;
	private String shareUrl;
	private ContentType contentType;
	/**
	 * Per its own comment, this names the JavaScript function an H5 page gives to be called back.
	 */
	private String jsCallbackFunc;//H5调用的js回调函数名
	/**当前的分享方式，分享到哪里*/
	private ShareType currentType;
	
	/**需要显示的分享设备*/
	private List<ShareType> shareTypes;
	
	/**
	 * Offers all five targets by default, in the order WEIXIN, WEIXINCRCLE, WEIBO, QQ, QZONE, and
	 * treats the content as TOPIC. currentType stays null until set.
	 */
	public ShareEntity(){
		shareTypes = new ArrayList<ShareEntity.ShareType>();
		shareTypes.add(ShareType.WEIXIN);
		shareTypes.add(ShareType.WEIXINCRCLE);
		shareTypes.add(ShareType.WEIBO);
		shareTypes.add(ShareType.QQ);
		shareTypes.add(ShareType.QZONE);
		contentType = ContentType.TOPIC;
	}

	public List<ShareType> getShareTypes() {
		return shareTypes;
	}

	public void setShareTypes(List<ShareType> shareTypes) {
		this.shareTypes = shareTypes;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public String getJsCallbackFunc() {
		return jsCallbackFunc;
	}

	public void setJsCallbackFunc(String jsCallbackFunc) {
		this.jsCallbackFunc = jsCallbackFunc;
	}

	public ShareType getCurrentType() {
		return currentType;
	}

	public void setCurrentType(ShareType currentType) {
		this.currentType = currentType;
	}

	/**
	 * Index values are 1, 2 and 99, so lookups by index must use these numbers, not ordinal().
	 */
	public enum ContentType {
		TOPIC("帖子最终页", 1),
		EVENT("活动最终页", 2),
		HTML5("HTML5", 99);

		ContentType(String value, int id) {
			this.name = value;
			this.index = id;
		}

		private String name;
		private int index;

		public String getName() {
			return name;
		}

		/**
		 * Each enum constant is a single instance, so this setter, like setIndex, changes the
		 * constant for the whole process.
		 */
		public void setName(String name) {
			this.name = name;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}


		/**
		 * Does a linear scan over values(). For example 99 gives the name of HTML5, and any
		 * unmatched index, such as 3, gives null.
		 */
		public static String getName(int type) {
			for (ContentType contentType : ContentType.values()) {
				if (contentType.getIndex() == type) {
					return contentType.name;
				}
			}
			return null;
		}

		/**
		 * Returns the ContentType whose index matches, or null when none does.
		 */
		public static ContentType getShareTypeById(int id) {
			for (ContentType contentType : ContentType.values()) {
				if (contentType.getIndex() == id) {
					return contentType;
				}
			}
			return null;
		}
	}
	
	/**
	 * Indexes run from 1 to 5, in declaration order, so here the index equals ordinal() + 1.
	 */
	public enum ShareType {
		QQ("QQ", 1), 
		QZONE("QQ空间", 2), 
		WEIBO("微博", 3), 
		WEIXIN("微信", 4), 
		WEIXINCRCLE("微信朋友圈", 5);

		ShareType(String value, int id) {
			this.name = value;
			this.index = id;
		}


		private String name;
		private int index;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}



		/**
		 * Returns the display name for an index 1 to 5, for example 3 gives WEIBO's name. Any
		 * other value gives null.
		 */
		public static String getName(int type) {
			for (ShareType shareType : ShareType.values()) {
				if (shareType.getIndex() == type) {
					return shareType.name;
				}
			}
			return null;
		}

		/**
		 * Returns the constant for the index, for example 4 gives WEIXIN, or null when the index
		 * is outside 1 to 5.
		 */
		public static ShareType getShareTypeById(int id) {
			for (ShareType shareType : ShareType.values()) {
				if (shareType.getIndex() == id) {
					return shareType;
				}

			}
			return null;
		}
	}
	
	

}
