/*
 * Builds and shows the app's modal dialogs from one shared instance. Each show method follows the
 * same steps: it creates a new Dialog for the given Activity, inflates a layout, and fills text
 * only where the caller passed a non-empty value, so otherwise the layout's own text stays. It
 * then wires click handlers, sets gravity and cancel rules, and shows the dialog. The newest
 * dialog is kept in selectDialog, and dismiss() closes whichever dialog that field last
 * referenced, so a button that calls dismiss() depends on no other show call replacing the field
 * while its dialog is open. Results go back through IdialogCallback or IdialogCallback2 after the
 * dialog closes; the payload differs per dialog.
 */
package com.mx.torvazo.hb.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.ui.about.AgreementActivity;
import com.mx.torvazo.hb.ui.beauty.bean.ReasonBean;
import com.mx.torvazo.hb.ui.beauty.business.adapter.ReasonListAdapter;
import com.mx.torvazo.hb.widgets.FullScreenWidthDialog;
import com.mx.torvazo.hb.zxing.ScanActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogUtils {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DialogUtils dialogUtils;
    /**
     * The dialog most recently built by any show method; each show call overwrites it without
     * closing the dialog it held before.
     */
    private Dialog selectDialog;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Private, so the only instance is the one handed out by getInstance.
     */
    private DialogUtils() {
    }

    /**
     * The null check is repeated inside the synchronized block, so two threads that both saw null
     * do not each create an instance.
     */
    public static DialogUtils getInstance() {
        if (dialogUtils == null) {
            synchronized (DialogUtils.class) {
                if (dialogUtils == null)
                    dialogUtils = new DialogUtils();
            }
        }
        return dialogUtils;
    }

    /**
     * Acts only on a dialog that is currently showing, so calling it before any show call, or
     * twice, does nothing.
     */
    public void dismiss() {
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.dismiss();
        }
    }

    /**
     * Centred loading dialog with an optional message; the layout is set after show(), and the
     * window dim behind it is set to 0.3 on a scale where 0 is no dimming and 1 is fully dark.
     */
    public void showProgressDg(Activity ac, String title, boolean cancle) {
        selectDialog = new Dialog(ac, R.style.myDialogStyle);
        selectDialog.getWindow().setGravity(Gravity.CENTER);
        // A Dialog created on the line above is not yet showing, so this branch always runs.
        if (!selectDialog.isShowing()) {
            selectDialog.show();
        }
        selectDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        View view = LayoutInflater.from(ac).inflate(R.layout.l_progress
                , null, false);

        TextView tv_title = view.findViewById(R.id.tv_progress_des);
        // A null or empty title hides the text view completely instead of leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        selectDialog.setContentView(view);
        // With true, outside taps close the dialog and back keeps its default behaviour; with
        // false, setCancelable(false) blocks both back and outside taps.
        if (cancle) {
            selectDialog.setCanceledOnTouchOutside(true);
        } else {
            selectDialog.setCancelable(false);
        }
        WindowManager.LayoutParams lp = selectDialog.getWindow().getAttributes();
        lp.dimAmount = 0.3f;
        selectDialog.getWindow().setAttributes(lp);
    }

    /**
     * Two-button confirm dialog: the left button only closes it, and the right button closes it
     * and then calls onSure(null); outside taps are ignored, but back still closes it without any
     * callback.
     */
    public void showCommonDialog(final Activity ac, String title, String des, String left, String right, final IdialogCallback callback) {
        selectDialog = new Dialog(ac, R.style.myDialogStyle);
        Window window = selectDialog.getWindow();
        // Window features must be requested before content is added, which is why this comes
        // before setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = ac.getLayoutInflater().inflate(R.layout.l_dialog_exit, null, false);
        TextView tv_exit_title = view.findViewById(R.id.tv_exit_title);
        TextView tv_exit_des = view.findViewById(R.id.tv_exit_des);
        if (!TextUtils.isEmpty(des)) {
            tv_exit_des.setText(des);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_exit_title.setText(title);
        }
        TextView tv_exit_left = view.findViewById(R.id.tv_exit_left);
        if (!TextUtils.isEmpty(left)) {
            tv_exit_left.setText(left);
        }
        tv_exit_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView tv_exit_right = view.findViewById(R.id.tv_exit_right);
        if (!TextUtils.isEmpty(right)) {
            tv_exit_right.setText(right);
        }
        tv_exit_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing before the callback matters: if the callback opens another dialog
                // through this class, selectDialog points at the new one, and a later dismiss()
                // would close that instead.
                dismiss();
                if (callback != null) {
                    callback.onSure(null);
                }
            }
        });
        selectDialog.setContentView(view);
        window.setGravity(Gravity.CENTER);
        selectDialog.setCanceledOnTouchOutside(false);
        selectDialog.show();
    }

    /**
     * Information dialog with a title and two description lines; OK just closes it.
     */
    public void showAddress(final Activity ac, String title, String des, String des2, final IdialogCallback callback) {
        selectDialog = new Dialog(ac, R.style.myDialogStyle);
        Window window = selectDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = ac.getLayoutInflater().inflate(R.layout.l_address, null, false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_des = view.findViewById(R.id.tv_des);
        TextView tv_des2 = view.findViewById(R.id.tv_des2);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        if (!TextUtils.isEmpty(des)) {
            tv_des.setText(des);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(des2)) {
            tv_des2.setText(des2);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        selectDialog.setContentView(view);
        window.setGravity(Gravity.CENTER);
        selectDialog.setCanceledOnTouchOutside(false);
        selectDialog.show();
    }

    /**
     * Single-button notice: the button label comes from left, and pressing it closes the dialog
     * and then calls onSure(null).
     */
    public void showNotifyDialog(final Activity ac, String title, String des, String left, final IdialogCallback callback) {
        selectDialog = new Dialog(ac, R.style.myDialogStyle);
        Window window = selectDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = ac.getLayoutInflater().inflate(R.layout.dg_notify, null, false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_des = view.findViewById(R.id.tv_des);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(des)) {
            tv_des.setText(des);
        }
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        if (!TextUtils.isEmpty(left)) {
            tv_ok.setText(left);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.onSure(null);
                }
            }
        });
        selectDialog.setContentView(view);
        window.setGravity(Gravity.CENTER);
        selectDialog.setCanceledOnTouchOutside(false);
        selectDialog.show();
    }

    /**
     * Asks for a shipment number, typed or scanned; OK shows a toast and keeps the dialog open
     * unless the trimmed text is 7 to 15 characters long, and otherwise closes it and passes the
     * trimmed string to onSure.
     */
    public void showTextEdit(final Activity ac, String hint, final IdialogCallback callback) {
        selectDialog = new Dialog(ac, R.style.myDialogStyle);
        Window window = selectDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = ac.getLayoutInflater().inflate(R.layout.dg_text_edit, null, false);
        EditText edt_content = view.findViewById(R.id.edt_content);
        ImageView iv_scan = view.findViewById(R.id.iv_scan);
        if (!TextUtils.isEmpty(hint)) {
            edt_content.setHint(hint);
        }
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(ac, ScanActivity.class);
                // The scan result arrives in the Activity's onActivityResult under request code
                // 1000, not in this dialog, so the caller must match that code and fill the field
                // itself.
                ac.startActivityForResult(intent1, 1000);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = edt_content.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtils.showToast("请输入发货单号！");
                    return;
                }
                // Both bounds are inclusive: "1234567" (7 characters) passes, while "123456" shows
                // the second toast.
                if (trim.length() < 7 || trim.length() > 15) {
                    ToastUtils.showToast("请输入正确的发货单号！");
                    return;
                }
                dismiss();
                if (callback != null) {
                    // Reads and trims the text again, giving the same value already checked in
                    // trim.
                    callback.onSure(edt_content.getText().toString().trim());
                }
            }
        });
        selectDialog.setContentView(view);
        window.setGravity(Gravity.CENTER);
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.show();
    }

    /**
     * Privacy consent dialog: the confirm button starts disabled, is enabled and recoloured while
     * the box is ticked, and calls onSure(null) after closing; the keyword inside the sentence
     * becomes a tappable link to AgreementActivity.
     */
    public void showYsxy(final Activity ac, final IdialogCallback callback) {
        selectDialog = new Dialog(ac, R.style.myDialogStyle);
        Window window = selectDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = ac.getLayoutInflater().inflate(R.layout.dg_ysxy, null, false);
        MaterialCheckBox mcb_ischecked = view.findViewById(R.id.mcb_ischecked);
        TextView tv_tiaokuan = view.findViewById(R.id.tv_tiaokuan);
        final TextView tv_ok = view.findViewById(R.id.tv_ok);
        // Because the button starts disabled, onSure can only fire while the checkbox is ticked.
        tv_ok.setEnabled(false);
        mcb_ischecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_ok.setTextColor(ac.getResources().getColor(R.color.basecolor));
                    tv_ok.setEnabled(true);
                } else {
                    tv_ok.setTextColor(ac.getResources().getColor(R.color.text_des));
                    tv_ok.setEnabled(false);
                }
            }
        });
        String textnNagree = "阅读并同意隐私条款";
        SpannableString spannableString = new SpannableString(textnNagree);
        String keyword = "隐私条款";
        // start is where the next search begins; index starts at 1 only so the loop body runs at
        // least once.
        int start = 0;
        int index = 1;
        // make every occurrence of the keyword a link to the agreement page
        while (index > -1) {
            // Searching from the end of the previous match keeps the same occurrence from being
            // found twice. For this 9-character sentence the keyword is found at 5, the span
            // covers 5 to 9, and the next search from 9 returns -1, ending the loop.
            index = textnNagree.indexOf(keyword, start);
            if (index > -1) {
                start = index + keyword.length();
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(ac, AgreementActivity.class);
                        intent.putExtra("intent_agreement_url", "https://agreement.example/myshare/upload/download/secret.html");
                        intent.putExtra("intent_agreement_title", "隐私条款");
                        ac.startActivity(intent);
                    }
                }, index, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach its onClick.
        tv_tiaokuan.setMovementMethod(LinkMovementMethod.getInstance());
        tv_tiaokuan.setText(spannableString);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.onSure(null);
                }
            }
        });
        selectDialog.setContentView(view);
        window.setGravity(Gravity.CENTER);
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.show();
    }

    /**
     * Bottom-aligned picker with three options; tapping one closes the dialog and calls onSure
     * with that option's argument string, not the text shown, together with its 1-based position.
     */
    public void showThreeItem(final Activity ac, final String text1, final String text2, final String text3, final IdialogCallback2 callback) {
        selectDialog = new Dialog(ac, R.style.myDialogStyle);
        Window window = selectDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = ac.getLayoutInflater().inflate(R.layout.dg_three_item, null, false);
        TextView tv_1 = view.findViewById(R.id.tv_1);
        TextView tv_2 = view.findViewById(R.id.tv_2);
        TextView tv_3 = view.findViewById(R.id.tv_3);
        if (!TextUtils.isEmpty(text1)) {
            tv_1.setText(text1);
        }
        if (!TextUtils.isEmpty(text2)) {
            tv_2.setText(text2);
        }
        if (!TextUtils.isEmpty(text3)) {
            tv_3.setText(text3);
        }
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.onSure(text1, 1);
                }
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.onSure(text2, 2);
                }
            }
        });
        tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    callback.onSure(text3, 3);
                }
            }
        });
        selectDialog.setContentView(view);
        selectDialog.setCancelable(false);
        window.setGravity(Gravity.BOTTOM);
        // Turning on outside-tap cancel also sets the dialog cancelable again, so the
        // setCancelable(false) above does not stop back from closing it.
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.show();
    }

    /**
     * Quantity picker for an order: it loads the image with Glide and shows the price after a "￥"
     * prefix. The count lives only in tv_num's text, whose starting value comes from the layout
     * and must parse as an integer. Confirm passes the count to onSure as an Integer.
     */
    public void showOrderDialog(Activity ac, String imgUrl, String price, String spec, int kucun, final IdialogCallback callback) {
        selectDialog = new FullScreenWidthDialog(ac, R.style.myDialogStyle);
        Window window = selectDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = ac.getLayoutInflater().inflate(R.layout.dg_order_ensure, null, false);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_guige = view.findViewById(R.id.tv_guige);
        TextView tv_price = view.findViewById(R.id.tv_price);
        TextView tv_num = view.findViewById(R.id.tv_num);
        RelativeLayout l_add = view.findViewById(R.id.l_add);
        RelativeLayout l_sub = view.findViewById(R.id.l_sub);
        ImageView iv_img = view.findViewById(R.id.iv_img);
        Glide.with(ac).load(imgUrl).into(iv_img);
        tv_price.setText("￥" +price);
        tv_guige.setText(spec);
        l_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap parses the current text, lowers it by one and writes it back, with a
                // floor of 1: from 2 it becomes 1, and from 1 it stays 1.
                int num = Integer.valueOf(tv_num.getText().toString());
                if (num > 1) {
                    num--;
                }
                tv_num.setText(num + "");
            }
        });
        l_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = Integer.valueOf(tv_num.getText().toString());
                // The upper limit is kucun. With kucun 3, a shown 3 stays 3; with kucun 0, the
                // count never rises.
                if (num < kucun) {
                    num++;
                }
                tv_num.setText(num + "");
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (callback != null) {
                    int num = Integer.valueOf(tv_num.getText().toString());
                    callback.onSure(num);
                }
            }
        });
        selectDialog.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        // Outside taps are ignored, but back still closes the dialog without a callback.
        selectDialog.setCanceledOnTouchOutside(false);
        selectDialog.setCancelable(true);
        selectDialog.show();
    }

    /**
     * Reason picker: the list shows mList through ReasonListAdapter, and the close icon dismisses
     * without a callback. Confirm scans every item and puts the reason and reasonId of checked
     * items into the map. With several checked, the last one wins because put overwrites the same
     * keys; with none, an empty map is passed.
     */
    public void showReasonList(Activity ac, List<ReasonBean> mList, final IdialogCallback callback) {
        selectDialog = new FullScreenWidthDialog(ac, R.style.myDialogStyle);
        Window window = selectDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        View view = ac.getLayoutInflater().inflate(R.layout.dg_reason, null, false);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        ImageView iv_cancle = view.findViewById(R.id.iv_cancle);
        RecyclerView rv = view.findViewById(R.id.rv);
        ReasonListAdapter adapter = new ReasonListAdapter();
        DividerItemDecoration decoration = new DividerItemDecoration(ac, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ac.getResources().getDrawable(R.drawable.divider_gray1));
        rv.setLayoutManager(new LinearLayoutManager(ac));
        rv.addItemDecoration(decoration);
        rv.setAdapter(adapter);
        adapter.setList(mList);
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDialog.dismiss();
                Map<String, Object> map = new HashMap<>();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    ReasonBean bean = adapter.getData().get(i);
                    if (bean.isCheck) {
                        map.put("reason", bean.reason);
                        map.put("reasonId", bean.reasonId);
                    }
                }
                if (callback != null) {
                    callback.onSure(map);
                }
            }
        });
        selectDialog.setContentView(view);
        window.setGravity(Gravity.BOTTOM);
        selectDialog.setCanceledOnTouchOutside(false);
        // Neither back nor outside taps close this dialog; only the close icon and the confirm
        // button do.
        selectDialog.setCancelable(false);
        selectDialog.show();
    }

    public interface ISelectListener {
        void onSelected(String text, String id, int position);
    }

    /**
     * The Object given to onSure depends on the dialog: null, a trimmed String, an Integer count
     * or a Map of the chosen reason.
     */
    public interface IdialogCallback {
        void onSure(Object o);

        void onCancle(Object object);
    }


    /**
     * Same as IdialogCallback, plus the 1-based position of the chosen item, as passed by
     * showThreeItem.
     */
    public interface IdialogCallback2 {
        void onSure(Object o, int position);

        void onCancle(Object object);
    }
}
