/*
 * Shows app-wide prompt dialogs that all inflate the same dialog_app_show layout into a
 * CustomDialog. They differ only in which buttons are visible, their labels and colors, and how
 * back presses and outside taps behave. A single lazily created instance is reached through
 * getInstance, and the static builder field holds the dialog currently shown; every show method
 * first dismisses it and then replaces it. Callers set a listener before showing, usually by
 * chaining the setters, e.g. getInstance().setMyViewClickListener(l).showDialog(ctx, t, c).
 * Dialogs whose cancel button only dismisses report confirm to OnMyViewClickListener, while the
 * three five-argument dialogs report both buttons to OnViewClickListener.
 */
package com.belrolin.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belrolin.R;

public class DialogUtils {
    /**
     * Callback for the two-button dialogs. Neither click dismisses the dialog, so the
     * implementation must close it itself, for example through getBuilder().dismiss().
     */
    public interface OnViewClickListener{
        void onConfirmClick();
        void onCancleClick();
    }
    /**
     * Confirm-only callback used by the dialogs whose cancel button, when shown, just dismisses.
     * Confirm does not close the dialog, so the implementation decides whether to dismiss it.
     */
    public interface OnMyViewClickListener{
        void onConfirmClick();
    }

    public OnMyViewClickListener getMyViewClickListener() {
        return myViewClickListener;
    }

    /**
     * Returns this so the listener can be set and a dialog shown in one chain. The listener stays
     * on the shared instance and also serves later dialogs until it is replaced.
     */
    public DialogUtils setMyViewClickListener(OnMyViewClickListener myViewClickListener) {
        this.myViewClickListener = myViewClickListener;
        return this;
    }

    public OnViewClickListener getOnViewClickListener() {
        return onViewClickListener;
    }

    /**
     * Same chaining and lifetime as setMyViewClickListener; only the five-argument dialogs read
     * this listener.
     */
    public DialogUtils setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
        return this;
    }

    private Context mcontext;
    /**
     * Created by the first getInstance call and reused by every later call.
     */
    private static DialogUtils instance;

    private OnViewClickListener onViewClickListener;
    private OnMyViewClickListener myViewClickListener;

    /**
     * Returns the dialog most recently shown by any show method, or null before the first one; a
     * listener can use it to dismiss the dialog after confirm.
     */
    public CustomDialog getBuilder() {
        return builder;
    }

    /**
     * Writes the static field, so the replacement is what the next show method dismisses before
     * building its own dialog.
     */
    public void setBuilder(CustomDialog builder) {
        DialogUtils.builder = builder;
    }

    /**
     * Static, so every caller sees the one current dialog; each show method dismisses it and then
     * replaces it.
     */
    private  static CustomDialog builder;

    /**
     * Private so instances come only from getInstance.
     */
    private DialogUtils() {
    }

    public static DialogUtils getInstance() {
        if (instance == null){
            instance  = new DialogUtils();
        }
        return instance;
    }

    /**
     * Confirm-only prompt with a custom confirm label: the cancel button is hidden, and the back
     * key or a tap outside closes the dialog. Confirm goes to OnMyViewClickListener. The cancel
     * handler stays wired but cannot be reached while the button is gone.
     */
    public void showTimeOutLoginDialog(Context context, String title, String content, String confirm_btn){
        // Dismiss any dialog still showing so the new prompt replaces the previous one rather than
        // stacking on it; the field is then overwritten.
        if (builder != null){
            builder.dismiss();
        }
        builder = new CustomDialog(context, R.style.CustomerDialog);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_app_show, null);
        builder.setContentView(inflate);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_dialog_id_title);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_dialog_content);
        Button btn_confirm = (Button) inflate.findViewById(R.id.btn_dialog_confirm);
        Button btn_concle = (Button) inflate.findViewById(R.id.btn_dialog_cancle);

        tv_title.setText(title);
        tv_content.setText(content);
        // Forces the content line visible for this prompt regardless of the layout's default.
        tv_content.setVisibility(View.VISIBLE);
        btn_confirm.setText(confirm_btn);
        btn_concle.setVisibility(View.GONE);

        builder.setCanceledOnTouchOutside(true);
        builder.setCancelable(true);
        builder.show();

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, not when the dialog was built, so whichever
                // listener is current on the shared instance receives the event.
                if (myViewClickListener != null){
                    myViewClickListener.onConfirmClick();
                }
            }
        });
        btn_concle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses whatever dialog builder holds at click time, which is this one unless
                // another show method has since replaced it.
                if (builder != null){
                    builder.dismiss();
                }
            }
        });
    }

    /**
     * Prompt whose confirm button carries a fixed login/register label and whose cancel button
     * stays visible and only dismisses. Neither the back key nor a tap outside can close it.
     */
    public void showLoginDialog(Context context, String title, String content){
        if (builder != null){
            builder.dismiss();
        }
        builder = new CustomDialog(context, R.style.CustomerDialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_app_show, null);
        builder.setContentView(inflate);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_dialog_id_title);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_dialog_content);
        Button btn_confirm = (Button) inflate.findViewById(R.id.btn_dialog_confirm);
        Button btn_concle = (Button) inflate.findViewById(R.id.btn_dialog_cancle);

        tv_title.setText(title);
        tv_content.setText(content);
        btn_confirm.setText("登录/注册");
        builder.show();
        builder.setCancelable(false);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myViewClickListener != null){
                    myViewClickListener.onConfirmClick();
                }
            }
        });
        btn_concle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (builder != null){
                    builder.dismiss();
                }
            }
        });
    }
    /**
     * Two-button prompt using the layout's own button labels. Cancel dismisses, confirm calls
     * OnMyViewClickListener, and neither the back key nor a tap outside closes it.
     */
    public void showDialog(Context context, String title, String content){
        if (builder != null){
            builder.dismiss();
        }
        builder = new CustomDialog(context, R.style.CustomerDialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_app_show, null);
        builder.setContentView(inflate);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_dialog_id_title);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_dialog_content);
        Button btn_confirm = (Button) inflate.findViewById(R.id.btn_dialog_confirm);
        Button btn_concle = (Button) inflate.findViewById(R.id.btn_dialog_cancle);

        tv_title.setText(title);
        tv_content.setText(content);
        builder.show();
        builder.setCancelable(false);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myViewClickListener != null){
                    myViewClickListener.onConfirmClick();
                }
            }
        });
        btn_concle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (builder != null){
                    builder.dismiss();
                }
            }
        });
    }

    /**
     * Confirm-only prompt with the appointment_sure label and no cancel button or back-key exit.
     * It stays up until the confirm listener dismisses it or another show method replaces it.
     */
    public void showLiangTiDialog(Context context, String title, String content){
        if (builder != null){
            builder.dismiss();
        }
        builder = new CustomDialog(context, R.style.CustomerDialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_app_show, null);
        builder.setContentView(inflate);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_dialog_id_title);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_dialog_content);
        Button btn_confirm = (Button) inflate.findViewById(R.id.btn_dialog_confirm);
        Button btn_concle = (Button) inflate.findViewById(R.id.btn_dialog_cancle);

        tv_title.setText(title);
        tv_content.setText(content);
        btn_concle.setVisibility(View.GONE);
        btn_confirm.setText(R.string.appointment_sure);
        builder.show();
        builder.setCancelable(false);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myViewClickListener != null){
                    myViewClickListener.onConfirmClick();
                }
            }
        });
    }

    /**
     * Like the three-argument showDialog, except that close = false hides the cancel button,
     * leaving confirm as the only action.
     */
    public void showDialog(Context context, String title, String content, boolean close){
        if (builder != null){
            builder.dismiss();
        }
        builder = new CustomDialog(context, R.style.CustomerDialog);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_app_show, null);
        builder.setContentView(inflate);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_dialog_id_title);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_dialog_content);
        Button btn_confirm = (Button) inflate.findViewById(R.id.btn_dialog_confirm);
        Button btn_concle = (Button) inflate.findViewById(R.id.btn_dialog_cancle);

        if (!close){
            btn_concle.setVisibility(View.GONE);
        }
        tv_title.setText(title);
        tv_content.setText(content);
        builder.show();
        builder.setCancelable(false);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myViewClickListener != null){
                    myViewClickListener.onConfirmClick();
                }
            }
        });
        btn_concle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (builder != null){
                    builder.dismiss();
                }
            }
        });
    }
    /**
     * Two-button prompt with caller-supplied labels. Both clicks go to OnViewClickListener and
     * neither dismisses, so without that listener the buttons do nothing, and the back key cannot
     * close the dialog either.
     */
    public void showDialog(Context context, String title, String content,String confirmBtn,String cancel){
        if (builder != null){
            builder.dismiss();
        }
        builder = new CustomDialog(context, R.style.CustomerDialog);

        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_app_show, null);
        builder.setContentView(inflate);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_dialog_id_title);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_dialog_content);
        Button btn_confirm = (Button) inflate.findViewById(R.id.btn_dialog_confirm);
        Button btn_concle = (Button) inflate.findViewById(R.id.btn_dialog_cancle);

        tv_title.setText(title);
        tv_content.setText(content);
        builder.show();
        builder.setCancelable(false);
        btn_confirm.setText(confirmBtn);
        btn_concle.setText(cancel);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null){
                    onViewClickListener.onConfirmClick();
                }
            }
        });
        btn_concle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null){
                    onViewClickListener.onCancleClick();
                }
            }
        });
    }

    /**
     * Same buttons and callbacks as the five-argument showDialog, but the back key or an outside
     * tap also closes it, and the cancel label takes a fixed accent color.
     */
    public void showTip2Dialog(Context context, String title, String content,String confirmBtn,String cancel){
        if (builder != null){
            builder.dismiss();
        }
        builder = new CustomDialog(context, R.style.CustomerDialog);

        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_app_show, null);
        builder.setContentView(inflate);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_dialog_id_title);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_dialog_content);
        Button btn_confirm = (Button) inflate.findViewById(R.id.btn_dialog_confirm);
        Button btn_concle = (Button) inflate.findViewById(R.id.btn_dialog_cancle);

        tv_title.setText(title);
        tv_content.setText(content);
        builder.setCanceledOnTouchOutside(true);
        builder.setCancelable(true);
        builder.show();
        btn_confirm.setText(confirmBtn);
        btn_concle.setText(cancel);
        btn_concle.setTextColor(Color.parseColor("#ae7c1d"));
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null){
                    onViewClickListener.onConfirmClick();
                }
            }
        });
        btn_concle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null){
                    onViewClickListener.onCancleClick();
                }
            }
        });
    }

    /**
     * Same as the five-argument showDialog, except that the confirm label gets its own fixed
     * color; the back key cannot close it.
     */
    public void showTipDialog(Context context, String title, String content,String confirmBtn,String cancel){
        if (builder != null){
            builder.dismiss();
        }
        builder = new CustomDialog(context, R.style.CustomerDialog);

        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_app_show, null);
        builder.setContentView(inflate);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_dialog_id_title);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_dialog_content);
        Button btn_confirm = (Button) inflate.findViewById(R.id.btn_dialog_confirm);
        Button btn_concle = (Button) inflate.findViewById(R.id.btn_dialog_cancle);

        tv_title.setText(title);
        tv_content.setText(content);
        builder.show();
        builder.setCancelable(false);
        btn_confirm.setText(confirmBtn);
        btn_confirm.setTextColor(Color.parseColor("#BFA275"));
        btn_concle.setText(cancel);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null){
                    onViewClickListener.onConfirmClick();
                }
            }
        });
        btn_concle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null){
                    onViewClickListener.onCancleClick();
                }
            }
        });
    }

}
