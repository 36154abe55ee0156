/*
 * A tip dialog that stays open until one of its buttons is pressed, built on the hk_bind_dialog
 * layout. Every button closes it, and only btn_go calls the listener given to setOnClickListener.
 * A message passed to setMessage before show() is stored and applied in onCreate, replacing the
 * default hk_bind_tips text.
 */
package com.jallalor.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.lib.api.HkDialogListener;
import com.daltara.lib.utils.ResUtil;
import com.daltara.lib.utils.device.DeviceUtil;

public class HkTipsDialog extends Dialog implements View.OnClickListener {

	
	/** 描述 */
	private CharSequence mMessage;
	private Button btn_cancel;
	private Button btn_ok;
	private LinearLayout ll_two;
	private Button btn_go;
	private HkDialogListener mHkDialogListener;
	/**
	 * Null until onCreate inflates the layout, which is why setMessage checks it.
	 */
	TextView textView ;
	private Context context;

	public HkTipsDialog(Context context) {

		this(context, ResUtil.style(context, "HkDialogStyle.Progress"));
		this.context=context;
	
	}

	HkTipsDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and outside taps do not dismiss it, so the only way out is one of its three
		// buttons.
		setCancelable(false);//不能取消
		// 获取Dialog的Window
		Window dialogWindow = getWindow();
		// 获取窗口属性
		WindowManager.LayoutParams p = getWindow().getAttributes();
		dialogWindow.setAttributes(p);
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Reuses the hk_bind_dialog layout; its default text is replaced by the hk_bind_tips
		// string, or by a message set before show().
		View view = inflater.inflate(ResUtil.layout(context, "hk_bind_dialog"), null);
		textView = view.findViewById(ResUtil.view(context,"tv_msg"));
		btn_cancel = view.findViewById(ResUtil.view(context,"btn_cancel"));
		ll_two = view.findViewById(ResUtil.view(context,"ll_two"));
		btn_go = view.findViewById(ResUtil.view(context,"btn_go"));
		btn_ok = view.findViewById(ResUtil.view(context,"btn_ok"));

		String hk_bind_tips = ResUtil.stringValue(context, "hk_bind_tips");
        textView.setText(Html.fromHtml(hk_bind_tips));
		// Reapplies any message stored before onCreate; an empty one leaves the hk_bind_tips text
		// showing.
		setMessage(mMessage);

		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_go.setOnClickListener(this);
		// Width is fixed at 260dp converted to pixels, and height wraps the content.
		setContentView(view, new ViewGroup.LayoutParams(DeviceUtil.getPixelsFromDp(context, 260),
				ViewGroup.LayoutParams.WRAP_CONTENT));

		

	}

	public void setMessage(CharSequence msg) {
		mMessage = msg;
		// Before onCreate the text view is null, so a message set too early is stored and shown
		// by onCreate.
		if ((!TextUtils.isEmpty(mMessage)) && (textView != null)) {
			textView.setText(Html.fromHtml(msg.toString()));
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		// The btn_go id is looked up by name on each click; btn_ok and btn_cancel skip the
		// listener and only reach cancel().
		if (id==ResUtil.view(context,"btn_go")){
			if (mHkDialogListener!= null) {
				mHkDialogListener.onclick(v);
			}

		}

		// Runs for every button, after the listener in the go case.
		cancel();
	}

	/**
	 * If no listener is set, the go button just closes the dialog.
	 */
	public void setOnClickListener(HkDialogListener listener) {
		mHkDialogListener = listener;
	}
}
