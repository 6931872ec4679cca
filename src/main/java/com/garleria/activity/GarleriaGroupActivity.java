/*
 * Acts as a tabbed shell: a RadioGroup picks which screen is shown. Each screen is a child
 * activity started through the local activity manager, and its decor view is placed into
 * contentLL. Every tab switch first resets the title bar, then the chosen case restores its own
 * title, left image and right button. pro_check_id remembers the last accepted tab, so a refused
 * selection can be rolled back. The home screen's right button depends on the "islogin" preference
 * and is refreshed on every resume, because login happens in a separate activity.
 */
package com.garleria.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.garleria.activity.gasstation.GasstationActivity;
import com.garleria.activity.login.LoginActivity;
import com.garleria.activity.myaccount.MyAccountMainActivity;

public class GarleriaGroupActivity extends SimpleRootActivity implements RadioGroup.OnCheckedChangeListener {

	private LinearLayout contentLL;
	private RadioGroup rg;
	/**
	 * Id of the tab that was last accepted; it starts at the home tab and is only updated at the
	 * end of onCheckedChanged.
	 */
	private int pro_check_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideLeftButton();
		contentLL = (LinearLayout) findViewById(R.id.group_content_ll);
		rg = (RadioGroup) findViewById(R.id.home_radio_group);
		rg.setOnCheckedChangeListener(this);
		// The gas station tab also gets a click listener, so that tapping it again while it is
		// already selected can reload its data.
		findViewById(R.id.around_gas_btn).setOnClickListener(this);
		pro_check_id = R.id.home_btn;
		
        setLeftImageView(R.drawable.font_mingcheng);
        // Home is loaded here directly, since onCheckedChanged only runs when the selection
        // changes.
        addView("home", GarleriaMainActivity.class);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        initLoginButton();
    }
    
	private void initLoginButton(){
		// Compares the class simple name of the embedded activity now shown, so the login text
		// appears only on the home screen and only while the user is not logged in.
		boolean isHomePage = GarleriaMainActivity.class.getSimpleName().equals(getCurrentActivity().getClass().getSimpleName());
		if (isHomePage) {
			if (sp.getBoolean("islogin", false)) {
				hideRightButton();
			}else {
				setRightText(getString(R.string.login_str));
			}
		}else {
			hideRightButton();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_btn:
			startActivity(new Intent(this,LoginActivity.class));
			break;
		case R.id.around_gas_btn:
			// The tag is false only right after the tab was selected in onCheckedChanged; that
			// click just sets it back to true. Later clicks on the already selected tab call
			// getData(false) on the embedded gas station screen. A null tag counts as true.
			boolean flag = true;
			if (v.getTag() != null) {
				flag = (Boolean) v.getTag();
			}
			if (flag) {
				((GasstationActivity) getCurrentActivity()).getData(false);
			}else {
				v.setTag(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		hideLeftImageView();
		hideRightButton();
		showTitleBar();
		
		switch (checkedId) {
		case R.id.home_btn:
			addView("home", GarleriaMainActivity.class);
			setTitleText("");
			setLeftImageView(R.drawable.font_mingcheng);
			initLoginButton();
			break;
		case R.id.around_gas_btn:
			addView("around_gas", GasstationActivity.class);
			// Marks the tab as freshly selected, so the click event that follows this selection
			// does not start a second load.
			findViewById(R.id.around_gas_btn).setTag(false);
			setTitleText(R.string.around_gas_str);
			hideTitleBar();
			break;
		case R.id.my_account_btn:
			if (sp.getBoolean("islogin", false)) {
				addView("my_account", MyAccountMainActivity.class);
				setTitleText(R.string.my_account_str);
			}else {
				// Checking the previous tab re-enters this method and restores that screen;
				// returning here keeps pro_check_id at the previous tab instead of the refused
				// one.
				group.check(pro_check_id);
				startActivity(new Intent(this,LoginActivity.class));
				return;
			}
			break;
		case R.id.setting_btn:
			addView("setting", SettingActivity.class);
			setTitleText(getString(R.string.setting_str));
			break;
		}
		pro_check_id = checkedId;
	}

	private void addView(String id, Class<?> cls) {
		// Only one child view is shown at a time.
		contentLL.removeAllViews();
		Intent intent = new Intent(this, cls);
		// Only the home screen receives the gallery arrays carried by this activity's launching
		// intent, and link_to is forwarded only when images is present.
		if ("home".equals(id)) {
			String[] images = getIntent().getStringArrayExtra("images");
			if (images != null) {
				intent.putExtra("images", images);
				intent.putExtra("link_to", getIntent().getStringArrayExtra("link_to"));
			}
		}
		View v = getLocalActivityManager().startActivity(id, intent).getDecorView();
		contentLL.addView(v);
	}
	
	@Override
	public void onBackPressed() {
		// Back never steps between tabs; it asks for confirmation and, if confirmed, stops the
		// application's location client, finishes and ends the process.
		new AlertDialog.Builder(this).setTitle("提示")
		.setMessage("您确认要退出本应用吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				((MyApplication)getApplication()).mLocationClient.stop();
				finish();
				System.exit(0);
			}
		}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
}
