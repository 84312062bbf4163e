/*
 * Renders the user's bank cards as rows with a masked number, bank name, a fixed card-type label
 * and a logo chosen by BankId, and lets the user delete a card. Tapping a row's delete icon asks
 * for confirmation through MessageBox.confirm. On a true answer deleteBankCard sends the card id
 * to AccountApi.deleteBankCard. When the response's "ret" equals the SUCCESS status name, it calls
 * removeItemAt with the row's position and shows a success message; otherwise it shows the
 * response's error_msg.
 */
package com.ralratra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralratra.bcc.R;
import com.ralratra.beans.BankCard;
import com.ralratra.common.Action;
import com.ralratra.common.GlobalValues;
import com.ralratra.service.AccountApi;
import com.ralratra.view.MessageBox;

import java.util.List;

import org.json.JSONObject;

public class MyBankCardsAdapter extends BaseListAdapter<BankCard> {
	private LayoutInflater inflater;

	public MyBankCardsAdapter(Context context, List<BankCard> entityList) {
		super(context, entityList);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BankCard card = _entityList.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.my_bankcard_item_template, null);
			holder.tvBankCardId = (TextView) convertView.findViewById(R.id.tvBankCardId);
			holder.imgBank = (ImageView) convertView.findViewById(R.id.imgBank);
			holder.imgBankBg = (RelativeLayout) convertView.findViewById(R.id.imgBankBg);
			holder.tvBankName = (TextView) convertView.findViewById(R.id.tvBankName);
			holder.tvBankCardNum = (TextView) convertView.findViewById(R.id.tvBankCardNum);
			holder.tvCardType = (TextView) convertView.findViewById(R.id.tvCardType);
			holder.imgDelete = (ImageView) convertView.findViewById(R.id.imgDelete);

			convertView.setTag(holder); // 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvBankCardId.setText(card.Id);
		holder.tvBankName.setText(card.BankName);
		// Only the last four characters are shown, e.g. "12345678" becomes "**** **** **** 5678".
		// A null, empty or shorter number shows no number.
		if (!TextUtils.isEmpty(card.CardNumber) && card.CardNumber.length() > 3)
			holder.tvBankCardNum.setText("**** **** **** " + card.CardNumber.substring(card.CardNumber.length() - 4));
		else
			holder.tvBankCardNum.setText("");
		// Every card is labelled with the DepositCard description, whatever the card itself holds.
		holder.tvCardType.setText(GlobalValues.EmBankCardType.DepositCard.getDescription());
			
		// BankId must be a decimal integer string; Integer.parseInt throws NumberFormatException
		// otherwise, and nothing here catches it.
		this.setBankBackground(Integer.parseInt(card.BankId), holder);

		// Each bind attaches a new listener, so the card and position it captures are those of the
		// item the row currently shows.
		holder.imgDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageBox.confirm(_context, null, "确认删除该银行卡吗?", null, new Action<Boolean>() {
					@Override
					public void action(Boolean t) {
						// Only a true answer starts the deletion; any other answer leaves the card
						// in place.
						if(t)
							deleteBankCard(card.Id, position);						
					}
				});
			}
		});
		
		return convertView;
	}

	/**
	 * Ids 1 to 10 each select a background and logo pair. Any other id shows neither.
	 */
	private void setBankBackground(int bid, ViewHolder holder) {
		switch (bid) {
		case 1:
			holder.imgBankBg.setBackgroundResource(R.drawable.logo_gs_bg);
			holder.imgBank.setImageResource(R.drawable.logo_gs);
			break;
		case 2:
			holder.imgBankBg.setBackgroundResource(R.drawable.logo_zg_bg);
			holder.imgBank.setImageResource(R.drawable.logo_zg);
			break;
		case 3:
			holder.imgBankBg.setBackgroundResource(R.drawable.logo_zs_bg);
			holder.imgBank.setImageResource(R.drawable.logo_zs);
			break;
		case 4:
			holder.imgBankBg.setBackgroundResource(R.drawable.logo_js_bg);
			holder.imgBank.setImageResource(R.drawable.logo_js);
			break;
		case 5:
			holder.imgBankBg.setBackgroundResource(R.drawable.logo_ny_bg);
			holder.imgBank.setImageResource(R.drawable.logo_ny);
			break;
		case 6:
			holder.imgBankBg.setBackgroundResource(R.drawable.logo_pf_bg);
			holder.imgBank.setImageResource(R.drawable.logo_pf);
			break;
		case 7:
			holder.imgBankBg.setBackgroundResource(R.drawable.logo_gf_bg);
			holder.imgBank.setImageResource(R.drawable.logo_gf);
			break;
		case 8:
			holder.imgBankBg.setBackgroundResource(R.drawable.logo_xy_bg);
			holder.imgBank.setImageResource(R.drawable.logo_xy);
			break;
		case 9:
			holder.imgBankBg.setBackgroundResource(R.drawable.logo_pa_bg);
			holder.imgBank.setImageResource(R.drawable.logo_pa);
			break;
		case 10:
			holder.imgBankBg.setBackgroundResource(R.drawable.logo_ms_bg);
			holder.imgBank.setImageResource(R.drawable.logo_ms);
			break;
		// Clearing both the background and the image stops a recycled row from keeping another
		// bank's logo.
		default:
			holder.imgBankBg.setBackgroundResource(0);
			holder.imgBank.setImageDrawable(null);
			break;
		}
	}
	
	class ViewHolder {
		public TextView tvBankCardId;
		public ImageView imgBank;
		public RelativeLayout imgBankBg;
		public TextView tvBankName;
		public TextView tvBankCardNum;
		public TextView tvCardType;
		public ImageView imgDelete;
	}
	
	
	/**
	 * position is the one captured when the row was bound, and it is used once the asynchronous
	 * response arrives to choose which item to remove.
	 */
	private void deleteBankCard(String id, final int position){
		try{
			JSONObject params = new JSONObject();
			// The server receives the card id under the "bid" key.
			params.put("bid", id);
			
			AccountApi api = new AccountApi(_context);
			api.deleteBankCard(params, new Action<JSONObject>() {
				@Override
				public void action(JSONObject responseData) {
					try{
						String status = responseData.getString("ret");
						// Matched against the enum constant's name(), so only a "ret" of exactly
						// "SUCCESS" counts; any other value shows error_msg.
						if (status.equals(GlobalValues.EmServerReturnStatus.SUCCESS.name())) {
							removeItemAt(position);
							MessageBox.success(_context, null, "您的银行卡已被删除", null, null);
						} else {
							String errorMsg = responseData.getString("error_msg");
							MessageBox.info(_context, null, errorMsg, null, null);
						}
					} catch(Exception ex){
						ex.printStackTrace();
					}
				}
			});

		} catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
}
