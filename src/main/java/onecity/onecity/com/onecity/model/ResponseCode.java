package onecity.onecity.com.onecity.model;

//这是返回时固定的字段
public interface ResponseCode {
     /**
      * Codes are held as strings, so compare them with equals, not ==.
      */
     String SUCCESS = "0";// 成功
     String Code2 = "10001";// 手机号未注册
     String Code3 = "10002";// 请输入有效手机号、6-10位有效密码
     String Code4 = "10003";// 昵称已存在
     String Code5 = "10004";// 手机号已注册
     String Code6 = "10005";// 系统异常或者验证码错误
     String Code7 = "10006";// 密码错误
     String Code8 = "20001";// 用户未登录或帐号异常
     String Code9 = "20002";// 身份证已被绑定
     /**
      * Numeric twin of Code9, for comparing against an int code.
      */
     int Code30 = 20002;
     String Code10 = "20003";// 身份证不正确，请重新输入
     String Code11 = "20008";// 此关注对象已被其他人添加
     String Code12 = "20010";// 无法更新其他用户电子围栏
     String Code13 = "20011";// 信息不能为空
     String Code14 = "20012";// 登陆密码不能为空
     String Code15 = "20013";// 已关注
     String Code16 = "20014";// 关注对象不存在，请查询重新输入
     String Code17 = "20005";//SIM卡尚未录入
     String Code18 = "20004";//该手机号已绑定
     /**
      * Same value as Code28, just as Code8 equals Code29, so a matched value alone cannot tell
      * which meaning applies.
      */
     String Code19 = "-3";//该用户尚未注册,请重新登录。
     String Code20 = "-4";//提交失败,请重新同步
     String Code21 = "-39";//所在区域还没有划分大队,请联系客服。
    String Code22 = "20016"; //typeID修改错误
    String Code23 = "20017"; //区域内有该区域的电子围栏
    String Code24 = "20018"; //区域内不能有其他区域的电子围栏
    String Code25 = "20019"; //详细地址绑定数量已超限
    String Code26 = "20020"; //资源系统账户不存在
    String Code27 = "-14"; //提交危险源出错。
    String Code28 = "-3"; //提交危险源出错。
    String Code29 = "20001";// 您尚未登录

}
