package onecity.onecity.com.onecity.model;

/**
 * 描述:网络请求参数
 */
public interface API {
    /**
     * Interface fields are implicitly public static final, and every URL here is a compile-time
     * constant built by concatenation.
     */
    String BaseUrl = "https://cityapi.example";
    /**
     * This ends with "/", so anything appended to it must not begin with one.
     */
    String BaseUrlForNew = "https://cityapi.example/onecity/";
    /**
     * Same host as BaseUrl, but a separate constant, so the "/onecity/v2/..." endpoints can be
     * moved without touching the rest.
     */
    String BaseUrl_NOS = "https://cityapi.example";
    String SportBaseUrl = "https://cityapi.example/motion-service/v1";

    // 一个城接口
    String RemoteUrl = BaseUrl + "/onecity-api/v1";// 原版一个城API
    String RemoteUrl2 = BaseUrl + "/onecity-api/v2";// 一个城API
    String RemoteUrldefece = BaseUrl + "/onecity/v1";// 老版本的防溺水
    String Securitysmoke = BaseUrl + "/onecity/smoke/v1";// 烟感

    //能源接口
    String UpdateCardState = RemoteUrl2 + "/updateBuckleState";//修改手环状态,即：解绑
    String UpdateBuckleState = RemoteUrl + "/updateBuckleState";//修改手环状态,即：解绑
    String GetBuckleList = RemoteUrl + "/getBuckleList";//获取手环列表
    String GelAllCard = RemoteUrl2 + "/getBuckleList";//获取所有手环

    //中间大段的防溺水和手环接口
    String UploadLocation = SportBaseUrl + "/savePlace";// 上传user坐标情况
    /**
     * Ending in "/" means callers append further path segments. The same holds for the other v2
     * URLs that end in a slash.
     */
    String LoadWiseSupervisorsData = BaseUrl_NOS + "/onecity/v2/place/"; // 消防设备数据
    String BindAvoidLostCard = RemoteUrl2 + "/buckleBinding"; // 绑定防丢器
    String BindTrackCard = RemoteUrl2 + "/tranceBinding"; // 人绑定儿童轨迹卡
    String BindWiseDatas = BaseUrl_NOS + "/onecity/v2/device/wise/bind"; // 绑定消防设备
    String UploadPhotos = RemoteUrl2 + "/upload"; // 上传照片
    String GetPhotos = RemoteUrl2 + "/buckleImgs2"; // 获取照片
    String CurrentLocus = RemoteUrl + "/currentLocus"; // 现在的定位
    String HistoryLocus = RemoteUrl + "/historyLocus"; // 历史轨迹
    String NewHistoryLocus = BaseUrl + "/onecity/ebike/v1/showTrajectoryByTime"; // 历史轨迹 新接口
    String GETBOUNDTYPE = RemoteUrl + "/getBoundType"; // 获取自己所有已经绑定设备，按类型分类
    String CheckBound = RemoteUrl2 + "/getBoundType"; // 获取绑定设备的数量，按类型分类
    String IsidCard = RemoteUrl + "/isIDCard"; // 是否有绑定身份证；
    String IdCardAuthrity = RemoteUrl + "/idCardAuthrity"; // 是否当前用户可以绑定该身份证；
    String BuckleBinding = RemoteUrl + "/buckleBinding"; // 绑定仪器手环，
    String UpdateBuckle = RemoteUrl + "/updateBuckle"; // 修改手环信息；
    String IsLose = RemoteUrl + "/isLose"; // 是否丢失；
    String LoadWisePlaceData = BaseUrl_NOS + "/onecity/v2/user/"; // 消防设备地址

    //联网用户接口
    String SaveUserUrl = BaseUrl + "/unify-api";
    String RegistryUser = SaveUserUrl + "/registryUser";   //注册用户
    String SendVCode = SaveUserUrl + "/sendVCode";   //获取验证码
    String UpdateUserInfo = SaveUserUrl + "/updateUserInfo";   //更新用户信息 更新昵称、密码、md5等
    String UploadUserLogo = SaveUserUrl + "/uploadUserLogo";   //更新头像
    String Logout = SaveUserUrl + "/userLogout";   //退出登录
    String Checkuser = SaveUserUrl + "/checkuser";   //检查账号是否存在
    String Login = SaveUserUrl + "/checkUserLogin";   //检查登录
    String ForgetUserPwd = SaveUserUrl + "/forgetUserPwd";   //找回密码
    String CheckNickName = RemoteUrl2 + "/checkUniqueByAN";// 验证昵称是否重复

    //检查版本
    String CheckVersion = RemoteUrl + "/checkVersion";
    // 新一个接口版本
    String version = "v1"; //一个城版本
    String version2 = "v2"; //一个城版本
    //轮播图
    String LoaddingBanner = BaseUrl + "/onecity-api/v1/loaddingBanner";//启动页轮播图
    //防溺水登录注册的接口
    String New_Login = BaseUrl_NOS + "/onecity/v2/user/auth";//登录
    /**
     * New_LoginOut, forGetPwd, updateuserInfo, checkUser and getDangerHistory are the same string.
     * Only what callers append tells them apart.
     */
    String New_LoginOut = BaseUrl_NOS + "/onecity/v2/user/";//退出
    String Register = BaseUrl_NOS + "/onecity/v2/user";//注册
    String forGetPwd = BaseUrl_NOS + "/onecity/v2/user/";//忘记密码

    String smsSend = BaseUrl_NOS + "/onecity/v2/smscode";//获取验证码
    String updateUser = BaseUrl_NOS + "/onecity/v2/user";//修改用户信息包括密码


    String updateuserInfo = BaseUrl_NOS + "/onecity/v2/user/";//更新用户头像昵称
    String checkUser = BaseUrl_NOS + "/onecity/v2/user/";//验证用户是否存在

    String getDangerHistory = BaseUrl_NOS + "/onecity/v2/user/";//巡检记录


    //消防设备接口
    String UnBindevice = BaseUrl_NOS + "/onecity/v2/device/"; // 解除设备绑定
    String GetCURDevice = BaseUrl_NOS + "/onecity/v2/user/"; // 获取当前设备信息
    String UnBindCURDevice = BaseUrl_NOS + "/onecity/v2/wise/"; // 解除当前设备绑定

    //电子围栏接口
    String FindRangeStationByPoint = RemoteUrl2 + "/findRangeStationByPoint"; // 查询所在区域围栏
    String CheckIsLose = RemoteUrl2 + "/isLose"; // 查询是否丢失
    String CheckUpdata = BaseUrl_NOS + "/onecity/v2/app/oc/version"; // 查询更新信息
    String SetBuckleRail = RemoteUrl2 + "/setBuckleRail"; // 设置电子围栏
    String SubmitHydrant = BaseUrl + "/onecity/hydrant/v1/installHydrant"; //录入消防栓
    String SubmitVoltage = BaseUrl + "/onecity/lineSecurity/v1/installLineSecurity"; //录入线路安全设备

    //消防设备相机
    String DeletePhoto = RemoteUrl2 + "/removeBuckleImg2"; // 照片删除
    String SearchWISEdevice = BaseUrl + "/onecity/wise/v1/getWiseList"; // 获取消防设备
    String SearchSupervisor = BaseUrl + "/onecity/smoke/v1/getSupervisorList"; // 获取烟雾报警器
    String CommitWISEdeviceDetailsinfo = BaseUrl + "/onecity/wise/v1/updateSafetyInfo"; // 具体消防设备信息上报
    String GetWISEdeviceinfo = BaseUrl + "/onecity/wise/v1/getSafetyList"; // 获取消防设备信息：
    String GetWISEdeviceDetailsinfo = BaseUrl + "/onecity/wise/v1/getSafetyDetails"; // 获取消防设备详细信息
    String CommitJsonBean = BaseUrl + "/onecity/smoke/v1/addSafety"; // 上传绑定危险源
    String CommitNewJsonBean = BaseUrl_NOS + "/onecity/v2/device/bind"; // 上传绑定危险源
    //烟感注册推送ID
    String SecuritySmokeSendRegisionID = Securitysmoke + "/addRid"; // 上传推送唯一标示
    String SecuritySmokeDeleteRegisionID = Securitysmoke + "/deleteRid"; // 删除推送唯一标示
    String SecuritySmokegetHistoryInFo = Securitysmoke + "/alarmlog"; // 推送历史

    //历史巡检地址
    String GetExtinguisherInfo = BaseUrl_NOS + "/onecity/v2/patrol";//巡检记录
    //灭火器相关
    String Guwanzihua = BaseUrl + "/onecity/antique/v1/addAntique"; // 古玩字画上传
    String Xunjiantupian = BaseUrl + "/onecity/extinguisher/v1/uploadImage"; // 灭火器巡检提交图片
    String SubmitExtinguisher = BaseUrl + "/onecity/extinguisher/v1/submitExtinguisher"; // 灭火器巡检提交
    //检查手环是否绑定
    String IsBindBiBeiPhone = BaseUrl + "/onecity-api/v1/isBoundBuckle"; // 是否绑定了手机号
    String IsBindBiBeiMac = BaseUrl + "/onecity-api/v1/isBoundBuckleByMac"; // 是否绑定了MAC

    //未处理的危险源列表
    String UnprocessedTaskList = "http://test.cityapi.example/onecity/v2/";

    String getPhoneinfo = RemoteUrldefece + "/getPhoneInfo";
    String getAddrByMac = RemoteUrldefece + "/oneButtonAlarm/getAddrByMac";//拿最新的当前定位地址
    String oneButtonAlarm = RemoteUrldefece + "/oneButtonAlarm/updateOneButtonAlarmEndTime";//修改一键报警结束时间

}
