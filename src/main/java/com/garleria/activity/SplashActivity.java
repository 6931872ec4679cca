/*
 * Runs the startup sequence: it clears web caches, picks the next screen (the guide on first run,
 * otherwise the tab shell), and then chains requests whose replies come back to doInUI tagged by
 * asyncTag. Tag 0 returns gallery, news and update state. Tag 1 loads violation rules unless
 * MyTools.vrb already holds them. Tag 2 loads feature switches, after which the prepared intent is
 * started. An update state of "02" or "03" pauses the chain for an update dialog, which either
 * installs a downloaded package or resumes the chain through getData.
 */
package com.garleria.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.CacheManager;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garleria.Const;
import com.garleria.bean.PublicInfoBean;
import com.garleria.bean.SimpleBean;
import com.garleria.bean.SwichesBean;
import com.garleria.bean.ViolationRulesBean;
import com.garleria.service.MyTools;
import com.garleria.service.MyUrlConnection;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;
import java.io.IOException;

/**
 * 软件起始界面
 * @ClassName: SplashActivity
 */
public class SplashActivity extends BaseActivity {

	/**
	 * Target screen chosen in onCreate; doInUI adds the gallery extras to it before toNextActivity
	 * starts it.
	 */
	Intent intent;
	String version;
	ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyTools.clearCache();
		
		//清除本地的缓存数据库,清除webview数据库
		File cacheDir =CacheManager.getCacheFileBaseDir();
		// Files are deleted first because File.delete only removes an empty directory.
		if(cacheDir!=null&&cacheDir.exists()&&cacheDir.isDirectory()){
		    for(File file: cacheDir.listFiles())
		        file.delete();
		    cacheDir.delete();
		}
		deleteDatabase("webview.db");  
		deleteDatabase("webviewCache.db");  

		MobclickAgent.onError(this);
		
		addViewToRoot(null);
		// The flag is written at once, so the guide is chosen only on the first launch even if the
		// startup requests never finish.
		if (sp.getBoolean("isfirst", true)) {
			intent = new Intent(this, GuideActivity.class);
			sp.edit().putBoolean("isfirst", false).commit();
		}else {
			intent = new Intent(this, GarleriaGroupActivity.class);
		}
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			version = pi.versionName;
			String mobile_no = sp.getString("phone", "");
			// The start request carries the stored phone (empty when none is saved) and the
			// installed version name; its reply returns with asyncTag 0.
			String data = Const.start_Host+"uname="+mobile_no+"&version="+version;
			myLoad.load(this, false, getBundle(data, 0));
		} catch (PackageManager.NameNotFoundException e) {
			MyTools.writeLog(e);
		}
	}
	
	@Override
	public void doInUI(Bundle data) {
		super.doInUI(data);
		int asyncTag = data.getInt("asyncTag", 0);
		if (asyncTag == 0) {
			if (checkResponseData(data)) {
				PublicInfoBean bean = getBeanData(data, PublicInfoBean.class);
				ArrayList<PublicInfoBean> gallery = bean.getGallery();
				int length = gallery.size();
				String[] images = new String[length];
				String[] img_link_to = new String[length];
				String link_to;
				// Both arrays keep the gallery's order and length, and a missing link becomes an
				// empty string so the indexes stay aligned. For example, three items whose second
				// link is null give link_to {first, "", third}.
				for (int i = 0; i < length; i++) {
					images[i] = gallery.get(i).getImg_url();
					link_to = gallery.get(i).getLink_to();
					if (link_to == null) {
						link_to = "";
					}
					img_link_to[i] = link_to;
				}
				intent.putExtra("images", images);
				intent.putExtra("link_to", img_link_to);
				
				//存储新闻信息
				PublicInfoBean newsBean = bean.getNews();
				// News texts are cached in preferences under fixed keys, where other screens can
				// read them.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("recharge_news", newsBean.getRecharge_news());
				editor.putString("buy_card_news", newsBean.getBuy_card_news());
				editor.putString("active_news", newsBean.getActive_news());
				editor.putString("violation_news", newsBean.getViolation_news());
				editor.putString("stations_news", newsBean.getStations_news());
				editor.putString("club_news", newsBean.getClub_news());
				editor.putString("common_sense", newsBean.getCommon_sense());
				editor.commit();
				
				SimpleBean  sb = bean.getUpdate();
				String state = sb.getState();
				String  update_url=sb.getUpdate_url();
				String msg = sb.getMsg();
				// "02" shows an optional update and "03" a forced one. Any other state continues
				// with getData, which leads on to the rule and switch requests.
				if ("02".equals(state)||"03".equals(state)) {
					if ("02".equals(state)) {
						update(false,update_url,msg);
					}else if ("03".equals(state)) {
						update(true,update_url,msg);
					}
				}else {
					getData();
				}
			}
		}else if (asyncTag == 1) {
			try {

				// Rules are kept in memory only when their state is "00". Any failure here is
				// swallowed, so the switch request still runs.
				if (checkResponseData(data)) {
					ViolationRulesBean bean = getBeanData(data, ViolationRulesBean.class);
						if ("00".equals(bean.getState())) {
							MyTools.vrb=bean;
						}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			getSwiches();
		}else if (asyncTag ==2) {
			try {
			if (checkResponseData(data)) {
				String responseData = data.getString("responseData");
				JSONObject json = new JSONObject(responseData);
				String  state= json.optString("state");
				// getJSONObject throws when "switch" is absent; the catch below logs it and the
				// app still moves on.
				String  jsonS= json.getJSONObject("switch").toString();
				
				if ("00".equals(state)) {
					SwichesBean sb=MyTools.getJsonDataToBean(jsonS, SwichesBean.class);
					SharedPreferences.Editor et = sp.edit();
					putSwitch(et,"violation_switch",sb.getViolation());
					putSwitch(et,"buy_zsh_card_switch",sb.getBuy_zsh_card());
					putSwitch(et,"buy_zsy_card_switch",sb.getBuy_zsy_card());
					putSwitch(et,"alipay_switch",sb.getAlipay());
					putSwitch(et,"unionpay_switch",sb.getUnionpay());
					putSwitch(et,"zsy_recharge_switch",sb.getZsy_recharge());
					putSwitch(et,"zsh_recharge_switch",sb.getZsh_recharge());
					et.commit();
				}
			}
			}catch (JSONException e) {
				MyTools.writeLog(e);
			}
			// Reached for every tag 2 reply, success or not, so the splash always leaves once the
			// switch request returns.
			toNextActivity();
		}
	}
	
	/**
	 * 获取开关的结果，如果开关为‘1’则为true
	 * @param key 存储key
	 * @param s 数据
	 */
	private void putSwitch(SharedPreferences.Editor et,String key,String s){
		// Only the exact string "1" gives true; null, "0" or any other value stores false.
		boolean state = "1".equals(s);
		et.putBoolean(key, state);
	}
	
	private void getSwiches(){
		Bundle data=getBundle(Const.swiches_Host, 2);
		myLoad.load(this, false, data);
	}
	
	/**
	 * 检查安装包是否为本应用且签名与当前安装的一致
	 * @param archivePath 安装包路径
	 */
	private boolean isSignedLikeThisApp(String archivePath) {
		try {
			PackageManager pm = getPackageManager();
			// Reads signatures from the downloaded archive. An unreadable archive, no signatures
			// or a different package name fails at once.
			PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (own.signatures == null) {
				return false;
			}
			// Signatures are compared as sets, so order and duplicates do not matter, but every
			// signer must match on both sides. Any exception counts as a mismatch.
			return new HashSet<Signature>(Arrays.asList(own.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (Exception e) {
			MyTools.writeLog(e);
			return false;
		}
	}
	
	/**
	 * finish removes the splash, so pressing back on the next screen does not return here.
	 */
	private void toNextActivity() {
		startActivity(intent);
		finish();
	}

	private void getData() {
		// MyTools.vrb is static, so rules fetched earlier in the same process are reused and the
		// chain goes straight to the switches.
		if (MyTools.vrb != null) {
			getSwiches();
		}else {
			// Its reply comes back with asyncTag 1.
			Bundle data = getBundle(Const.violation_rules_host, 1);
			data.putInt("cacheMode", 2);
			myLoad.load(this, false, data);
		}
	}
	
	/**
	 * isforce decides every way out. For a forced update, cancelling, a failed download or a
	 * dialog that cannot be built all end the splash instead of continuing with getData.
	 */
	private void update(final boolean isforce,final String updateUrl, String msg) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("系统更新").setMessage(msg).setPositiveButton("确定",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Kept in a field so that onPostExecute can dismiss it.
					progressDialog = ProgressDialog.show(SplashActivity.this, "提示", "正在下载请稍后...");
					new AsyncTask<String, Integer, InputStream>() {
						// Runs off the UI thread; a failed connection yields null, which
						// onPostExecute treats as a failed download.
						protected InputStream doInBackground(String... params) {
							InputStream is = null;
							try {
								is = MyUrlConnection.getInputStream(SplashActivity.this, updateUrl);
							} catch (Exception e) {
								MyTools.writeLog(e);
							}
							return is;
						}

						protected void onPostExecute(InputStream result) {
							// The package is saved only when external storage is mounted. Its name
							// is the "product" property plus ".apk".
							if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) 
									 && result != null) {
								String fileName = Environment.getExternalStorageDirectory()
										+ "/"+MyTools.getProperty("product")+".apk";
								MyTools.writeFile(fileName, result);
								if (progressDialog != null) {
									progressDialog.dismiss();
								}
								File apkFile = new File(fileName);
								// The installer opens only when the package matches this app's
								// name and signatures. Otherwise the file is deleted and the
								// failure path below runs.
								if (isSignedLikeThisApp(apkFile.getPath())) {
									Intent i = new Intent(Intent.ACTION_VIEW);
									try {
										i.setDataAndType(Uri.fromFile(apkFile),
												"application/vnd.android.package-archive");
									} catch (Exception e) {
										e.printStackTrace();
									}
									startActivity(i);
									finish();
									return;
								}
								apkFile.delete();
							} else if (result != null) {
								try {
									result.close();
								} catch (IOException e) {
									MyTools.writeLog(e);
								}
							}
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							// Reached for a null stream, missing storage or a rejected package.
							Toast.makeText(SplashActivity.this, "下载失败,请检查SD卡状态或网络连接！", Toast.LENGTH_LONG).show();
							if (isforce) {
								finish();
							}else {
								getData();
							}
						}
					}.execute(updateUrl);
				}
			}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					if (isforce) {
						finish();
						// Cancelling a forced update also kills the process, so the app cannot go
						// on without updating.
						android.os.Process.killProcess(android.os.Process.myPid());
					}else {
						getData();
					}
					
				}
			});
			// The dialog cannot be cancelled, so it can only be left through its two buttons,
			// which are where the chain resumes.
			builder.setCancelable(false);
			builder.show();
		} catch (Exception e) {
			// If the dialog cannot be built, the same forced or optional split applies.
			Toast.makeText(this, "检查更新失败,请稍后再试!", Toast.LENGTH_LONG).show();
			if (isforce) {
				finish();
			}else {
				getData();
			}
			MyTools.writeLog(e);
		}
	}
	
}
