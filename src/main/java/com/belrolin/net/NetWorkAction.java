/*
 * Maps each backend request to the path of its endpoint, which the networking code appends to the
 * base server address to build the request URL. Each constant pairs one call with a fixed path
 * string. OkHttpUtils reads that string when posting, compares it to decide whether to show a
 * progress dialog, and passes the constant back to the callback so one listener can tell its
 * requests apart. LOGIN, USERINFO and REGISTER also serve as keys for locally saved JSON data.
 */
package com.belrolin.net;

/**
 * Every path sits under /web/admin/api and is grouped by its next segment: account, home, goods,
 * show, order, order-two or pay.
 */
public enum NetWorkAction {
    /**
     * LOGIN is also a storage key for CommonUtils.savaJsonData; when the server reports the
     * session as invalid, OkHttpUtils writes an empty string under it, and likewise under USERINFO
     * and REGISTER.
     */
    LOGIN("/web/admin/api/account/login"), // 账户登录
    REGISTER("/web/admin/api/account/reg"),// 账户注册
    SEND_SMS("/web/admin/api/account/sendsms"),// 获取手机验证码
    USERINFO("/web/admin/api/account/getusersetinfo"), //  获取登录用户信息
    ABOUTUS("/web/admin/api/account/aboutus"),// 关于我们
    NEWAPP("/web/admin/api/home/newapp"), // 最新版本
    HOME("/web/admin/api/home/getgoodslist"), // 获取首页商品列表
    NEWHOME("/web/admin/api/home/getgoodslist2"), // 获取首页商品列表2
    KEYWORDS("/web/admin/api/goods/keywords"), // 获取搜索关键字
    SHOWHOMELIST("/web/admin/api/show/showlistindex"), // 花博首页花博列表
    SHOWLIST("/web/admin/api/show/showlist"), // 广场页面秀场列表
    OTHERSHOW("/web/admin/api/show/othersshow"), // 个人中心 - 他人秀场
    GETNEWSCATE("/web/admin/api/account/getnewscate"), // 获取新闻类型
    GETNEWSLIST("/web/admin/api/account/getnewslist"), // 获取新闻列表
    NEWGETNEWSLIST("/web/admin/api/account/getnewslist2"), // 新版获取新闻列表
    GETNEWSINFO("/web/admin/api/account/getnewsinfo"), // 获取新闻详情
    PERSONSHOW("/web/admin/api/show/personshow"), // 个人中心秀场/花博
    SHOWDEL("/web/admin/api/show/showdel"), // 删除秀场或花博
    GETSHOW("/web/admin/api/show/getshow"), // 获取秀场/花博详情
    SHOWCOMMENTLIST("/web/admin/api/show/showcommentlist"), // 获取秀场/花博下评论列表
    UPLOADSHOW("/web/admin/api/show/uploadshow"), // 上传秀场
    GETMSGLIST("/web/admin/api/account/getmsglist"), // 消息列表
    MSGINFO("/web/admin/api/account/msginfo"), // 消息详情
    GETTOKEN("/web/admin/api/account/gettoken"), // 二次账号登录
    SAVE_HEAD("/web/admin/api/account/saveuserhead"), // 更换头像
    SAVE_NICKNAME("/web/admin/api/account/saveusernickname"), // 修改昵称
    SAVE_REALNAME("/web/admin/api/account/saveuserrealname"), // 修改姓名
    SAVE_USERTEL("/web/admin/api/account/saveusertel"), // 修改手机号
    SAVE_USERSIGN("/web/admin/api/account/saveusersign"), // 修改个人签名
    SAVE_SEX("/web/admin/api/account/saveusersex"), // 修改性别
    GET_USERBODY("/web/admin/api/account/getuserbody"), // 获取用户房型参数
    SAVE_USERPAYPWD("/web/admin/api/account/saveuserpaypwd"), // 设置支付密码
    ADDRESS("/web/admin/api/account/address"), // 收货地址列表
    ADDRESS_ADD("/web/admin/api/account/addressadd"), // 添加收货地址
    ADDRESS_DEL("/web/admin/api/account/addressdel"), // 删除收货地址
    ADDRESS_EDIT("/web/admin/api/account/addressedit"), // 编辑收货地址
    MYFOCUS("/web/admin/api/account/myfocus"), // 关注列表
    MYFOLLOW("/web/admin/api/account/myfollow"), // 粉丝列表
    UPDATE_FOCUS("/web/admin/api/account/updatefocus"), // 关注/取消关注
    MY_COLLECT("/web/admin/api/account/mycollect"), // 我的收藏
    UPDATE_COLLECT("/web/admin/api/account/updatecollect"), // 取消收藏
    LIKEADD("/web/admin/api/show/likeadd"), // 秀场（花博）点赞/取消点赞
    COMMENTLIKE("/web/admin/api/show/commentlike"), // 秀场（花博）评论喜欢
    COMMENT("/web/admin/api/show/comment"), // 评论
    GOOD_SEARCH("/web/admin/api/goods/search"), // 关键字搜索商品
    CONDITION_SEARCH("/web/admin/api/goods/searchcondition"), // 条件搜索
    GOODS_INFO("/web/admin/api/goods/goodsinfo"), // 商品详情
    GOODSCOMMENTLIS("/web/admin/api/goods/goodscommentlist"), // 商品评论列表
    GOODSSELECT("/web/admin/api/goods/goodsselect"), // 组合选择列表
    GOODSSELECTS("/web/admin/api/goods/goodsselects"), // 套餐选择组
    ADDCART("/web/admin/api/goods/addcart"), // 添加购物车
    /**
     * NEWADDCART posts to order-two while ADDCART posts to goods; both carry the same description,
     * so the constant chosen, not the comment, decides the endpoint.
     */
    NEWADDCART("/web/admin/api/order-two/addcart"), // 添加购物车
    CARTLIST("/web/admin/api/goods/cartlist"), // 购物车列表
    CARTDEL("/web/admin/api/goods/cartdel"), // 删除购物车
    GETSTORE("/web/admin/api/goods/getstore"), // 获取门店
    /**
     * GOODSINFO differs from GOODS_INFO only by an underscore but targets order/goodsinfo rather
     * than goods/goodsinfo.
     */
    GOODSINFO("/web/admin/api/order/goodsinfo"), // 预约商品详情
    NOTREAD("/web/admin/api/order/notread"), // 修改已读的未读服务
    SELFLIST("/web/admin/api/order/selflist"), // 个人预约列表
    SELFDEL("/web/admin/api/order/selfdel"), // 删除个人预约
    SELFSEARCH("/web/admin/api/order/selfsearch"), // 个人预约详情
    SELFADD("/web/admin/api/order/selfadd"), // 预约一对一
    ORDERSAVE("/web/admin/api/order/ordersave"), // 确认预约
    ORDERPAY("/web/admin/api/pay/orderpay"), // 预约支付成功
    APPLY_JOIN("/web/admin/api/account/applyjoin"), // 申请加入领域
    MY_WALLET("/web/admin/api/account/getmywallet"), // 个人中心钱包
    MY_WALLETDETAIL("/web/admin/api/account/accountdetail"), // 提现明细
    INCOME_DETAIL("/web/admin/api/account/incomedetail"), // 佣金收支明细
    MY_WITHDRAW("/web/admin/api/account/withdraw"), // 提现
    USER_RECHARGE("/web/admin/api/account/userrecharge"), // 充值
    GOODS_MONEY("/web/admin/api/account/goodsmoney"), // 货币消费记录
    ORDER_LIST("/web/admin/api/order/orderlist"), // 用户预约记录
    STORORDER_LIST("/web/admin/api/order/storeorderlist"), // 门店订单记录
    SHAREORDER_LIST("/web/admin/api/order/shareorderlist"), // 合伙人订单列表
    ORDER_DETAIL("/web/admin/api/order/orderdetail"), // 预约详情调用接口
    ORDER_DETAILB("/web/admin/api/order/orderdetailb"), // 预约详情调用接口2
    TIME_SUBMIT("/web/admin/api/order/timesubmit"), // 上门时间更改
    PRETIME("/web/admin/api/order/pretime"), // 可预约时间查询
    /**
     * GETLOCATION and EXPRESSINFO share a description but post to different paths, getlocation and
     * expressinfo.
     */
    GETLOCATION("/web/admin/api/order/getlocation"), // 获取物流信息
    EXPRESSINFO("/web/admin/api/order/expressinfo"), // 获取物流信息
    ORDER_CANCEL("/web/admin/api/order/ordercancel"), // 取消订单
    ORDER_TAKEGOOD("/web/admin/api/order/takegoods"), // 确认收货
    ORDER_COMMENT("/web/admin/api/order/comment"), // 添加评论
    ORDER_MATERIAL("/web/admin/api/order/ordermaterial"), // 获取物料商品信息
    MY_INCOME("/web/admin/api/account/myincome"), // 总佣金
    WAREHOUSE_DETAIL("/web/admin/api/account/warehousedetail"), // 货币仓库记录
    WAREHOUSE("/web/admin/api/account/warehouse"), // 货币仓库
    MYOFFER("/web/admin/api/account/myoffer"), // 我的报价
    MYOFFER_USER("/web/admin/api/account/myofferuser"), // 用户端我的报价列表
    RECHARGE_GOODSMONEY("/web/admin/api/pay/rechargegoodsmoney"), // 货币充值支付
    RECHARGE_BALANCE("/web/admin/api/pay/rechargebalance"), // 代金券充值支付
    APPLYJOINBRFORE("/web/admin/api/account/applyjoinbefore"), // 师傅领域列表
    APPOINTMENT("/web/admin/api/order/workordersave"), // 工单预约
    CATELIST("/web/admin/api/order/catelist"), // 一级分类列表
    FINDPART("/web/admin/api/order/findpart"), // 子分类列表
    /**
     * FINDMATERIAL and PATTENSEARCH are the two actions for which OkHttpUtils skips the progress
     * dialog; it matches them by comparing path strings, so another constant given the same path
     * would also run without a dialog.
     */
    FINDMATERIAL("/web/admin/api/order/findmaterial"), // 物料查询
    MATERIALLIST("/web/admin/api/order/materiallist"), // 物料列表
    PATTENSEARCH("/web/admin/api/order/pattensearch"), // 普通扫码接口
    QRSELFSEARCH("/web/admin/api/order/qrselfsearch"), // 扫码扫描物料后详情页
    QRORDERSAVE("/web/admin/api/order/qrordersave"), // 扫码领取或购买物料后调用
    MATERIALSEARCH("/web/admin/api/order/materialsearch"), // 申领物料或购买物料
    QEORDERGOODS("/web/admin/api/order/qrordergoods"), // 微信扫码
    QECODEPAY("/web/admin/api/pay/qrcodepay"), // 微信扫码聚合支付
    QUERYSTATUS("/web/admin/api/order/querystatus"), // 扫码后确定
    QRORDERLIST("/web/admin/api/order/qrorderlist"), // 扫码订单列表
    QRORDERDETAIL("/web/admin/api/order/qrorderdetail"), // 扫码订单详情
    /**
     * From here on the constants target the order-two group or pay endpoints such as orderpay2 and
     * selforderpay, parallel to the older order and pay calls above.
     */
    NEWGOODSINFO("/web/admin/api/order-two/goodsinfo2"), // 预约商品详情
    NEWORDERSAVE("/web/admin/api/order-two/ordersave"), // 确认预约
    NEWORDERPAY("/web/admin/api/pay/orderpay2"), // 预约支付
    NEWSELFSEARCH("/web/admin/api/order-two/selfsearch"), // 个人预约详情
    ISMEASURESAVE("/web/admin/api/order-two/ismeasuresave"), // 预约确定测量
    NEWDZORDERSAVE("/web/admin/api/order-two/selfordersave"), // 定制确认预约
    MEASURESAVE("/web/admin/api/order-two/measuresave"), // 确定测量
    QUERYADDRESS("/web/admin/api/order-two/queryaddress"), // 保存分享商品后跳转
    NEWDZORDERPAY("/web/admin/api/pay/selforderpay"), // 定制预约支付
    NEWORDER_DETAIL("/web/admin/api/order-two/orderdetail"), // 定制自竹订单详情
    MEASURELIST("/web/admin/api/order-two/measurelist"), // 测量列表
    /**
     * MEASURELISTB is the last constant, so it has no trailing comma and the semicolon on the next
     * line closes the constant list before the field.
     */
    MEASURELISTB("/web/admin/api/order-two/measurelistb") // 测量列表2
    ;
    /**
     * Path relative to MainApplication.URL_ADDRESS, always starting with a slash; it is public and
     * read directly rather than through a getter. Example: LOGIN yields URL_ADDRESS +
     * "/web/admin/api/account/login".
     */
    public String functionName;

    /**
     * 枚举有参数的构造方法
     * @param functionName
     */
    NetWorkAction(String functionName) {
        // Runs once per constant when the enum class loads, storing the path given in its
        // declaration.
        this.functionName = functionName;
    }
}
