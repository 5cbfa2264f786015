package com.belrolin.bean.custom;

public class OrderStatusBean {
    /*通知的状态，0 未推送 1 退款成功或者关闭 ,2 未支付，4 待制作 ,5 待配送 ,6 待收货 ,7 待评价, 8 订单完成，9 已退款*/
    private int Status;
    /*通知的订单id*/
    private String OrderId;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    /**
     * An unset Status reads 0, which the field comment lists as not pushed; no code 3 is listed.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
