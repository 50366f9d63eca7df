package app.core;

/**
 * 接口管理 java 类
 */
public interface ApiEndpoints {
    /**
     * 后台接口公用地址
     */
    String YIZHAN_HOST = "https://station.example";
    String YIZHAN_HOST_ALT = "https://station.example";

    /**
     * h5页面公用地址
     */
    String ACTYZ_HOST = "http://activity.example";

    /**
     * mobile接口通用地址
     */
    String MOBILE_API_BASE_URL = "https://station.example/api/mobile/";

    /**
     * 语音接口公用地址
     */
    String AUDIO_BASE_URL = "https://station.example/Public/audio/";
    /**
     * 意见反馈
     */
    String USER_OPINION_PATH = "opinion/userOpinion";
    /**
     * 获取意见反馈
     */
    String GET_COMMENT_PATH = "comment/getComment";
    /**
     * 意见列表
     */
    String USER_COMMENT_PATH = "comment/userComment";
    /**
     * 判断是否重点区域，并返回建议数量
     */
    String STAGE_JUDGE_ZTO_PATH = "stage/judgeZto";
    /**
     * 非站点信息列表
     */
    String STAGE_LABELS_PATH = "stage/labels";
    /**
     * 站点分配分拨中心选择
     */
    String STAGE_BDS_AND_LABELS_PATH = "stage/bdsandlabels";

    /**
     * 微信扫码用接口
     */
    String USER_GET_WX_PATH = "user/getWx";

    /**
     * 升级时检测版本号
     */
    String CHECK_UPDATE_URL = YIZHAN_HOST_ALT + "/api/mobile/open/checkupdate";


    /*****************************   message_path    ******************************/
    /**
     * 接收人记录
     */
    String RECORD_REPLY_TWO_LIST_PATH = "record/replyTwoList";

    /**
     * 系统公告
     */
    String SYSTEM_MESSAGE_LIST_PATH = "message/syslist";

    /**
     * 系统公告-已读
     */
    String MESSAGE_READ_NOTICE_PATH = "message/readnotice";

    /**
     * 轨迹记录
     */
    String MESSAGE_TX_LIST_PATH = "message/txList";
    /**
     * Holds exactly the text of MESSAGE_TX_LIST_PATH, so both names reach one route, equals cannot
     * tell them apart, and the two cannot both be case labels of one switch because the compiler
     * rejects the duplicate label.
     */
    String MESSAGE_TX_LIST_ALT_PATH = "message/txList";
    /**
     * 信息列表
     */
    String MESSAGE_LIST_PATH = "message/list";

    /**
     * 消息数量
     */
    String MESSAGE_COUNT_PATH = "message/count";

    /**
     * 消息统一提醒
     */
    String MESSAGE_SETTING_PATH = "message/setting";

    /*****************************   open_path    ******************************/
    /**
     * 扫码数量
     */
    String STAGE_COUNT_PATH = "stage/count";
    /**
     * Same value as STAGE_COUNT_PATH, with the same consequences for equals and switch;
     * STAGE_COUNT_V2_PATH below is the distinct stage/count_v2 route.
     */
    String STAGE_COUNT_ALT_PATH = "stage/count";

    /**
     * 扫码数量
     */
    String STAGE_COUNT_V2_PATH = "stage/count_v2";

    /**
     * 小程序配置数据
     */
    String OPEN_CONFIG_PATH = "open/config";

    /**
     * 快递信息列表
     */
    String KUAIDI_NEW_EXPRESS_LIST_PATH = "kuaidi/newExpressList";
    /**
     * 快递信息列表
     */
    String KUAIDI_NEW_ALL_LIST_PATH = "kuaidi/newAllList";
    /**
     * 短信数量
     */
    String SEND_MOBILE_LIST_PATH = "send/mobileList";
    /**
     * 短信数量
     */
    String SEND_ALL_MOBILE_LIST_PATH = "send/allMobileList";

    /**
     * 自定义url地址获取
     */
    String OPEN_POSTBACK_PATH = "open/postback";

    /**
     * 广告点击统计
     */
    String OPEN_BANNER_PATH = "open/banner";

    /**
     * 获取系统版本信息
     */
    String OPEN_VERSION_PATH = "open/version";

    /**
     * 获取自定义客服
     */
    String OPEN_CUSTOM_SERVICE_PATH = "open/customService";

    /**
     * 获取发布阶段配置
     */
    String OPEN_STAGE_CONFIG_PATH = "open/stageConfig";
    /**
     * 获取发布阶段版本号
     */
    String OPEN_STAGE_VERSION_PATH = "open/stageversion";
    /**
     * 判断是否拦截错误号码
     */
    String OPEN_INTERCEPT_PATH = "open/intercept";

    /**
     * 是否是菜鸟的号码
     */
    String OPEN_IS_CAINIAO_PATH = "open/isCainiao";

    /**
     * 是否是 快手电子面单
     */
    String OPEN_IS_KUAISHOU_PACKAGE_PATH = "open/isKuaishouPackage";

    /**
     * 是否是 京东电子面单
     */
    String OPEN_IS_JD_PATH = "open/isJd";
    /**
     * 是否属于平台快递
     */
    String OPEN_IS_BELONG_PLATFORM_PATH = "open/isBelongPlatform";


    /**
     * 判断是否是 拼多多 或 拼多多 电子面单
     */
    String OPEN_IS_PDD_PATH = "open/isPdd";

    /**
     * 判断电子面单
     */
    String OPEN_IS_BYTEDANCE_PACKAGE_PATH = "open/isByteDancePackage";

    String OPEN_JT_TOKEN_PATH = "open/jtToken";

    /**
     * 小程序支付方式
     */
    String OPEN_GET_PAY_LIST_PATH = "open/getPayList";
    /**
     * h5是否有拦截号码
     */
    String OPEN_CHECK_INTERCEPT_PATH = "open/checkIntercept";
    /**
     * h5–––点击获取隐私单
     */
    String OPEN_CLICK_GET_PRIVATE_PATH = "open/clickGetPrivate";

    /**
     * h5–––扫码获取隐私单
     */
    String OPEN_SCAN_GET_PRIVATE_PATH = "open/scanGetPrivate";


    /*****************************   datasync_path    ******************************/
    /**
     * 获取运单号信息
     */
    String DATASYNC_GET_EXPRESS_PATH = "Datasync/getExpress";

    /**
     * 再次发送上传单号
     */
    String DATASYNC_SEND_AGAIN_PATH = "Datasync/sendAgain";

    /*******************************   jtcollection_path   ****************************************/
    /**
     * 智能电子面单
     */
    String COLLECTION_KUAISHOU_INFO_PATH = "collection/kuaishouInfo";

    /**
     * 智能电子面单编辑
     */
    String COLLECTION_KUAISHOU_EDIT_INFO_PATH = "collection/kuaishouEditInfo";

    /**
     * 智能电子面单
     */
    String COLLECTION_PDD_COLLECTION_INFO_PATH = "collection/pddCollectionInfo";
    /**
     * The PDD group holds four distinct routes, pddCollectionInfo, pddEditInfo, pddChangeStatus
     * and pddInfo; COLLECTION_PDD_INFO_PATH and COLLECTION_PDD_COLLECTION_INFO_PATH name different
     * routes, so the two INFO constants are not interchangeable.
     */
    String COLLECTION_PDD_EDIT_INFO_PATH = "collection/pddEditInfo";

    /**
     * Same collection/ prefix as the rest of this block; only the segment after the slash selects
     * the route, and its letter case must match exactly.
     */
    String COLLECTION_PDD_CHANGE_STATUS_PATH = "collection/pddChangeStatus";
    String COLLECTION_PDD_INFO_PATH = "collection/pddInfo";

    /**
     * 菜鸟面单
     */
    String COLLECTION_CAINIAO_COLLECTION_INFO_PATH = "collection/cainiaoCollectionInfo";
    /**
     * The CAINIAO group repeats the PDD pattern with four routes: cainiaoCollectionInfo above,
     * then cainiaoEditInfo, cainiaoChangeStatus and cainiaoInfo here.
     */
    String COLLECTION_CAINIAO_EDIT_INFO_PATH = "collection/cainiaoEditInfo";
    String COLLECTION_CAINIAO_CHANGE_STATUS_PATH = "collection/cainiaoChangeStatus";
    /**
     * collection/cainiaoInfo and collection/cainiaoCollectionInfo are different routes despite the
     * similar constant names.
     */
    String COLLECTION_CAINIAO_INFO_PATH = "collection/cainiaoInfo";

    /**
     * 智能电子面单
     */
    String COLLECTION_INFO_PATH = "collection/collectionInfo";
    /**
     * These routes carry no platform word in the segment, e.g. collection/editInfo against
     * collection/pddEditInfo and collection/cainiaoEditInfo.
     */
    String COLLECTION_EDIT_INFO_PATH = "collection/editInfo";
    String COLLECTION_CHANGE_STATUS_PATH = "collection/changeStatus";
    /**
     * Reading and writing use two routes that differ only in the get or set prefix of the segment.
     */
    String COLLECTION_GET_SIGN_TYPE_PATH = "collection/getSignType";
    String COLLECTION_SET_SIGN_TYPE_PATH = "collection/setSignType";

    /**
     *   京东电子面单
      */
    String COLLECTION_JD_INFO_PATH = "collection/jdInfo";
    /**
     * The JD group has three routes, jdInfo, jdEditInfo and jdChangeStatus, one fewer than the PDD
     * and CAINIAO groups, which also have a separate CollectionInfo route.
     */
    String COLLECTION_JD_EDIT_INFO_PATH = "collection/jdEditInfo";
    String COLLECTION_JD_CHANGE_STATUS_PATH = "collection/jdChangeStatus";

    /**
     * 用户信息
     */
    String COLLECTION_USER_DATA_INFO_PATH = "collection/userDataInfo";
    /* 获取拥有的面单列表 */
    String COLLECTION_EXPRESS_LIST_PATH = "collection/expressList";
    /* 获取拥有的面单列表 */
    String COLLECTION_EXPRESS_NEW_LIST_PATH = "collection/expressNewList";

    /**
     * 修改 快递称重打印距离 和 自动截屏打印距离 时显示
     */
    String COLLECTION_CHANGE_DAY_PATH = "collection/changCollDay";
    /**
     * The route text is collection/changPushMinute, with the same chang prefix as changCollDay in
     * COLLECTION_CHANGE_DAY_PATH, so a search for the word change in values finds neither; copy
     * the text letter for letter.
     */
    String COLLECTION_CHANGE_PUSH_MINUTE_PATH = "collection/changPushMinute";
    /*****************************   mmqddxx_path    ******************************/
    /**
     * 面单收单信息
     */
    String RECORD_CON_DETAILS_PATH = "record/conDetails";

    /**
     * 设置已经扫码
     */
    String RECORD_SEND_PATH = "record/send";

    /**
     * Lies in the record/ group with RECORD_CON_DETAILS_PATH and RECORD_SEND_PATH;
     * RECORD_REPLY_TWO_LIST_PATH near the top uses the same prefix.
     */
    String RECORD_GET_PHONE_PATH = "record/getPhone";

    /**
     * 多面单
     */
    String PICTURE_PACKAGE_PATH = "picture/package";

    /**
     * 赠送数量记录
     */
    String PICTURE_STAT_PATH = "picture/stat";

    /**
     * 检查快递公司数量
     */
    String PICTURE_CHECK_NUM_PATH = "picture/checkNum";

    /*****************************   user_path    ******************************/
    /**
     * 删除第三方模板
     */
    String DEL_THIRD_TEMP_PATH = "user/delThirdTemp";

    /**
     * 获取第三方模板
     */
    String GET_THIRD_TEMP_INFO_PATH = "user/getThirdTempInfo";

    /**
     * 刷新第三方模板
     */
    String LIST_THIRD_TEMP_PATH = "user/listThirdTemp";

    /**
     * 保存第三方模板接口
     */
    String SAVE_THIRD_TEMP_PATH = "user/saveThirdTemp";

    /**
     * 设置 门店助手临时标签
     */
    String SET_THIRD_TEMP_INFO_PATH = "user/setThirdTempInfo";


    /**
     * 关闭提示
     */
    String SET_CLOSE_PUSH_PATH = "user/setClosePush";

    /**
     * One of the user/set routes in this block; each is its own path, and none carries query
     * parameters in the constant itself.
     */
    String SET_VOICE_PATH = "user/setVoice";

    /**
     * 是否开启寄存件自动拍照上传服务
     */
    String SET_IN_STAGE_AUTO_PHOTO_PATH = "user/setInStageAutoPhoto";

    /**
     * 是否开启收件上传图片时不弹截屏
     */
    String SET_PHOTO_PULL_PATH = "user/setPhotoPull";

    /**
     * 是否隐藏公告
     */
    String SET_HIDE_NOTIFY_PATH = "user/setHideNotify";

    /**
     * user/setCuohao and user/setPull below join the other user/set routes; like them they are
     * plain paths with nothing appended.
     */
    String SET_CUOHAO_PATH = "user/setCuohao";

    String SET_PULL_PATH = "user/setPull";

    /**
     * 盗刷提醒设置
     */
    String SET_MOBILE_TIP_PATH = "user/setMobileTip";

    /**
     * 设置出站相似号码拦截
     */
    String SET_OUT_STAGE_SIMILAR_MOBILE_PATH = "user/setOutStageSimilarMobile";

    /**
     * 修改用户信息
     */
    String USER_CHANGE_PATH = "user/change";

    /**
     * 删除账号
     */
    String DEL_ACCOUNT_PATH = "user/delAccount";

    /**
     * 验证密码
     */
    String VERIFY_PASSWORD_PATH = "user/verifyPassword";

    /**
     * 修改密码
     */
    String USER_PASSWORD_PATH = "user/password";

    /**
     * A route under user/, not a field name: AppConstants.tokenKey holds the request field name
     * token, which is separate text.
     */
    String SET_TOKEN_PATH = "user/setToken";

    /**
     * art/list pairs by prefix with ART_INFO_PATH, which is art/info, near the end of the
     * interface.
     */
    String ART_LIST_PATH = "art/list";

    /**
     * 生成二台码链接
     */
    String CREATE_CODE_PATH = "user/createCode";

    /**
     * 获取用户信息
     */
    String USER_INFO_PATH = "user/info";

    /**
     * 切换小程序
     */
    String USER_SWITCH_INFO_PATH = "user/switchinfo";

    /**
     * 扣款流水
     */
    String USER_GET_BILL_PATH = "user/getBill";

    /**
     * An API path under user/; ACTYZ_INVITE_PAGE_URL below is a full page address on a different
     * host, ACTYZ_HOST.
     */
    String USER_INVITE_PATH = "user/invite";

    /**
     * 隐私单 订单匹配
     */
    String BDQ_LIST_PATH = "bdqlist/bdqList";

    /**
     * 隐私单 单个订单详细内容
     */
    String BDQ_TICKET_DETAIL_PATH = "bdqlist/ticketDetail";


    /**
     * send/again differs in prefix and segment from DATASYNC_SEND_AGAIN_PATH, which is
     * Datasync/sendAgain, so the two cannot be swapped.
     */
    String SEND_AGAIN_PATH = "send/again";

    /**
     * 获取vip更新时间
     */
    String VIP_SCAN_INFO_PATH = "vip/scanInfo";

    /**
     * 扫码接口增加使用记录
     */
    String VIP_CONSUME_SCAN_FREE_TIMES_PATH = "vip/consumeScanFreeTimes";

    /**
     * 触发动作
     */
    String SCORE_ROTATION_PATH = "score/rotation";

    /**
     * 验证是否签到
     */
    String SCORE_CHECK_SIGN_PATH = "score/chkSign";

    /**
     * 获取版本规则
     */
    String EDITION_PAGE_URL = YIZHAN_HOST + "/Public/vues/edition/index.html";

    String ACTYZ_INVITE_PAGE_URL = ACTYZ_HOST + "/Public/activity/invite.html?token=";

    /**
     * 签到积分
     */
    String SCORE_SIGN_PATH = "score/sign";

    /**
     * 周签到积分
     */
    String SCORE_SIGN_NEW_PATH = "score/signNew";

    /**
     * 周签到积分数据
     */
    String SCORE_WEEK_SIGN_LIST_PATH = "score/weekSignList";

    /**
     * 月签到积分
     */
    String SCORE_MONTH_SIGN_PATH = "score/monSign";

    /**
     * 积分商城首页
     */
    String SCORE_SHOP_PATH = "score/shop";
    /**
     * 积分兑换
     */
    String SCORE_EXCHANGE_PATH = "score/exchange";
    /**
     * 积分兑换
     */
    String SCORE_PANIC2_PATH = "score/panic2";

    /**
     * VIP订单列表
     */
    String ORDER_LIST_PATH = "order/list";

    /**
     * 打印报告
     */
    String ORDER_BUY_NUM_PATH = "order/buyNum";

    /**
     * 打印报告-小票
     */
    String ORDER_BUY_PICTURE_PATH = "order/buyPicture";

    /**
     * 创建充值订单
     */
    String ORDER_BUY_VIP_PATH = "order/buyVip";

    /**
     * 创建短信充值订单
     */
    String ORDER_BUY_SMS_PATH = "order/buySms";

    /**
     * 创建资金充值订单
     */
    String ORDER_BUY_MONEY_PATH = "order/buyMoney";

    /**
     * 资金流水
     */
    String ORDER_MONEY_LIST_PATH = "order/moneyList";

    /**
     * 资金充值记录
     */
    String ORDER_LIST_MONEY_RECHARGE_PATH = "order/listMoneyRecharge";

    /**
     * 积分商城首页
     */
    String ACTYZ_VIOLET_PAGE_URL = ACTYZ_HOST + "/Public/activity/violet.html?token=";

    /**
     * 人脸识别设置提交
     */
    String USER_AUTH_SET_PATH = "userAuth/set";

    /**
     * 人脸设置
     */
    String USER_AUTH_ALL_PATH = "userAuth/all";

    /**
     * 创建支付宝人脸识别url
     */
    String USER_AUTH_CREATE_ALIPAY_PATH = "userAuth/createAlipayAuth";

    /**
     * 获得支付宝人脸识别结果
     */
    String USER_AUTH_QUERY_ALIPAY_PATH = "userAuth/queryAlipayAuth";

    /**
     * 人脸识别设置提交
     */
    String USER_AUTH_NEW_PAGE_PATH = "userAuth/newAuthPage";

    /**
     * All userAuth/ routes share that prefix with a capital A; this one sits between
     * USER_AUTH_NEW_PAGE_PATH and the Volc config routes.
     */
    String USER_AUTH_H5_URL_PATH = "userAuth/getH5AuthUrl";

    /**
     * 获得火山引擎人脸设置
     */
    String USER_AUTH_VOLC_CONFIG_PATH = "userAuth/getVolcAuthConfig";

    /**
     * 上传火山引擎人脸设置
     */
    String USER_AUTH_UPLOAD_VOLC_TOKEN_PATH = "userAuth/uploadVolcAuthToken";

    /**
     * 登录接口
     */
    String AUTH_LOGIN_PATH = "auth/login";
    /**
     * 注册接口
     */
    String AUTH_REGISTER_PATH = "auth/register";
    /**
     * 退出登录
     */
    String AUTH_LOGOUT_PATH = "auth/logout";

    /**
     * 忘记密码接口
     */
    String AUTH_FORGOT_PATH = "auth/forgot";

    /**
     * 查询手机号码是否已注册
     */
    String AUTH_IS_MOBILE_OCCUPIED_PATH = "auth/isoccupymobile";

    /**
     * 完善用户身份信息
     */
    @Deprecated
    String AUTH_IMPROVE_PATH = "auth/improve";

    /**
     * 发送短信验证码登录
     */
    String AUTH_SMS_LOGIN_PATH = "auth/smslogin";

    /**
     * 完善用户身份信息，通过短信的方式验证
     */
    String AUTH_SMS_IMPROVE_PATH = "auth/smsimprove";


    /**
     * auth/subLogin uses the auth/ prefix, whereas the sub-account management routes further down
     * use subAccount/.
     */
    String AUTH_SUB_LOGIN_PATH = "auth/subLogin";


    /**
     * template/index begins the template/ group; several of its segments repeat the word template,
     * such as templateStick, addTemplate, templateInfo and deftTemplate, so copy each exactly.
     */
    String TEMPLATE_INDEX_PATH = "template/index";

    String TEMPLATE_STICK_PATH = "template/templateStick";

    /**
     * 添加名片
     */
    String TEMPLATE_ADD_PATH = "template/addTemplate";

    /**
     * 查看名片详情
     */
    String TEMPLATE_INFO_PATH = "template/templateInfo";

    /**
     * 删除模板或者名片
     */
    String TEMPLATE_DELETE_PATH = "template/delete";

    /**
     * 变更模板或者名片
     */
    String TEMPLATE_CHANGE_PATH = "template/change";

    /**
     * template/tempChange is a separate route from TEMPLATE_CHANGE_PATH, which is template/change.
     */
    String TEMPLATE_TEMP_CHANGE_PATH = "template/tempChange";
    /**
     * 变更默认名片/模板
     */
    String TEMPLATE_DEFT_PATH = "template/deftTemplate";

    /**
     * 获取默认名片/模板
     */
    String TEMPLATE_GET_DEFT_PATH = "template/getDeft";

    /**
     * 获得默认名片信息
     */
    String TEMPLATE_GET_DEFT_INFO_TWO_PATH = "template/getDeftInfoTwo";

    /**
     * 变更名片的状态接口
     */
    String TEMPLATE_STATUS_PATH = "template/status";

    /**
     * 保存 切换寄出时 名片/用户 修改的内容
     */
    String TEMPLATE_INFO_CHANGE_PATH = "template/templateInfoChange";


    /**
     * 获取未操作获得编辑器的快递数量
     */
    String NEWSTAGE_GET_ALL_PATH = "newstage/getAll";

    /**
     * 编辑器收件操作-折叠数据
     */
    String NEWSTAGE_EDIT_PULL_PATH = "newstage/editPull";

    /**
     * 编辑器收件操作-删除收件记录
     */
    String NEWSTAGE_REMOVE_PULL_PATH = "newstage/removePull";

    /**
     * 编辑器收件操作-留在本站点收件
     */
    String NEWSTAGE_CHANGE_PULL_PATH = "newstage/changePull";

    /**
     * 编辑器收件操作-复制多个站点
     */
    String NEWSTAGE_CHANGE_PULL_NUM_PATH = "newstage/changePullNum";

    /**
     * 获取编辑器上面展示数量
     */
    String NEWSTAGE_INDEX_PATH = "newstage/index";

    /**
     * 查询寄件详细信息
     */
    String STAGE_STAGE_INFO_PATH = "stage/stageInfo";

    /**
     * 统计异常包裹数量
     */
    String STAGE_SUB_LIST_PATH = "stage/subList";

    /**
     * 已揽收列表
     */
    String STAGE_LABEL_LIST_PATH = "stage/labelList";

    /**
     * 快递员信息
     */
    String STAGE_LABEL_INFO_PATH = "stage/labelInfo";

    /**
     * 添加 标签/快递员
     */
    String STAGE_LABEL_EDIT_PATH = "stage/labeledit";

    /**
     * 删除 标签/快递员
     */
    String STAGE_LABEL_DEL_PATH = "stage/labeldel";

    /**
     * stage/editlabel holds the same two words as STAGE_LABEL_EDIT_PATH, stage/labeledit, in
     * opposite order; they are different routes.
     */
    String STAGE_EDIT_LABEL_PATH = "stage/editlabel";

    /**
     * 查询是否有件
     */
    String STAGE_INDEX_PATH = "stage/index";

    /**
     * 获取物流信息
     */
    String STAGE_REF_LIST_PATH = "stage/refList";

    /**
     * 站点上架
     */
    String STAGE_SHELF_PATH = "stage/shelf";

    /**
     * 站点认领
     */
    String STAGE_CLAIM_PATH = "stage/claimStage";

    /**
     * 站点取消认领
     */
    String STAGE_REMOVE_CLAIM_PATH = "stage/removeClaim";

    /**
     * 站点下架
     */
    String STAGE_DELETE_SHELF_PATH = "stage/delshelf";

    /**
     * 站点最后一次上架
     */
    String STAGE_LAST_SHELF_PATH = "stage/lastshelf";

    /**
     * Some stage/ segments are all lower case, like yinfo, labeledit and delshelf, while others
     * use camel case, like stageInfo and labelList; copy the case exactly.
     */
    String STAGE_YINFO_PATH = "stage/yinfo";

    /**
     * 寄件打印
     */
    String STAGE_GET_SEND_INFO_PATH = "stage/getSendInfo";

    /**
     * 统计时间
     */
    String STAGE_TIMEPIECE_PATH = "stage/timepiece";

    /**
     * 阶梯报告
     */
    String STAGE_ALL_PATH = "stage/stageAll";

    /**
     * 获取收件或寄件快递信息
     */
    String NEWSEND_INFO_PATH = "newsend/info";

    /**
     * 获取发件箱未读件数
     */
    String NEWSEND_LIST_PATH = "newsend/list";

    /**
     * 获取发件信息
     */
    String NEWSEND_SEND_INDEX_PATH = "newsend/sendIndex";

    /**
     * 标记异常或者单号
     */
    String NEWSEND_REPLY_PATH = "newsend/reply";

    /**
     * 删除异常单号
     */
    String NEWSEND_DELETE_PATH = "newsend/del";

    /**
     * stage/addshelfno is lower case like delshelf and lastshelf, whereas STAGE_SHELF_PATH is just
     * stage/shelf.
     */
    String STAGE_ADD_SHELF_NO_PATH = "stage/addshelfno";

    /**
     * 快递查询
     */
    String KUAIDI_QUERY_PATH = "kuaidi/query";

    String SEND_ALL_INFO_PATH = "send/allInfo";
    String STAGE_SEND_MESSAGE_PATH = "stage/sendMessage";
    /**
     * Differs from STAGE_SEND_MESSAGE_PATH only by the scan prefix in the segment.
     */
    String STAGE_SCAN_SEND_MESSAGE_PATH = "stage/scanSendMessage";
    String SIGNFOR_GET_TIME_PATH = "signfor/getTime";
    String SIGNFOR_IS_PUSH_PATH = "signfor/isPush";
    String SIGNFOR_UNSIGN_LISTS_PATH = "signfor/unsignlists";
    String KUAISHOU_COLL_AGREE_PAGE_URL = "https://station.example/Public/help/kuaishou_coll_agree.html";
    String SIGNFOR_ADD_TIME_PATH = "signfor/addTime";
    String PRIVACY_PAGE_URL = "https://station.example/privacy.html";
    String USER_PRINT_TEMP_PATH = "user/printTemp";
    String STAGE_REFUSE_DEL_PATH = "stage/refusedel";
    String YZDDMC_BASE_URL = "https://station.example/Public/vues/yzddmc/";
    String YWTJ2_PAGE_URL_FORMAT = "https://station.example/Public/vues/ywtj2/index.html?token=%s";
    String BDQZQ_HELP_PAGE_URL = "https://station.example/Public/help/bdqzq.html";
    String SIGNFOR_DATA_LIST_PATH = "signfor/dataList";
    /**
     * Keeps the capital D of Datasync, like DATASYNC_GET_EXPRESS_PATH and
     * DATASYNC_SEND_AGAIN_PATH.
     */
    String DATASYNC_DATA_LIST_PATH = "Datasync/dataList";
    String RELEVANT_YLIST_PATH = "relevant/ylist";
    String RELEVANT_PROBLEM_PATH = "relevant/problem";
    String COLL_HELP_PAGE_URL = "https://station.example/Public/help/coll.html";
    String COLL_AGREE_PAGE_URL = "https://station.example/Public/help/coll_agree.html";
    String COLLECTION_HELP_PAGE_URL = "https://station.example/Public/help/collection.html";
    String STAGE_GET_LONG_LIST_PATH = "stage/getLongList";
    String SIGNFOR_BATCH_GROUP_SIGN_PATH = "signfor/batchgroupsign";
    String SIGNFOR_BATCH_SIGN_PATH = "signfor/batchSign";
    String RELEVANT_ILLEGALITY_INFO_PATH = "relevant/illegalityInfo";
    String SIGNFOR_UNSIGN_DETAIL_PATH = "signfor/unsigndetail";
    /**
     * Base URL ending in a slash, so a relative page can follow it; its host is written out rather
     * than taken from YIZHAN_HOST.
     */
    String H5_NEW_HD_BASE_URL = "https://station.example/h5newhd/";
    String SCAN_PRIVACY_PAGE_URL = "https://station.example/Public/privacy/scan.html";
    String SCAN_CALL_PRIVACY_PAGE_URL = "https://station.example/Public/privacy/scancall.html";
    String PICTURE_AGREEMENT_PAGE_URL = "https://station.example/Public/privacy/picture_agreement.html";
    @Deprecated
    String STAGE_EDIT_JRKBDS_OPEN_PATH = "stage/editjrkbdsopen";
    String VIDEO_PRINT_PAGE_URL = "https://station.example/Public/vues/videoPrint/index.html?type=";
    String CAINIAO_COLLECTION_PAGE_URL = "https://station.example/Public/help/cainiao_collection.html";
    /**
     * Same text as CAINIAO_COLLECTION_PAGE_URL, so both open the same page and equals cannot tell
     * them apart.
     */
    String CAINIAO_COLLECTION_ALT_PAGE_URL = "https://station.example/Public/help/cainiao_collection.html";
    String CAINIAO_COLL_AGREE_PAGE_URL = "https://station.example/Public/help/cainiao_coll_agree.html";
    String SYSTEM_NOTICE_PAGE_URL = "https://station.example/Public/vues/systemNotice/index.html";
    String VIDEO_YIZHAN_PAGE_URL = "https://station.example/Public/vues/video-yizhan/index.html";
    String PDD_COLL_AGREE_PAGE_URL = "https://station.example/Public/help/pdd_coll_agree.html";
    String STAGE_EDIT_INFO_PATH = "stage/editInfo";
    String CHARGE_DESC_PAGE_URL = "https://station.example/Public/h5_charge_desc.html";
    String JD_COLL_AGREE_PAGE_URL = "https://station.example/Public/help/jd_coll_agree.html";
    String BDQ_HELP_PAGE_URL = "https://station.example/Public/help/bdq.html";
    /**
     * Ends in ?id= for an id to be appended; the page name detial.html must be kept exactly as
     * written.
     */
    String VIDEO_DETAIL_PAGE_URL = "https://station.example/Public/vues/video-yizhan/detial.html?id=";
    String RECEIVE_PACKAGE_PATH = "receive/package";
    String NEW_HELP_PAGE_URL = "https://station.example/Public/help/new.html";
    String FAST_PUSH_PAGE_URL_FORMAT = "https://station.example/Public/help/fastPush.html?is_hide=%d";

    String YZBBGX_BASE_URL = (YIZHAN_HOST + "/Public/vues/yzbbgx/");
    String SUB_ACCOUNT_CHANGE_NICKNAME_PATH = "subAccount/changeNickname";
    String SUB_ACCOUNT_CHANGE_PASS_PATH = "subAccount/changePass";
    String SUB_ACCOUNT_CHANGE_SHARING_PATH = "subAccount/changeSharing";
    String SUB_ACCOUNT_ADD_PATH = "subAccount/add";
    /**
     * Uses the user/ prefix although it sits among the subAccount/ routes.
     */
    String SET_NEW_OLD_PATH = "user/setNewOld";
    String SUB_ACCOUNT_LIST_PATH = "subAccount/list";
    String SUB_ACCOUNT_DELETE_PATH = "subAccount/deleteSub";
    String STAGE_JUDGE_SHEET_PATH = "stage/judgeSheet";
    String WORK_INDEX_PATH = "work/index";

    /**
     * Both base URLs end in a slash so a page name can follow, and both spell out the host instead
     * of using YIZHAN_HOST.
     */
    String WXTZJC_BASE_URL = "https://station.example/Public/vues/wxtzjc/";
    String BDHYQMJC_BASE_URL = "https://station.example/Public/vues/bdhyqmjc/";
    String CANCELLATION_PAGE_URL = "https://station.example/Public/cancellation.html";
    /**
     * The linyu/ routes reuse the smslogin, register and forgot segments found under auth/ in
     * AUTH_SMS_LOGIN_PATH, AUTH_REGISTER_PATH and AUTH_FORGOT_PATH; only the prefix picks which
     * route is hit.
     */
    String LINYU_SMS_LOGIN_PATH = "linyu/smslogin";
    String LINYU_REGISTER_PATH = "linyu/register";
    String LINYU_FORGOT_PATH = "linyu/forgot";
    /**
     * The signtag/ group covers list, system list, add, delete and update segments; the delete
     * segment is dellSigntag with two l, as is customer/dellCustomer below, so copy it exactly.
     */
    String SIGNTAG_TAG_LIST_PATH = "signtag/tagList";
    String SIGNTAG_SYS_TAG_LIST_PATH = "signtag/sysTagList";
    String SIGNTAG_ADD_PATH = "signtag/addSigntag";
    String SIGNTAG_DELETE_PATH = "signtag/dellSigntag";
    String SIGNTAG_UPDATE_PATH = "signtag/updateSigntag";
    /**
     * customer/customer repeats the prefix as its segment; the fby routes in this group form a
     * separate set under the same prefix.
     */
    String CUSTOMER_PATH = "customer/customer";
    String CUSTOMER_FBY_INDEX_PATH = "customer/fbyIndex";
    String CUSTOMER_FBY_CUSTOMER_LIST_PATH = "customer/fbyCustomerList";
    String CUSTOMER_FBY_CUS_LIST_PATH = "customer/fbyCusList";
    String CUSTOMER_DELETE_PATH = "customer/dellCustomer";
    String CUSTOMER_INFO_PATH = "customer/customerInfo";
    String CUSTOMER_FBY_ADD_PATH = "customer/fbyAddCustomer";
    String CUSTOMER_ADD_GROUP_PATH = "customer/addGroup";
    String CUSTOMER_CHANGE_GROUP_PATH = "customer/changeGroup";
    String CUSTOMER_FBY_CHANGE_PATH = "customer/fbyChange";
    /**
     * Upload routes differ only in the segment after upload/, e.g. ssmiandan, ymiandan and
     * srmiandan, all in lower case.
     */
    String UPLOAD_SS_MIANDAN_PATH = "upload/ssmiandan";
    String UPLOAD_Y_MIANDAN_PATH = "upload/ymiandan";
    String UPLOAD_SR_MIANDAN_PATH = "upload/srmiandan";
    String UPLOAD_Y_AVATAR_PATH = "upload/yavatar";
    String UPLOAD_IMG_PATH = "upload/img";
    String EXPRESS_INDEX_PATH = "express/index";
    String STAGE_CHANGE_PULL_INFO_PATH = "stage/changePullInfo";
    String STAGE_SET_NO_SEND_PATH = "stage/setNosend";
    String STAGE_REFUSE_INFO_PATH = "stage/refuseInfo";
    String SEND_LIST_PATH = "send/list";
    String ART_INFO_PATH = "art/info";
    /**
     * collection/collectionList joins the collection/ routes listed much earlier.
     */
    String COLLECTION_LIST_PATH = "collection/collectionList";
    String PAY_CREATE_PATH = "pay/create";
    /**
     * order/buyMoneyRecharge is a separate route from ORDER_BUY_MONEY_PATH, order/buyMoney, and
     * from ORDER_LIST_MONEY_RECHARGE_PATH, order/listMoneyRecharge.
     */
    String ORDER_BUY_MONEY_RECHARGE_PATH = "order/buyMoneyRecharge";
    @Deprecated
    String PAY_WX_ORDER_STATE_PATH = "pay/wxOrderState";
    @Deprecated
    String PAY_ALI_ORDER_STATE_PATH = "pay/aliOrderState";
    /**
     * score/signExchange is distinct from SCORE_EXCHANGE_PATH, score/exchange, and from the sign
     * routes score/sign and score/signNew.
     */
    String SCORE_SIGN_EXCHANGE_PATH = "score/signExchange";
    /**
     * The welfare/ routes taskList, useWelfare and taskCompleted are relative paths like the
     * others.
     */
    String WELFARE_TASK_LIST_PATH = "welfare/taskList";
    String WELFARE_USE_PATH = "welfare/useWelfare";
    String WELFARE_TASK_COMPLETED_PATH = "welfare/taskCompleted";
}
