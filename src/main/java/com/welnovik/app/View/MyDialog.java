/*
 * Wraps a themed Android Dialog and builds one of several layouts depending on which constructor
 * is called: a password-change form with an SMS code countdown, a titled single-field input, a
 * table list, unit and category pickers, a quantity stepper, and download/progress prompts. Each
 * constructor inflates its layout, looks up its views and wires click listeners that either
 * dismiss the dialog or pass input to a caller-supplied callback. Nothing appears until show() is
 * called. The two pickers open a nested titled-input MyDialog to create a new entry over the
 * network, then ask the hosting AddMemuActivity to reload its list. The fluent setters and
 * progress methods use fields that only some constructors assign, so each must be paired with a
 * matching constructor.
 */
package com.welnovik.app.View;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.welnovik.app.Activity.AddMemuActivity;
import com.welnovik.app.Adapter.BaseRecyclerAdapter;
import com.welnovik.app.Adapter.CanZuoHaoAdapter;
import com.welnovik.app.Adapter.DanWeiAdapter;
import com.welnovik.app.Bean.ClszzFenleiEntity;
import com.welnovik.app.Bean.DanweiEntity;
import com.welnovik.app.Bean.ErWeiMaBean;
import com.welnovik.app.Bean.LoginBean;
import com.welnovik.app.R;
import com.welnovik.app.network.API_URL;
import com.welnovik.app.network.RequestCallBack;
import com.welnovik.app.network.VolleyServiceUtil;
import com.welnovik.app.utils.SpCache;
import com.welnovik.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDialog {


    /**
     * The titled-input constructor's EditText. It is public so the unit picker can change its
     * input type after construction, and setContentText fills it. Only that constructor assigns
     * it, so it is null for every other layout.
     */
    public EditText content;
    /**
     * Every constructor assigns this, so show() and dismiss() act on whichever layout was built.
     */
    private Dialog dialog;
    /**
     * okBtn and cancelBtn are assigned only by the password and titled-input constructors; every
     * other layout leaves them null.
     */
    private Button okBtn;
    private Button cancelBtn;
    private EditText content_edittext;
    private RadioButton dialog_radiobt1;
    private RadioButton dialog_radiobt2;
    /**
     * Assigned only by the two download_dialog constructors, and read by setseekBar and setprogbV.
     */
    ProgressBar seekBarV, progbV;

    private BuntClick buntClick;
    /**
     * Exposed so the caller of a picker constructor can reach the adapter that holds the list.
     */
    public DanWeiAdapter danWeiAdapter;
    String provincename;


    /**
     * Created on the first startCountdown call and reused afterwards; isSendRuning is true from
     * the first tick until onFinish.
     */
    CountDownTimer countDownTimer;

    boolean isSendRuning;

    public interface BuntClickPassword {
        public void onbuntclick(String yzm, String password);
    }

    //输入密码
    public MyDialog(Context context, final BuntClickPassword OkclickListener, String shoujihao) {
        // The phone number passed in is only displayed here; the SMS request in getMsg sends the
        // number stored under "userphone" instead.
        dialog = new Dialog(context, R.style.MyDialog);
        View view = View.inflate(context, R.layout.dialog_password_change, null);
        dialog.setContentView(view);

        EditText yzmeV = view.findViewById(R.id.yzme);
        EditText new_passwdV = view.findViewById(R.id.new_passwd);
        EditText re_newpasswdV = view.findViewById(R.id.re_newpasswd);
        TextView phoneV = view.findViewById(R.id.shoujihaoe);
        TextView sendmsgvV = view.findViewById(R.id.sendmsgv);
        phoneV.setText(shoujihao);

        okBtn = view.findViewById(R.id.dialog_common_ensure);
        cancelBtn = view.findViewById(R.id.dialog_common_cancel);
        // Tapping the send label starts the lockout countdown and the SMS request together.
        sendmsgvV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMsg(context, sendmsgvV);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure with a toast: empty code, then
                // empty password, then empty repeat, then mismatch. Only when all of them pass
                // does the callback get the code and the repeated password. OK does not dismiss
                // the dialog, so the callback must close it.
                if (TextUtils.isEmpty(yzmeV.getText().toString())) {
                    ToastUtil.showToast("输入验证码");
                } else if (TextUtils.isEmpty(new_passwdV.getText().toString())) {
                    ToastUtil.showToast("输入密码");
                } else if (TextUtils.isEmpty(re_newpasswdV.getText().toString())) {
                    ToastUtil.showToast("输入重复密码");
                } else if (!re_newpasswdV.getText().toString().equals(new_passwdV.getText().toString())) {
                    ToastUtil.showToast("两次密码输入不一致");
                } else if (re_newpasswdV.getText().toString().equals(new_passwdV.getText().toString())) {
                    OkclickListener.onbuntclick(yzmeV.getText().toString(), re_newpasswdV.getText().toString());
                }


            }
        });
        dialog.setCancelable(true);
    }


    /**
     * Locks the send label before the request goes out, so it stays locked for the whole countdown
     * even if the request fails. Errors and failures are ignored silently; only success shows a
     * toast.
     */
    private void getMsg(Context Mcontext, TextView sendmsgvV) {

        startCountdown(sendmsgvV);
        String phone = SpCache.getString("userphone", "");
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", "3");
        VolleyServiceUtil.getInstance(Mcontext).volleyStringPost(API_URL.sendSMS, LoginBean.class, map, new RequestCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean result) {
                ToastUtil.showToast("发送成功");
            }

            @Override
            public void onError(VolleyError errorInfo) {

            }

            @Override
            public void onFailure(String json) {

            }
        });
    }

    /**
     * Starts or restarts the countdown on the given label and disables the label; onFinish
     * restores the label's text and enables it again.
     */
    public void startCountdown(final TextView textView) {
        if (countDownTimer == null) {
            // 60100 ms rather than 60000 makes the first tick read 60. The cast applies to
            // millisUntilFinished before the division, and a value just under 60100 divided by
            // 1000 gives 60, while one just under 60000 would show 59.
            countDownTimer = new CountDownTimer(60100, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    isSendRuning = true;
                    // Called at regular interval
                    textView.setText(String.format("(%ds)重新获取".toLowerCase(), (int) millisUntilFinished / 1000));

                }

                @Override
                public void onFinish() {
                    isSendRuning = false;
                    textView.setText("获取验证码");
                    setCodeBTClickable(true, textView);


                }
            };
        }
        countDownTimer.start();

        setCodeBTClickable(false, textView);

    }

    /**
     * Clickable and enabled are set together, so during the countdown the label neither reacts to
     * taps nor looks active. Focus is requested only once it is usable again.
     */
    private void setCodeBTClickable(boolean clickable, TextView textView) {
        textView.setClickable(clickable);
        textView.setEnabled(clickable);
        if (clickable) {
            textView.requestFocus();
        }

    }

    /**
     * Callback for the download dialogs; this class calls only the no-argument method.
     */
    public interface BuntClick {

        void onbuntclick();

        void onbuntclick(int position, Object o);
    }


    /**
     * Single-field input dialog. The title string chooses the keyboard: the unit and category
     * titles force plain text, the table-number title forces digits, and any other title keeps the
     * layout's input type.
     */
    public MyDialog(Context context, final View.OnClickListener OkclickListener, String Title, String hint) {
        dialog = new Dialog(context, R.style.MyDialog);
        View view = View.inflate(context, R.layout.dialog_common_with_title, null);
        dialog.setContentView(view);
        TextView title = view.findViewById(R.id.dialog_common_with_title_title_tv);
        title.setText(Title);

        content = view.findViewById(R.id.dialog_common_with_title_message_tv);
        content.setHint(hint);
        if ("添加菜品单位".equals(Title) || "添加分类".equals(Title)) {
            content.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if ("输入餐桌号".equals(Title)) {
            content.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        okBtn = view.findViewById(R.id.dialog_common_ensure);
        cancelBtn = view.findViewById(R.id.dialog_common_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The EditText itself is passed as the clicked View, so the listener casts it to
                // read the text. OK does not dismiss, which leaves closing to the caller.
                OkclickListener.onClick(content);


            }
        });
        dialog.setCancelable(true);
    }

    /**
     * Table list: item clicks go straight to the caller's listener, and nothing here dismisses the
     * dialog.
     */
    public MyDialog(Context context, List<ErWeiMaBean.DataBean> data, final BaseRecyclerAdapter.MyItemClickListenerIndex onClickListener) {
        dialog = new Dialog(context, R.style.MyDialog);
        View view = View.inflate(context, R.layout.dialog_list_canzhuohao, null);
        dialog.setContentView(view);
        RecyclerView recyclerV = view.findViewById(R.id.rlist);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerV.setLayoutManager(llm);
        CanZuoHaoAdapter mAdapter = new CanZuoHaoAdapter(context);
        mAdapter.setOnItemClickListener(onClickListener);
        recyclerV.setAdapter(mAdapter);
        mAdapter.setList(data);
        dialog.setCancelable(true);
    }

    /**
     * Unit picker. addText is the label of the "add" entry. context must be an AddMemuActivity because
     * a successful add casts it to reload the list.
     */
    public MyDialog(final Context context, List<DanweiEntity.DataBean> data, final BaseRecyclerAdapter.MyItemClickListener OkclickListener, String addText) {
        // Item taps go to OkclickListener without closing the picker; only the xxv view closes it
        // without a choice.
        dialog = new Dialog(context, R.style.MyDialog);
        View view = View.inflate(context, R.layout.danweilist, null);
        dialog.setContentView(view);
        RecyclerView recyclerV = view.findViewById(R.id.rlist);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerV.setLayoutManager(llm);
        danWeiAdapter = new DanWeiAdapter(context);
        recyclerV.setAdapter(danWeiAdapter);
        danWeiAdapter.setList(data);
        danWeiAdapter.setOnItemClickListener(OkclickListener);

        View xxv = view.findViewById(R.id.xxv);

        xxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView add_danwei = view.findViewById(R.id.add_danwei);
        add_danwei.setText(addText);
        add_danwei.setOnClickListener(new View.OnClickListener() {
            // Holds the nested input dialog so the network callback can dismiss it. The field is
            // assigned before that dialog is shown, and the request is only sent after OK is
            // tapped, so it is set by the time the callback runs.
            MyDialog myDialog;

            @Override
            public void onClick(View v) {
                // The nested dialog's title matches the plain-text case in the titled-input
                // constructor. Its OK listener receives the EditText and posts the typed unit
                // name.
                myDialog = new MyDialog(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        EditText editText = (EditText) v;

                        String danweitext = editText.getText().toString();
                        creatdanwei(danweitext);
                    }


                    void creatdanwei(String danwetext) {

                        Map<String, String> map = new HashMap<>();
                        map.put("title", danwetext);
                        VolleyServiceUtil.getInstance(context).volleyStringPost(API_URL.CreatDanWei, DanweiEntity.class, map, new RequestCallBack<DanweiEntity>() {
                            @Override
                            public void onSuccess(DanweiEntity result) {
                                // Only the toast depends on code 200. The list reload and the
                                // closing of the input dialog run for any parsed response. Network
                                // errors and failures leave the input dialog open with no message.
                                if (result.getCode() == 200)
                                    ToastUtil.showLongToast("添加成功");
                                ((AddMemuActivity) context).getDanWeilist();
                                myDialog.dismiss();
                            }

                            @Override
                            public void onError(VolleyError errorInfo) {

                            }

                            @Override
                            public void onFailure(String json) {

                            }
                        });
                    }
                }, "添加菜品单位", "输入菜品单位");
                myDialog.content.setInputType(InputType.TYPE_CLASS_TEXT);
                myDialog.show();
                // The picker closes as soon as the input dialog opens. It is not reopened after a
                // successful add; only the activity's list is reloaded.
                dialog.dismiss();
            }
        });


        dialog.setCancelable(true);
    }

    public interface BuntClick2 {

        void onbuntclick(int position);
    }

    //编辑数字
    public MyDialog(Context context, int number, final BuntClick2 OKOnClickListener) {
        // Quantity editor. Minus stops at 0 and plus has no upper bound: for example 0 stays 0
        // after minus, and 3 becomes 4 after plus. When the text is empty, both buttons do
        // nothing.
        dialog = new Dialog(context, R.style.MyDialog);
        View view = View.inflate(context, R.layout.dialog_edit_number, null);
        dialog.setContentView(view);
        ImageView subV = view.findViewById(R.id.dialog_number_sub_iv);
        ImageView addV = view.findViewById(R.id.dialog_number_add_iv);
        final EditText dialog_number_etV = view.findViewById(R.id.dialog_number_et);
        dialog_number_etV.setText("" + number);
        subV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String s = dialog_number_etV.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    // parseInt throws NumberFormatException for text that is not a valid int, such
                    // as a value above 2147483647.
                    int i = Integer.parseInt(s);
                    if (i > 0) {
                        i--;
                    }
                    dialog_number_etV.setText("" + i);
                }
            }
        });
        addV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = dialog_number_etV.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    int i = Integer.parseInt(s);
                    // At 2147483647 the increment wraps to -2147483648.
                    i++;
                    dialog_number_etV.setText("" + i);
                }
            }
        });

        view.findViewById(R.id.dialog_common_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.dialog_common_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty text asks for a number and keeps the dialog open.
                if (TextUtils.isEmpty(dialog_number_etV.getText().toString())) {
                    ToastUtil.showToast("请输入数量");
                    return;
                }
                int i = Integer.parseInt(dialog_number_etV.getText().toString());
                // The callback gets the parsed value, and the dialog closes only after the
                // callback returns.
                OKOnClickListener.onbuntclick(i);
                dialog.dismiss();

            }
        });


        dialog.setCancelable(true);
    }

    /**
     * Download/progress dialog with Title shown in dialog_number_et. When cancelable is false, the cancel
     * button is hidden and back or outside taps cannot close it. OK does not dismiss, so the
     * caller controls closing.
     */
    public MyDialog(Context context, final String Title, final BuntClick OKOnClickListener, boolean cancelable) {
        dialog = new Dialog(context, R.style.MyDialog);
        View view = View.inflate(context, R.layout.download_dialog, null);
        dialog.setContentView(view);

        final TextView dialog_number_etV = view.findViewById(R.id.dialog_number_et);
        seekBarV = view.findViewById(R.id.seekbar);
        progbV = view.findViewById(R.id.progb);


        dialog_number_etV.setText(Title);
        if (!cancelable) {
            view.findViewById(R.id.dialog_common_cancel).setVisibility(View.GONE);
        }

        view.findViewById(R.id.dialog_common_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.dialog_common_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback runs with the dialog still showing, so the caller can keep it open
                // and report progress through setseekBar and setprogbV.
                OKOnClickListener.onbuntclick();

            }
        });
        dialog.setCancelable(cancelable);
    }

    /**
     * Works like the previous download dialog, except that title goes to the message view, oktext
     * relabels OK, textSeekbar goes to the progress label, and OK dismisses right after the
     * callback.
     */
    public MyDialog(Context context, final String title, String oktext, final String textSeekbar, final BuntClick OKOnClickListener, boolean cancelable) {
        dialog = new Dialog(context, R.style.MyDialog);
        View view = View.inflate(context, R.layout.download_dialog, null);
        dialog.setContentView(view);
        final TextView text = view.findViewById(R.id.dialog_common_message);
        final TextView dialog_number_etV = view.findViewById(R.id.dialog_number_et);
        final TextView ok = view.findViewById(R.id.dialog_common_ensure);

        text.setText(title);
        ok.setText(oktext);
        seekBarV = view.findViewById(R.id.seekbar);
        progbV = view.findViewById(R.id.progb);


        dialog_number_etV.setText(textSeekbar);


        if (!cancelable) {
            view.findViewById(R.id.dialog_common_cancel).setVisibility(View.GONE);
        }

        view.findViewById(R.id.dialog_common_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.dialog_common_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OKOnClickListener.onbuntclick();
                dialog.dismiss();

            }
        });
        dialog.setCancelable(cancelable);
    }

    /**
     * Needs a download_dialog constructor, since only those assign seekBarV. Each call also makes
     * the bar visible and sets its maximum to 100, so callers pass a percentage, for example 45
     * for 45%.
     */
    public void setseekBar(int progres) {
        seekBarV.setProgress(progres);
        seekBarV.setVisibility(View.VISIBLE);
        seekBarV.setMax(100);

    }

    /**
     * Has the same precondition as setseekBar. GONE, unlike INVISIBLE, also frees the bar's layout
     * space.
     */
    public void setprogbV(boolean isshow) {

        if (isshow) {
            progbV.setVisibility(View.VISIBLE);
        } else {
            progbV.setVisibility(View.GONE);
        }

    }

    /**
     * Category picker, built like the unit picker but with a fixed add label. The new category is
     * posted with the stored user id as shopId. context must be an AddMemuActivity, because a
     * successful add casts it to reload the categories.
     */
    public MyDialog(final Context context, List<ClszzFenleiEntity.DataBean> data, final BaseRecyclerAdapter.MyItemClickListener OkclickListener) {
        dialog = new Dialog(context, R.style.MyDialog);
        View view = View.inflate(context, R.layout.danweilist, null);
        dialog.setContentView(view);
        RecyclerView recyclerV = view.findViewById(R.id.rlist);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerV.setLayoutManager(llm);
        danWeiAdapter = new DanWeiAdapter(context);
        recyclerV.setAdapter(danWeiAdapter);
        danWeiAdapter.setList(data);
        danWeiAdapter.setOnItemClickListener(OkclickListener);

        View xxv = view.findViewById(R.id.xxv);

        xxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView add_danwei = view.findViewById(R.id.add_danwei);
        add_danwei.setText("添加分类");
        add_danwei.setOnClickListener(new View.OnClickListener() {
            MyDialog myDialog;

            @Override
            public void onClick(View v) {
                myDialog = new MyDialog(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        EditText editText = (EditText) v;

                        String danweitext = editText.getText().toString();
                        creatfenlei(danweitext);
                    }


                    void creatfenlei(String danwetext) {

                        // The user id is read when OK is tapped, not when the picker is built.
                        String userId = SpCache.getUserId();

                        Map<String, String> map = new HashMap<>();
                        map.put("classifyname", danwetext);
                        map.put("shopId", userId);

                        VolleyServiceUtil.getInstance(context).volleyStringPost(API_URL.CreatFenLei, DanweiEntity.class, map, new RequestCallBack<DanweiEntity>() {
                            @Override
                            public void onSuccess(DanweiEntity result) {
                                // As in the unit picker, the reload and the close run for any
                                // parsed response, and only the toast depends on code 200.
                                if (result.getCode() == 200)
                                    ToastUtil.showLongToast("添加成功");
                                ((AddMemuActivity) context).getFenleiList();
                                myDialog.dismiss();
                            }

                            @Override
                            public void onError(VolleyError errorInfo) {

                            }

                            @Override
                            public void onFailure(String json) {

                            }
                        });
                    }
                }, "添加分类", "输入分类名称");
                myDialog.show();
                dialog.dismiss();
            }
        });


        dialog.setCancelable(true);
    }

    /**
     * Throws NullPointerException unless the password or titled-input constructor built this
     * dialog, since only those assign cancelBtn.
     */
    public MyDialog setcancelbutenIsshow(boolean isshow) {

        if (isshow) {

            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        return this;

    }

    /**
     * Throws NullPointerException unless the password or titled-input constructor built this
     * dialog, since only those assign okBtn.
     */
    public MyDialog setOKbutenIsshow(boolean isshow) {

        if (isshow) {

            okBtn.setVisibility(View.VISIBLE);
        } else {
            okBtn.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Sets the text of the titled-input field, not its hint. It does nothing on other layouts or
     * when content is null.
     */
    public MyDialog setContentText(CharSequence content) {
        if (this.content != null && content != null) {
            this.content.setText(content);
        }
        return this;
    }

    public MyDialog setContentEditext(String content) {
        if (this.content_edittext != null && content != null) {
            this.content_edittext.setText(content);
        }
        return this;
    }

    /**
     * Null-checked, so on layouts that leave okBtn unassigned this does nothing.
     */
    public MyDialog setOkButtonText(String okText) {
        if (this.okBtn != null && okText != null) {
            this.okBtn.setText(okText);
        }
        return this;
    }

    /**
     * Replaces the listener the constructor installed, so the built-in validation or callback no
     * longer runs.
     */
    public MyDialog setOkOnclickListener(android.view.View.OnClickListener listener) {
        if (this.okBtn != null) {
            this.okBtn.setOnClickListener(listener);
        }
        return this;
    }

    public MyDialog setCancelButtonText(String cancelText) {
        if (this.cancelBtn != null && cancelText != null) {
            this.cancelBtn.setText(cancelText);
        }
        return this;
    }

    /**
     * Replaces the built-in dismiss, so the new listener must close the dialog itself if that is
     * wanted.
     */
    public MyDialog setCancelOnclickListener(android.view.View.OnClickListener listener) {
        if (this.cancelBtn != null) {
            this.cancelBtn.setOnClickListener(listener);
        }
        return this;
    }

    public MyDialog setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }

    public String getContentEditext() {
        return content_edittext.getText().toString();
    }

    public RadioButton getRadiobt1() {
        return dialog_radiobt1;
    }

    public RadioButton getRadiobt2() {
        return dialog_radiobt2;
    }


    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void setbuntenclick(BuntClick buntClick) {


        this.buntClick = buntClick;
    }
}
