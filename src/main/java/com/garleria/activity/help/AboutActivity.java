/*
 * Shows the about screen: the installed version name, contact lines whose links are rewrapped so a
 * tap logs an analytics event before opening the link, and a check-for-update button. The check
 * sends the current version to the update host through the inherited loader. The reply arrives in
 * doInUI, which shows a confirm dialog for states "02" and "03" and a toast otherwise. Confirming
 * downloads the package on a background task, writes it to external storage and hands it to the
 * system installer.
 */
package com.garleria.activity.help;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.bean.SimpleBean;
import com.garleria.service.MyTools;
import com.garleria.service.MyUrlConnection;

import java.io.File;
import java.io.InputStream;
import java.io.IOException;

public class AboutActivity extends SimpleRootActivity {

	/**
	 * Defaults to "1.0" and is replaced by the package's versionName in onCreate; if that lookup
	 * fails, the default is what the update check sends.
	 */
	private String version = "1.0";

	/**
	 * Shown when the download starts and dismissed in onPostExecute on both the success and the
	 * failure path.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(AboutActivity.this, "enter_aboutPage");
		setTitleText("关于");
		TextView tv=(TextView) findViewById(R.id.version_tv);
		// If a view's text is not Spannable, setTextSpan leaves it unchanged, so only text that
		// already carries URLSpan links gets tracked clicks.
		setTextSpan((TextView) findViewById(R.id.hotline_tv));
		setTextSpan((TextView) findViewById(R.id.hostWeb_tv));
		setTextSpan((TextView) findViewById(R.id.hostWeibo_tv));
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			version=pi.versionName;
			tv.setText("v"+version);
		} catch (PackageManager.NameNotFoundException e) {
			MyTools.writeLog(e);
		}

	}

	/**
	 * Copies the text, drops every span, and puts a MySpn over the exact range of each former
	 * URLSpan, so the link target stays the same but a click goes through MySpn.onClick.
	 * LinkMovementMethod is needed for ClickableSpan clicks to be delivered at all.
	 */
	private void setTextSpan(TextView tv) {
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] spans = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// Clearing first means only the MySpn instances remain clickable over each link range.
			style.clearSpans();
			for (URLSpan span : spans) {
				MySpn mySpan = new MySpn(span.getURL());
				// Start and end are read from the original Spannable, not from the builder,
				// because the builder no longer holds those spans after clearSpans.
				style.setSpan(mySpan, sp.getSpanStart(span), sp.getSpanEnd(span),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			tv.setText(style);
			tv.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	class MySpn extends ClickableSpan {
		String url;

		public MySpn(String url) {
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
			// The event name depends on which text view holds the span; the link is opened for
			// every view, including ones matching no case.
			switch (widget.getId()) {
			case R.id.hotline_tv:
				MobclickAgent.onEvent(widget.getContext(), "call_customerservice");
				break;
			case R.id.hostWeb_tv:
				MobclickAgent.onEvent(widget.getContext(), "open_official_website");
				break;
			case R.id.hostWeibo_tv:
				MobclickAgent.onEvent(widget.getContext(), "go_to_lindo_weibo");
				break;
			default:
				break;
			}
			Uri uri = Uri.parse(url);
			Context context = widget.getContext();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			context.startActivity(intent);
		}
	}
    @Override
	public void onClick(View v) {
    	super.onClick(v);
		switch (v.getId()) {
		case R.id.check_btn:
			MobclickAgent.onEvent(AboutActivity.this, "check_new_version");
			// The query carries the version read in onCreate, so a versionName of "2.3" sends
			// version=2.3; the reply is handled in doInUI.
			Bundle bundle = getBundle(Const.updata_Host+"version="+version, 2);
			myLoad.load(this, bundle);
			break;
		}
	}

	@Override
	public void doInUI(Bundle data) {
		super.doInUI(data);
		if(checkResponseData(data)){
			SimpleBean bean=getBeanData(data, SimpleBean.class);
			String state=bean.getState();//02表示需要更新
			final String url=bean.getUpdate_url();
			String msg=bean.getMsg();
			// State "02" offers an optional update and "03" a forced one; any other state in a
			// successful reply is treated as already current.
			if ("02".equals(state)||"03".equals(state)) {
				if("02".equals(state))update(false, url, msg);
				else if("03".equals(state))update(true, url, msg);
			}else showToast("您当前已是最新版本，无需更新！");
		}
	}

	/**
	 * Builds a non-cancelable dialog; when isforce is true the negative button text is null, so no
	 * cancel button appears and the user can only confirm. Any exception while building or showing
	 * the dialog is logged and reported with a toast.
	 */
	private void update(boolean isforce,final String updateUrl,String msg){
		try {
			new AlertDialog.Builder(AboutActivity.this).setTitle("系统更新")
			.setMessage(msg)
			.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							progressDialog = ProgressDialog
									.show(AboutActivity.this, "提示",
											"正在下载请稍后...");
							// Only opening the stream runs in the background; onPostExecute runs
							// on the main thread and writes the file there.
							new AsyncTask<String, Integer, InputStream>() {
								@Override
								protected InputStream doInBackground(
										String... params) {
									InputStream is = null;
									// A failed connection is logged and yields null, which
									// onPostExecute treats as a download failure.
									try {
										is = MyUrlConnection
												.getInputStream(
														AboutActivity.this,
														updateUrl);
									} catch (Exception e) {
										MyTools.writeLog(e);
									}
									return is;
								}
								@Override
								protected void onPostExecute(
										InputStream result) {
									// The file is written only when external storage is mounted
									// and a stream was obtained; if either is missing, the else
									// branch closes any opened stream and shows the failure toast.
									if (Environment.getExternalStorageState() // 判断是不是SD卡
											.equals(android.os.Environment.MEDIA_MOUNTED)
											&& null != result) {
										// The name comes from the "product" property, so a
										// property value of X gives X.apk in the external storage
										// root.
										String fileName = Environment
												.getExternalStorageDirectory()
												+ "/"
												+ MyTools
														.getProperty("product")
												+ ".apk";
										MyTools.writeFile(fileName, result);
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_VIEW);
										try {
											// The package-archive MIME type makes the view intent
											// open the installer for the written file.
											intent.setDataAndType(
													Uri.fromFile(new File(
															fileName)),
													"application/vnd.android.package-archive");
										} catch (Exception e) {
											e.printStackTrace();
										}
										startActivity(intent);
									} else {
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
										try {
											if (result != null)
												result.close();
										} catch (IOException e) {
											MyTools.writeLog(e);
										}
										Toast.makeText(
												AboutActivity.this,
												"下载失败,请检查SD卡状态或网络连接！",
												Toast.LENGTH_LONG).show();
									}
								}
							}.execute(updateUrl);
						}
					})
			.setNegativeButton(isforce ? null : "取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					}).setCancelable(false).show();
		}catch(Exception e){
			Toast.makeText(this, "检查更新失败,请稍后再试!", Toast.LENGTH_LONG).show();
			MyTools.writeLog(e);
		}
	}
}
