/*
 * Shows the details of an order passed in as the serialized "bean" extra and lets the user pay for
 * it with Alipay or UnionPay. handleBean fills the fields tally_id, name, content, price and
 * order_id, and the two pay buttons in onClick read them, so it must run before any payment
 * starts. The Alipay path builds a ZhifubaoBean and hands it to MyTools.toZhifubao; its result
 * string comes back as a message to mHandler. The UnionPay path starts InitTask with tally_id, and
 * its outcome arrives through onActivityResult. Either success opens PaySuccessActivity with
 * order_id and closes this page.
 */
package com.garleria.activity.gasCard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.bean.OrderBean;
import com.garleria.bean.ZhifubaoBean;
import com.garleria.service.MyTools;
import com.garleria.utils.BaseHelper;
import com.garleria.utils.InitTask;
import com.garleria.utils.ResultChecker;
import com.garleria.utils.UPPayUtils;

public class GasCardOrderInfoActivity extends SimpleRootActivity {
	private String name;
	private String price;
	private String tally_id;
	private String content;
	private String order_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("订单信息");
		OrderBean bean = (OrderBean)getIntent().getSerializableExtra("bean");
		// "isPay" defaults to true, so the buttons are hidden only when the caller explicitly
		// passes false.
		if(!getIntent().getBooleanExtra("isPay", true)) {
			findViewById(R.id.zhifubao_btn).setVisibility(View.GONE);
			findViewById(R.id.yinlian_btn).setVisibility(View.GONE);
		} 
		else {
			findViewById(R.id.zhifubao_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.yinlian_btn).setVisibility(View.VISIBLE);
		}
		handleBean(bean);
	}
	
	private void handleBean(OrderBean bean) {
		// Only state "00" fills the page; any other state shows the bean's message and closes the
		// activity, so the pay buttons are never used with unset fields.
		if("00".equals(bean.getState())) {
			tally_id = bean.getTally_id();
			OrderBean subBean = bean.getOrder_info();
			order_id = subBean.getOrder_sn();
			TextView order_no_tv = (TextView)findViewById(R.id.order_no_tv);
			TextView pay_no_tv = (TextView)findViewById(R.id.pay_no_tv);
			TextView goods_name_tv = (TextView)findViewById(R.id.goods_name_tv);
			TextView goods_amount_tv = (TextView)findViewById(R.id.goods_amount_tv);
			TextView shipping_fee_tv = (TextView)findViewById(R.id.shipping_fee_tv);
			TextView discount_fee_tv = (TextView)findViewById(R.id.discount_fee_tv);
			TextView pay_amount_tv = (TextView)findViewById(R.id.pay_amount_tv);
			order_no_tv.setText(getString(R.string.order_no_str) + order_id);
			pay_no_tv.setText(getString(R.string.pay_no_str) + tally_id);
			name = subBean.getName();
			goods_name_tv.setText(getString(R.string.goods_name_str) + name);
			goods_amount_tv.setText(getString(R.string.goods_amount_str) + subBean.getGoods_amount()+" 元");
			// The comparison is on the exact string "0". For example, "0" gives content "卖家承担运费",
			// while "10" gives "快递费10 元". The content becomes the Alipay body.
			if("0".equals(subBean.getShipping_fee())) {
				content = "卖家承担运费";
				shipping_fee_tv.setText(getString(R.string.shipping_fee_str) + content );
			} 
			else {
				shipping_fee_tv.setText(getString(R.string.shipping_fee_str) + subBean.getShipping_fee());
				content = "快递费" + subBean.getShipping_fee() + " 元";
			}
			discount_fee_tv.setText(getString(R.string.discount_fee_str) + subBean.getDiscount_fee() + " 元");
			// The amount field, not goods_amount, is what is shown as the payable sum and later
			// sent as total_fee.
			price = subBean.getAmount();
			pay_amount_tv.setText(getString(R.string.pay_amount_str) + price + " 元");
			
		} 
		else {
			showToast(bean.getMsg());
			finish();
		}
	}
	// ==========================================================
	// override
	// ==========================================================
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()) {
		case R.id.zhifubao_btn:
			// Both switches default to true, so a missing key leaves the payment enabled; false
			// shows a maintenance alert and skips the payment.
			if(!sp.getBoolean("alipay_switch", true)) {
				MyTools.showAlert(this, "支付宝支付正在升级维护中，请稍后再试！");
				break;
			}
			ZhifubaoBean bean = new ZhifubaoBean();
			// The trade number sent to Alipay is tally_id. order_id is used only for the success
			// page.
			bean.setOut_trande_no(tally_id);
			bean.setSubject(name);
			bean.setBody(content);
			bean.setTotal_fee(price);
	    	MyTools.toZhifubao(this, mHandler, bean);
			break;
			
		case R.id.yinlian_btn:
			if(!sp.getBoolean("unionpay_switch", true)) {
				MyTools.showAlert(this, "银联支付正在升级维护中，请稍后再试！");
				break;
			}
			// UnionPay also gets tally_id; its result returns through onActivityResult, not
			// through mHandler.
			new InitTask(this).execute(new String[]{
					tally_id
			});
			break;
		}
	}

	
	// ==========================================================
	// 支付宝
	// ==========================================================
	private Handler mHandler = new Handler() {

		// Only what == 1 is handled, and it is read as an Alipay result string in msg.obj. Other
		// values just fall through to the superclass.
		public void handleMessage(Message msg) {
	    	try {
		        String strRet = (String) msg.obj;
		        MyTools.writeLog(strRet);
		        switch (msg.what) {
		               case 1:
		                   {
		                       try 
		                       {
		                    	   // Takes the text between "resultStatus=" and ";memo=". For
		                    	   // "resultStatus={A};memo={B};result={C}", the start is after
		                    	   // the '=' and the end is at ";memo=", which gives "{A}". If a
		                    	   // marker is missing, substring throws and the catch below shows
		                    	   // a dialog.
		                    	   String tradeStatus = "resultStatus=";
		                    	   int imemoStart = strRet.indexOf(tradeStatus);  
		                    	   imemoStart += tradeStatus.length();
		                    	   int imemoEnd = strRet.indexOf(";memo="); 
		                    	   tradeStatus = strRet.substring(imemoStart, imemoEnd);

		                    	   ResultChecker resultChecker = new ResultChecker(strRet);
		                    	   // A checkSign value of 1 stops here with the sign-failure
		                    	   // dialog; any other value goes on to the status check.
		                    	   int retVal = resultChecker.checkSign();
		                    	   // 1 means the signature check failed
		                    	   if (retVal == 1){
		                    		   BaseHelper.showDialog(GasCardOrderInfoActivity.this, "提示", 
		                                       getResources().getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert);
		                    	   }
		                    	   else{
		                    		   // This is a substring test, so the braces around the status
		                    		   // don't matter.
		                    		   if (tradeStatus.contains("9000")) {
		                    			   MobclickAgent.onEvent(GasCardOrderInfoActivity.this, "pay_order_successful");
		                    			   showToast("支付成功!");
		                    			   Intent intent = new Intent(GasCardOrderInfoActivity.this, PaySuccessActivity.class);
		                    			   // CLEAR_TOP with SINGLE_TOP reuses an existing
		                    			   // PaySuccessActivity and drops the screens above it.
		                    			   // finish removes this page, so Back never returns to
		                    			   // the order that was paid.
		                    			   intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                    			   intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		                    			   intent.putExtra("orderid", order_id);
		                    			   startActivity(intent);
		                    			   finish();
		                    			   // Returning here skips super.handleMessage, since the
		                    			   // activity is already finishing.
		                    			   return;
		                    		   } else {
		                    			   // The dialog shows the slice of the result from
		                    			   // "memo={6" up to just before "};result".
		                    			   String str = strRet.substring(strRet.indexOf("memo={6"), strRet.indexOf("};result"));
		                    			   BaseHelper.showDialog(GasCardOrderInfoActivity.this, "提示", str, R.drawable.infoicon);
		                    		   }
		                    	   }
		                       }
		                       catch (Exception e) {
		                    	   e.printStackTrace();
		                    	   // This fallback text is shown whenever the memo slice can't be
		                    	   // cut out of the result.
		                    	   String str = "支付未成功";
		                    	   try {
		                    		   str = strRet.substring(strRet.indexOf("memo={6"), strRet.indexOf("};result"));
		                    	   } catch(Exception e1) {
		                    		   MyTools.writeLog(e);
		                    	   }
		                           BaseHelper.showDialog(GasCardOrderInfoActivity.this, "提示", str, R.drawable.infoicon);
		                       }
		                       break;
		                   }
		                default:
		                   break;
		        }
		        // Anything thrown in this handler, such as a non-String msg.obj, is printed and
		        // swallowed.
		        super.handleMessage(msg);
	    	}
	    	catch(Exception e) {
	    		e.printStackTrace();
	    	}
		}
	};
	
	// ==========================================================
	// 银联
	// ==========================================================
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A null result intent leaves the page unchanged.
		if(null != data) {
			String payResult = data.getExtras().getString("pay_result");
			// Only "success", "fail" and "cancel" are acted on; any other value is ignored.
			if( payResult.equals("success") ) {
				MobclickAgent.onEvent(this, "pay_order_successful");
                Toast.makeText(this, "支付成功!", Toast.LENGTH_LONG).show();
                Intent it = new Intent(this, PaySuccessActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                it.putExtra("orderid", order_id);
    			startActivity(it);
    			finish();
			}
			else if(payResult.equals("fail")){
                showResultDialog("支付失败", this);
            }
            else if(payResult.equals("cancel")){
                showResultDialog("您的支付取消了", this);
            }
		}
	}

	/**
	 * Shows msg in a UnionPay-style alert with no title and a single "确定" button. The button's
	 * listener dismisses the dialog only when it is an AlertDialog.
	 */
	public void showResultDialog(String msg,Context context){
        DialogInterface.OnClickListener clickedOk = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog instanceof AlertDialog) {
                    dialog.dismiss();
                }
            }
        };

        UPPayUtils.showAlertDlg(context, null, msg, "确定", clickedOk, null, null);
    }
}
