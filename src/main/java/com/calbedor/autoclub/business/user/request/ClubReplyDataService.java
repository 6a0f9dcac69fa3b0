/*
 * Wraps the user-centre data requests behind one shared instance, so callers get parsed entities
 * from a single call. Each method builds a request object from the caller's arguments and runs it
 * synchronously through request or loadUserInfo. It then casts the returned Object to the type
 * that request's parser produces. The two list methods pass isCache and isSave through, and isSave
 * also reaches the request constructor so that parsing writes the raw response into HttpCacheDb.
 * The remaining methods call request(false, false), so they neither read nor write the cache.
 */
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
import com.calbedor.autoclub.common.http.RequestCallback;

import java.util.List;

/**
 * 回帖相关的数据接口。
 * 
 * 
 */
public class ClubReplyDataService {

    /**
     * Created when the class loads, so getInstance normally returns this object without building a
     * new one.
     */
    private static ClubReplyDataService instance = new ClubReplyDataService();

    /**
     * Synchronized so that concurrent first calls cannot each see null and create separate
     * instances.
     */
    public synchronized static ClubReplyDataService getInstance() {
        if (instance == null) {
            instance = new ClubReplyDataService();
        }
        return instance;
    }

    /**
     * 
     * @param context
     * @param memberId
     * @param keyWord
     * @param pageIndex
     * @param pageSize
     * @param isAll
     * @param isCache 是否读取缓存
     * @param isSave 是否保存到缓存
     * @return
     * @throws ApiException
     */
    public ListDataResult<TopicEntity> getTopicList(Context context,String memberId,String keyWord, int pageIndex, int pageSize, int isAll,boolean isCache,boolean isSave) throws ApiException{
        // isSave is passed twice: as the constructor's cacheResult, which makes parseTopicList
        // store the raw JSON under the request name, and to request. The cast matches the
        // ListDataResult<TopicEntity> that parse returns.
        OwnerTopicListRequest request = new OwnerTopicListRequest(context,memberId,keyWord,pageIndex,pageSize,isAll,isSave);
        return (ListDataResult<TopicEntity>) request.request(isCache, isSave);
    }
    
	/**
	 * 获取回帖列表
	 * @param memberId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 * @throws ApiException
	 */
    public ListDataResult<ClubReplyEntity> getClubReplyList(Context context,int memberId, String ticket, int pageIndex, int pageSize,boolean isCache,boolean isSave) throws ApiException {
    	// The reply list is requested by ticket, page index and page size. isSave again makes the
    	// parser overwrite the cached copy.
    	OwnerClubReplyListRequest request = new OwnerClubReplyListRequest(context,memberId,ticket,pageIndex,pageSize,isSave);
		return (ListDataResult<ClubReplyEntity>) request.request(isCache,isSave);
	}
	
    
    /**
     * 获取用户基本信息。
     * @param context
     * @param userId
     * @param ticket
     * @return
     * @throws ApiException
     */
    public UserMoreInfoResultEntity getUserMoreInfo(Context context, int userId,  String ticket,
            boolean isCache, boolean isSave) throws ApiException {
    	
    	// Builds the request with the application context rather than the Context argument, so the
    	// request does not hold the caller's context.
    	UserInfoRequest request = new UserInfoRequest(MyApplication.getAppContext(), userId,ticket, isSave, null);
        return request.loadUserInfo(isCache, isSave);
    }

    
    /**
     * 获取新站的新消息
     * @param callback
     * @param typeId
     * @return
     * @throws ApiException
     */
    public CommonEntity<List<NewMessageEntity>> getNewMessageCount( RequestCallback callback,String typeId) throws ApiException {
    		// The context is taken from the application, so callers only supply the callback and
    		// the type ids string.
    		Context context = MyApplication.getInstance2().getAppContext();
            UserNewMessageCountRequest request = new UserNewMessageCountRequest(context, callback, typeId);
    	// Both flags false: the count is always fetched live and never stored, although the
    	// request defines a cache key.
    	return (CommonEntity<List<NewMessageEntity>>)request.request(false, false);
    }
    

    /**
     * 获取更新频率
     * @param context
     * @param memberId
     * @return
     * @throws ApiException
     */
    public GenxinSettingEntity getGenxinSetting( Context context,int memberId) throws ApiException {
            // Both flags false, so the result comes straight from the server.
            RegisterDeviceRequest request = new RegisterDeviceRequest(context, memberId, null);
    	return (GenxinSettingEntity) request.request(false, false);
    }
    
    
	/**
	 * 注销推送
	 * @param memberId
	 * @return
	 * @throws ApiException
	 */
    public CommonResultEntity unregisterDevice( Context context, int memberId) throws ApiException {
            UnregisterDeviceRequest request = new UnregisterDeviceRequest(context,memberId, null);
    		return (CommonResultEntity)request.request(false,false);
    }

    /**
     * 获取用户积分
     * @param context
     * @param objectId
     * @return
     * @throws ApiException
     */
    public UserIntegrationEntity getUserIntegration(Context context,String typeId,String objectId,RequestCallback callback) throws ApiException{
    	// The callback argument is not forwarded; the request is built with null, and the result
    	// is returned directly.
    	UserIntegrationRequest request = new UserIntegrationRequest(context, typeId, objectId, null);
    	return (UserIntegrationEntity) request.request(false, false);
    }

}
