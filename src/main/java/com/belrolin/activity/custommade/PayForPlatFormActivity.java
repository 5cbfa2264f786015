/*
 * Shows a QR code for paying the platform for an order and polls the server until the payment
 * status changes. onCreate reads the QR content, amount, order id and pay type from the intent and
 * renders the code into a 220x220 bitmap. It then schedules a TimerTask that, after 200 ms and
 * then every 5 s, posts message 1 to a main-thread Handler, which sends a QUERYSTATUS request. A
 * reply with a non-zero status, or any failed request, cancels the task and opens
 * PayResultActivity with result "1" or "0". onDestroy cancels both the task and the timer.
 */
package com.belrolin.activity.custommade;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.BaseActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.custom.OrderStatusBean;
import com.belrolin.net.NetWorkAction;
import com.belrolin.net.OkHttpUtils;
import com.belrolin.utils.Utils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selnotro.baselib.util.JsonHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 向平台付款二维码界面
 */
public class PayForPlatFormActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bitmap size in pixels; QR_WIDTH is also the row stride of the pixel array in createQRImage.
     */
    private static final int QR_WIDTH = 220;
    private static final int QR_HEIGHT = 220;

    private TextView title_text_name = null;
    private LinearLayout title_left_layout = null;

    private ImageView qr_iv;
    private TextView pay_style_tip;
    private TextView orderMoney_tv;

    private String url="";
    private String money="";
    private String orderId="";

    /**
     * Replaced by each poll reply.
     */
    private OrderStatusBean orderStatusBean=new OrderStatusBean();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.addToStack(this);
        setContentView(R.layout.payforplatfrom_activity);

        initViews();
        initDatas();

        // Has to run after initViews, which binds qr_iv, and after initDatas, which sets url.
        createQRImage(url);

        // The task runs on the Timer's background thread, so it only posts a message. The Handler,
        // created with the activity on the main thread, sends the request there.
        task= new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        //延迟200毫秒执行,循环时间为5s
        timer.schedule(task,200,5000);
    }
    private void initViews(){
        title_text_name = (TextView) findViewById(R.id.title_text_name);
        title_left_layout = (LinearLayout) findViewById(R.id.title_left_layout);
        qr_iv=(ImageView)findViewById(R.id.qr_img);
        orderMoney_tv=(TextView)findViewById(R.id.order_money_tv);
        pay_style_tip=(TextView)findViewById(R.id.pay_style_tip);
    }

    private void initDatas(){
        title_text_name.setText("向平台付款");
        title_left_layout.setOnClickListener(this);

        url=getIntent().getStringExtra("qrcodeUrl");
        money=getIntent().getStringExtra("money");
        orderId=getIntent().getStringExtra("orderId");
        orderMoney_tv.setText("¥ "+money);
        // Pay type "0" selects the first scanning tip and any other value selects the second.
        if(getIntent().getStringExtra("payType").equals("0")){
            pay_style_tip.setText("用户使用支付宝扫描向e定支付");
        }else{
            pay_style_tip.setText("用户使用微信扫描向e定支付");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_left_layout:
                finish();
                break;
        }
    }

    public void createQRImage(String url)
    {
        try
        {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1)
            {
                return;
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // MARGIN is the quiet zone width in modules, and the encoder scales the code to the
            // requested 220x220.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 2);
            BitMatrix bitMatrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // Row-major layout: pixel (x, y) sits at y * 220 + x, so (5, 2) lands at index 445.
            // Set modules become opaque black and the rest opaque white.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++)
            {
                for (int x = 0; x < QR_WIDTH; x++)
                {
                    if (bitMatrix.get(x, y))
                    {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    }
                    else
                    {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            // A stride of QR_WIDTH matches the row-major layout built above.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            qr_iv.setImageBitmap(bitmap);
        } catch (WriterException e)
        {
            // An encoding failure only prints the stack trace and leaves the image empty.
            e.printStackTrace();
        }
    }
    //定时器设置
    private Timer timer = new Timer();
    private TimerTask task=null;
    final Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // 1 is the only message code the task sends.
            if (msg.what == 1) {
                //查看线下支付状态
                getOrderStatus();
            }
        };
    };

    private void getOrderStatus(){
        Map<String,String> map=new HashMap<String,String>();
        //定制订单生成的orderID
        map.put("OrderId",orderId);
        //Authorization: 用户验证Token
        map.put("Token",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getToken());
        map.put("UserId",MainApplication.tokenBean==null?"":MainApplication.tokenBean.getUserId());

        String data=JsonHelper.parserObject2Json(map);
        OkHttpUtils okHttpUtils =new OkHttpUtils(this, NetWorkAction.QUERYSTATUS,data);
        okHttpUtils.post();
    }

    @Override
    public void onSuccess(NetWorkAction action, String result) {
        super.onSuccess(action, result);
        Gson gson = new Gson();

        // onSuccess does not check the action, since QUERYSTATUS is the only request here. Status
        // 0 keeps polling, and any other value is treated as paid.
        orderStatusBean = gson.fromJson(result, OrderStatusBean.class);
        if(orderStatusBean.getStatus()!=0){
            // Cancelling stops further polls, and nulling the field keeps onFail and onDestroy
            // from cancelling again. The timer itself lives until onDestroy.
            if(task!=null){
                task.cancel();
                task=null;
            }
            //线下支付成功、跳转订单成功页面
            Intent pay_result=new Intent(PayForPlatFormActivity.this,PayResultActivity.class);
            pay_result.putExtra("result","1");
            pay_result.putExtra("orderId",orderId);
            startActivity(pay_result);
        }
    }

    /**
     * Any failed status query, such as a network error, is reported as a failed payment: polling
     * stops and the result screen opens with "0".
     */
    @Override
    public void onFail(NetWorkAction action, String errorMessage) {
        super.onFail(action, errorMessage);
        //线下支付不成功
        if(task!=null){
            task.cancel();
            task=null;
        }
        Intent pay_result=new Intent(PayForPlatFormActivity.this,PayResultActivity.class);
        pay_result.putExtra("result","0");
        pay_result.putExtra("orderId",orderId);
        startActivity(pay_result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task is cancelled before the timer, and then the timer is cancelled as well, so no
        // poll fires after the activity is gone.
        if(task!=null){
            task.cancel();
            task=null;
        }
        timer.cancel();
    }
}
