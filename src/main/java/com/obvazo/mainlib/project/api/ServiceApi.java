package com.obvazo.mainlib.project.api;

import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.imlib.chat.bean.CounselorUserInfoDetailBean;
import com.obvazo.imlib.chat.bean.MessageListBean;
import com.obvazo.mainlib.bean.AppVisionBean;
import com.obvazo.mainlib.bean.ChatRoomBean;
import com.obvazo.mainlib.bean.CompanyBean;
import com.obvazo.mainlib.bean.FamilyPolicyInfoBean;
import com.obvazo.mainlib.bean.MyFamilyDataBean;
import com.obvazo.mainlib.bean.NewNoticeBean;
import com.obvazo.mainlib.bean.NewsContentBean;
import com.obvazo.mainlib.bean.NoticeBean;
import com.obvazo.mainlib.bean.OrderBean;
import com.obvazo.mainlib.bean.OrderListBean;
import com.obvazo.mainlib.bean.PlanBean;
import com.obvazo.mainlib.bean.PolicyBean;
import com.obvazo.mainlib.bean.PolicyTypeBean;
import com.obvazo.mainlib.bean.StartAdvBean;
import com.obvazo.mainlib.bean.UserInfoDetailBean;
import com.obvazo.mainlib.bean.WarpClass;
import com.obvazo.mainlib.form.AddFamilyForm;
import com.obvazo.mainlib.form.FeedBackForm;
import com.obvazo.mainlib.form.LoginForm;
import com.obvazo.mainlib.form.PolicyForm;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 业务接口
 */

public interface ServiceApi {
    // 微信登录
    @GET("/api/user/wechatAuth")
    Flowable<GeneralEntity<UserInfoBean>> getWeChatAuth(@Query("code") String code);

    // 登录
    @POST("/api/user/appLogin")
    Flowable<GeneralEntity<UserInfoBean>> login(@Body LoginForm loginForm);

    // 短信验证码登录
    @POST("/api/user/smsLogin")
    Flowable<GeneralEntity<UserInfoBean>> loginByPhone(@Body LoginForm loginForm);

    // 发送验证码(登录)
    @GET("/api/user/sendSms")
    Flowable<GeneralEntity<Object>> sendSMS(@Query("mobile") String mobile);

    // 发送验证码(修改手机号)
    @GET("/api/user/info/sendSms")
    Flowable<GeneralEntity<Object>> sendSmsByChangePhone(@Query("mobile") String mobile);

    // 修改手机号
    @POST("/api/user/info/changeMobile")
    Flowable<GeneralEntity<Object>> changeMobile(@Body LoginForm loginForm);

    // 修改用户信息
    @POST("/api/user/info/update")
    Flowable<GeneralEntity> upDateUserInfo(@Body UserInfoBean userInfoBean);

    // 退出登录
    @POST("/api/user/logout")
    Flowable<GeneralEntity<Object>> logout();

    //获取APP版本信息
    @GET("/api/version/getVersion")
    Flowable<GeneralEntity<AppVisionBean>> getAppVision(@QueryMap Map<String, Integer> params);

    // 用户信息详情
    @GET("/api/user/info/userInfoDetail")
    Flowable<GeneralEntity<UserInfoDetailBean>> getUserInfoDetail();

    // 用户消息未读条数
    @GET("/api/notice/getNewNoticeCounts")
    Flowable<GeneralEntity<NewNoticeBean>> getNewNoticeCounts();

    // 保险公司列表
    @GET("/api/policy/getPolicyCompanyList")
    Flowable<GeneralEntity<Map<String, List<CompanyBean>>>> getCompanyList();

    // 保险险种列表
    @GET("/api/policy/getInsuranceTypeList")
    Flowable<GeneralEntity<List<PolicyTypeBean>>> getPolicyTypeList();

    // 添加保单
    @POST("/api/policy/createPolicy")
    Flowable<GeneralEntity<Object>> addPolicy(@Body PolicyForm policyForm);

    // 编辑保单
    @POST("/api/policy/updatePolicy")
    Flowable<GeneralEntity<Object>> updatePolicy(@Body PolicyForm policyForm);

    // 添加反馈信息
    @POST("/api/feedback/add")
    Flowable<GeneralEntity<Object>> addFeedBack(@Body FeedBackForm feedBackForm);

    // 获取我的状况各类数据
    @GET("/api/family/getFamilyData")
    Flowable<GeneralEntity<MyFamilyDataBean>> getFamilyData();

    // 获取成员保险详情
    @GET("/api/policy/getPolicyInfo")
    Flowable<GeneralEntity<List<PolicyBean>>> getPolicyList(@Query("customerMemberId") int customerMemberId);

    // 家庭成员保险统计数据分析
    @GET("/api/family/getPolicyInfo")
    Flowable<GeneralEntity<List<FamilyPolicyInfoBean>>> getFamilyPolicyInfo(@Query("customerMemberId") int customerMemberId);

    // 获取保单详情
    @GET("/api/policy/getPolicyDetail")
    Flowable<GeneralEntity<PolicyBean>> getPolicyDetail(@Query("policyId") String policyId);

    // 新建成员信息
    @POST("/api/policy/createCustomerMember")
    Flowable<GeneralEntity<Object>> addFamily(@Body AddFamilyForm addFamilyForm);

    // 删除成员信息
    @GET("/api/policy/deleteCustomerMember")
    Flowable<GeneralEntity<Object>> deleteFamily(@Query("customerMemberId") int customerMemberId);

    // 编辑成员信息
    @POST("/api/policy/updateCustomerMember")
    Flowable<GeneralEntity<Object>> updateFamily(@Body AddFamilyForm addFamilyForm);

    // 保险快讯列表
    @GET("/api/family/getContentList")
    Flowable<GeneralEntity<List<NewsContentBean>>> getNewsContentList(@Query("type") int type);

    // 保险消息列表
    @GET("/api/notice/getNoticeList")
    Flowable<GeneralEntity<NoticeBean>> getNoticeList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    // 订单列表
    @GET("/api/order/getOrder")
    Flowable<GeneralEntity<OrderListBean>> getOrder(@QueryMap Map<String, Integer> params);

    // 订单详情
    @GET("/api/order/getOrderInfo")
    Flowable<GeneralEntity<OrderBean>> getOrderInfo(@Query("orderId") String orderId);

    // 获取支付链接
    @GET("/api/order/getPayLink")
    Flowable<GeneralEntity<Object>> getPayOrder(@Query("orderId") String orderId);

    // 退出日志收集
    @GET("/api/appExit/logCollect")
    Flowable<GeneralEntity<Object>> getLogCollect(@QueryMap Map<String, String> params);

    //启动页广告
    @GET("/v1/common/adv/list/positionId/{positionId}/platformId/2")
    Flowable<GeneralEntity<List<StartAdvBean>>> getStartAdv(@Path("positionId") int positionId);

    /**
     * ========================================= IM ==========================================
     */

     //创建运营聊天群
    @POST("/api/chat/createOperateChatRoom")
    Flowable<GeneralEntity<Object>> createOperateChatRoom();

    //获取顾问群聊
    @GET("/api/chat/getCounselorChatList")
    Flowable<GeneralEntity<List<ChatRoomBean>>> getCounselorChatList();

    //获取顾问详细资料
    @GET("/api/counselor/app/getCounselorInfo")
    Flowable<GeneralEntity<CounselorUserInfoDetailBean>> getCounselorInfoDetail(@Query("counselorId")String counselorId);

    //分配顾问
    @POST("/api/chat/createCounselorRoom")
    Flowable<GeneralEntity<CounselorUserInfoDetailBean>> allocCounselor(@Body Map<String, Integer> params);

    //获取最后一条消息
    @GET("/api/chat/getLastMsgByUserId")
    Flowable<GeneralEntity<MessageListBean>> getLastMsgByUserId();

    //获取计划书列表信息
    @GET("/api/counselor/app/getPlanInfo")
    Flowable<GeneralEntity<WarpClass<PlanBean>>> getPlanInfo(@Query("userId") String userId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);
}
