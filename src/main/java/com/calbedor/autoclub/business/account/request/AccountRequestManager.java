/*
 * Gathers account, favourite and followed-car server calls behind one shared object. Each method
 * builds a new request object from its arguments, starts it, and casts the returned object to the
 * result type that request produces. Most methods start the request with fetch(). getMoreInfo,
 * getCountries, bindMobile, checkCollectExist, checkLogin and createLoginCode call request(local,
 * cacheEnabled) instead, and changePassword calls execute() with a NetCallback. The only state
 * kept between calls is the shared instance, and every method passes its request's ApiException up
 * to the caller.
 */
package com.calbedor.autoclub.business.account.request;

import android.content.Context;

import com.calbedor.autoclub.MyApplication;
import com.calbedor.autoclub.business.account.bean.GetCountriesResultEntity;
import com.calbedor.autoclub.business.account.bean.PictureVerificationCodeResultEntity;
import com.calbedor.autoclub.business.account.bean.UserMoreInfoResultEntity;
import com.calbedor.autoclub.business.account.bean.UserRegisterResultEntity;
import com.calbedor.autoclub.common.bean.CommonResultEntity;
import com.calbedor.autoclub.common.bean.FocusCarResultEntity;
import com.calbedor.autoclub.common.exception.ApiException;
import com.calbedor.autoclub.common.http.RequestCallback;
import com.calbedor.autoclub.common.request2.NetCallback;

public class AccountRequestManager {

	/**
	 * Shared instance, created when the class is initialised; getInstance hands out this same
	 * object to every caller.
	 */
	private static AccountRequestManager instance = new AccountRequestManager();
	
	public static synchronized AccountRequestManager getInstance() {
		if (instance == null) {
			instance = new AccountRequestManager();
		}
		
		return instance;
	}
	
	/**
	 * RegisterRequest.parseResult returns a UserRegisterResultEntity, which matches this cast. A
	 * non-zero returncode arrives as returnCode and message on the entity rather than as an
	 * exception.
	 */
	public UserRegisterResultEntity registerAccount(Context context, 
			String nickName ,String password , int sex, String mobile, String validCode,
			RequestCallback callback)throws ApiException {
		return ((UserRegisterResultEntity) new RegisterRequest(context, 
				 nickName,  password ,  sex,  mobile,  validCode,callback).fetch());
	}
	
	/**
	 * 登录
	 * 
	 * @throws ApiException
	 */
	public UserRegisterResultEntity loginAccount(Context context, 
			String userName, String password, String validCode, int infoExpand, int infoClub,
			RequestCallback callback) throws ApiException {
		// The result is either a Gson-built entity (returncode 0) or an entity holding returnCode,
		// message and an OwnerEntity that may carry valideCode. infoExpand and infoClub are sent
		// to the server as decimal strings.
		return (UserRegisterResultEntity) new LoginRequest(context, 
				userName, password, validCode, infoExpand, infoClub, callback).fetch();
	}

	/**
     * 获取用户更多信息接口
     * 
     * @return
     * @throws ApiException
     */
    public UserMoreInfoResultEntity getMoreInfo(Context context, int memberId,RequestCallback callback)
            throws ApiException {
            // Started with request(false, false) rather than fetch(). MoreInfoRequest.parseResult
            // returns null when the body is null or when returncode is not exactly "0", so callers
            // must check for null before using the result.
            return ((UserMoreInfoResultEntity) new MoreInfoRequest(context, memberId,callback)
                    .request(false, false));
    }
	
	/**
	 * 获取图形验证码
	 * @param context
	 * @param callback
	 * @return
	 * @throws ApiException
	 */
	public PictureVerificationCodeResultEntity getPictureVerificationCode(
			Context context,RequestCallback callback) throws ApiException {
		return (PictureVerificationCodeResultEntity) new PictureVerificationCodeRequest(
				context, callback).fetch();
	}
	
	/**
	 * 获取短信验证码
	 * @param context
	 * @param phoneNum
	 * @param countryCode
	 * @param getType
	 * @param callback
	 * @return
	 * @throws ApiException
	 */
	public CommonResultEntity sendValidCode(Context context, String phoneNum, int countryCode, int getType,
			RequestCallback callback)throws ApiException {
		return ((CommonResultEntity) new SmsVerificationCodeRequest(context, 
				phoneNum, countryCode, getType, callback).fetch());
	}
	
	/**
	 * 第三方注册
	 * @param token
	 * @param openId
	 * @param userName 
	 * @param validCode
	 * @param mobile
	 * @param platformId 第三方平台代号
	 * @param expiresIn token过期时间
	 * @param callback
	 * @return
	 * @throws ApiException
	 */
	public UserRegisterResultEntity registerThirdParty(Context context, String token,
			String openId, String userName,String validCode,String mobile, 
			int platformId,String expiresIn,RequestCallback callback)throws ApiException {
		return ((UserRegisterResultEntity) new ThirdPartyRegisterRequest(context, 
				token, openId, userName,  validCode,mobile,platformId,expiresIn,callback).fetch());
	}
	
	/**
	 * 第三方登录
	 * @param openId
	 * @param platformId
	 * @param token
	 * @param position
	 * @param callback
	 * @return
	 * @throws ApiException
	 */

	public UserRegisterResultEntity loginThirdParty(Context context, String openId,
			int platformId, String token,int position,RequestCallback callback)throws ApiException {
		return ((UserRegisterResultEntity) new ThirdPartyLoginRequest(context, 
				openId, platformId, token, position, callback).fetch());
	}
	
	/**
	 * platformId is a String here, while registerThirdParty and loginThirdParty take it as an int.
	 */
	public UserRegisterResultEntity registerWithInfo(Context context, String loginCode,
			String userPwd, String platformId,String tokenSecret,String token, 
			String originalName, String openId, RequestCallback callback)throws ApiException {
		return ((UserRegisterResultEntity) new ThirdPartyBindRequest(context, 
				loginCode, userPwd, platformId,  tokenSecret,token,originalName,openId,callback).fetch());
	}

	public GetCountriesResultEntity getCountries(Context context,boolean local,boolean cacheEnabled,
			RequestCallback callback)throws ApiException {
		// This is the only method that forwards the caller's local and cacheEnabled flags to
		// request(). The other request(...) callers pass false for both.
		return ((GetCountriesResultEntity) new GetCountriesRequest(
				context, callback).request(local, cacheEnabled));
	}

	/**
	 * 绑定手机
	 * @param callback
	 * @param memberId
	 * @param mobile
	 * @param validCode 验证码
	 * @param validCodeType
	 * @param nationCode
	 * @return
	 * @throws ApiException
	 */
	public CommonResultEntity bindMobile(RequestCallback callback,
			int memberId, String mobile,
			String validCode, BindMobileRequest.ValidCodeType validCodeType,String nationCode)
			throws ApiException {
		// Takes no Context parameter and uses the application context instead, as bindUserName,
		// checkLogin, changePassword and createLoginCode also do.
		return ((CommonResultEntity) new BindMobileRequest(MyApplication.getAppContext(), 
				callback, memberId, mobile, validCode, validCodeType,nationCode).request(
						false, false));
	}
	
	public CommonResultEntity bindUserName(RequestCallback callback,String username,String uc_ticket) throws ApiException{
		
		// BindingUserNameRequest maps the body with Gson, so an empty or null body yields null
		// here instead of an entity.
		return ((CommonResultEntity) new BindingUserNameRequest(MyApplication.getAppContext(), 
				callback, username, uc_ticket).fetch());
		
	}
	
	/**
	 * 添加收藏
	 * 
	 * @param context
	 * @param callback
	 * @param typeId
	 * @param objId
	 * @param objTitle
	 * @param objUrl
	 * @param isNotice
	 * @param imgUrl
	 * @param subType
	 * @return
	 * @throws ApiException
	 */
	public CommonResultEntity addCollect(
			Context context, RequestCallback callback, int typeId,
			int objId, String objTitle, String objUrl, String isNotice, String imgUrl, String subType)
			throws ApiException {
		return (CommonResultEntity) new CollectRequest(
				context, callback, typeId, objId, objTitle, objUrl, isNotice, imgUrl, subType).fetch();
	}
	
	/**
	 * 查询是否已收藏
	 */
	public CommonResultEntity checkCollectExist(
			Context context, RequestCallback callback, int typeId, int memberId, int objId)
			throws ApiException {
		return (CommonResultEntity) new CollectExistRequest(
				context, callback, typeId, memberId, objId).request(false, false);
	}
	
	/**
	 * 取消收藏
	 */
	public CommonResultEntity cancelCollect( 
			Context context, RequestCallback callback, int typeId, int memberId, int favoriteId) 
			throws ApiException {
		return (CommonResultEntity) new CollectCancelRequest(
				context, callback, typeId, memberId, favoriteId).fetch();
	}
	
	/**
	 * 添加关注的车
	 */
	public FocusCarResultEntity focusCar(
			Context context, RequestCallback callback, String uc_ticket, 
			int brandId, int seriesId, int specId, int returnCarId) 
			throws ApiException{
		return (FocusCarResultEntity) new FocusCarRequest(
				context, callback, uc_ticket, brandId, seriesId, specId, returnCarId).fetch();
	}

	/**
	 * 取消关注的车
	 */
	public FocusCarResultEntity cancelFocusCar(
			Context context, RequestCallback callback, String ucTicket, int carNum)
			throws ApiException{
		return (FocusCarResultEntity) new FocusCarCancelRequest(
				context, callback, ucTicket, carNum).fetch();
	}
	
	/**
	 * 获取登录用户的论坛展示信息
	 */
	public CommonResultEntity checkLogin(RequestCallback callback) throws ApiException{
        MyApplication.getInstance();
        Context context = MyApplication.getAppContext();
        return (CommonResultEntity) new GetClubUserShowRequest(
                context, callback).request(false, false);
	}
	
	public CommonResultEntity changePassword(String mobile, String validCode, String newPassword,
			NetCallback callback) throws ApiException {
		// This is the only method that takes a NetCallback and starts its request with execute().
		// Its callback type therefore differs from every other method in this class.
		return (CommonResultEntity) new ModifyPasswordRequest(MyApplication.getAppContext(),
				mobile, validCode, newPassword, callback).execute();
	}

	public CommonResultEntity createLoginCode(String ticket, RequestCallback callback)
            throws ApiException {
	    Context  context= MyApplication.getAppContext();
        // On success the returned entity's simpleResult holds result.code, or an empty string when
        // result or code is absent. CreateLoginCodeRequest lowercases the whole body before
        // reading it.
        return (CommonResultEntity) new CreateLoginCodeRequest(context,ticket, callback).request(false, false);
    }
}
