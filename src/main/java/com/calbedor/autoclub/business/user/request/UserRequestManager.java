package com.calbedor.autoclub.business.user.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.bean.UserMoreInfoResultEntity;
import com.calbedor.autoclub.business.club.bean.TopicEntity;
import com.calbedor.autoclub.business.user.bean.ClubReplyEntity;
import com.calbedor.autoclub.business.user.bean.GenxinSettingEntity;
import com.calbedor.autoclub.business.user.bean.NewMessageEntity;
import com.calbedor.autoclub.business.user.bean.UserIntegrationEntity;
import com.calbedor.autoclub.common.bean.CommonEntity;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.bean.ListDataResult;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.request2.NetCallback;

import java.util.List;

public class UserRequestManager {
	
	/**
	 * 获取车主论坛话题列表
	 * 
	 * @param context
	 * @param memberId
	 * @param keyWord
	 * @param pageIndex
	 * @param pageSize
	 * @param isAll
	 * @param isCache
	 * @param isSave
	 * @throws ApiException
	 */
	public ListDataResult<TopicEntity> getOwnerTopicList(Context context,String memberId,
			String keyWord, int pageIndex, int pageSize, int isAll,
			boolean isCache, boolean isSave) throws ApiException {
		OwnerTopicListRequest topicListReq = new OwnerTopicListRequest(context,memberId,keyWord,
				pageIndex, pageSize, isAll,isSave);
		return (ListDataResult<TopicEntity>) topicListReq.request(isCache,isSave);
	}

	/**
	 * 获取车主论坛回复列表
	 * 
	 * @param context
	 * @param memberId
	 * @param uc_ticket
	 * @param pageIndex
	 * @param pageSize
	 * @param isCache
	 * @param isSave
	 * @throws ApiException
	 */
	public ListDataResult<ClubReplyEntity> getOwnerClubReplyList(
			Context context, int memberId, String uc_ticket, int pageIndex,
			int pageSize, boolean isCache, boolean isSave)
			throws ApiException {
		OwnerClubReplyListRequest clubReplyListReq = new OwnerClubReplyListRequest(
				context, memberId, uc_ticket, pageIndex, pageSize, isSave);
		return (ListDataResult<ClubReplyEntity>) clubReplyListReq.request(isCache,isSave);
	}

	public UserMoreInfoResultEntity getUserMoreInfo(Context context,
			int otherMemberId, String ticket, boolean isCache,
			boolean isSave) throws ApiException {
		UserInfoRequest request = new UserInfoRequest(
				MyApplication.getAppContext(), otherMemberId, ticket,
				isSave, null);
		return request.loadUserInfo(isCache,
				isSave);
	}

	/**
	 * 获取未读站内信个数
	 * 
	 * @throws ApiException
	 */
	public CommonEntity<List<NewMessageEntity>> getNewMessageCount(
			NetCallback callBack, String typeIds) throws ApiException {
		NewMessageCountRequest newMessageCountRequest = new NewMessageCountRequest(
				MyApplication.getInstance().getAppContext(), callBack, typeIds);
		return (CommonEntity<List<NewMessageEntity>>) newMessageCountRequest
				.executeCached(false, false);
	}

	public GenxinSettingEntity getGenxinSetting(Context context, int userid)
			throws ApiException {
		RegisterDeviceRequest request = new RegisterDeviceRequest(context,
				userid, null);
		return (GenxinSettingEntity) request
				.request(false, false);
	}

	public CommonResultEntity getCommonResult(Context context, int userid)
			throws ApiException {
		UnregisterDeviceRequest request = new UnregisterDeviceRequest(context,
				userid, null);
		return (CommonResultEntity) request.request(
				false, false);
	}

	/**
	 * 用户积分值
	 */
	public UserIntegrationEntity getUserIntegration(Context context,
			String typeId, String objectId, NetCallback callBack)
			throws ApiException {
		UserIntegrationRequest request = new UserIntegrationRequest(context,
				typeId, objectId, null);
		return (UserIntegrationEntity) request
				.request(false, false);
	}

	private static UserRequestManager INSTANCE = new UserRequestManager();

	public static synchronized UserRequestManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new UserRequestManager();
		}
		return INSTANCE;
	}

}
