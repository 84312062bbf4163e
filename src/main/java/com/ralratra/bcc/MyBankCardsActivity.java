/*
 * Lists the user's bank cards, with an add icon in the action bar that opens AddBankCardActivity.
 * The list is fetched on every onResume, so coming back from the add screen shows the new card. A
 * reply whose ret equals the SUCCESS constant's name fills a fresh adapter from data.item, and any
 * other reply shows its error_msg.
 */
package com.ralratra.bcc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ralratra.adapter.MyBankCardsAdapter;
import com.ralratra.beans.BankCard;
import com.ralratra.common.Action;
import com.ralratra.common.GlobalValues;
import com.ralratra.service.AccountApi;
import com.ralratra.util.JsonUtil;
import com.ralratra.view.MessageBox;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class MyBankCardsActivity extends BaseActivity{

	
	private ListView lvMyBankCards;
	
	@Override
	protected void onCreate(Bundle saveBundleState){
		super.onCreate(saveBundleState);
		
		replaceActionBar();
		setTitle("我的银行卡");
		
		setActionBarImageAction(R.drawable.header_icon_add, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent addBankCardIntent = new Intent(MyBankCardsActivity.this,AddBankCardActivity.class);
				startActivity(addBankCardIntent);
			}
		});
		
		setContentView(R.layout.activity_mybankcards);
		lvMyBankCards = (ListView)findViewById(R.id.lvMyBankCards);

		
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		loadData();
		
	}
	
	public void loadData(){
		AccountApi api = new AccountApi(this);
		
		api.getMyBankCards(new Action<JSONObject>(){

			@Override
			public void action(JSONObject responseData) {
				try{
					
					if(responseData.getString("ret").equals(GlobalValues.EmServerReturnStatus.SUCCESS.name())){
						JSONObject data = responseData.getJSONObject("data");
						Type type = JsonUtil.type(List.class, BankCard.class);
						List<BankCard> lstBankCards = JsonUtil.getGson().fromJson(data.getJSONArray("item").toString(),type);
						
						// An empty list empties the screen and shows a notice.
						MyBankCardsAdapter adapter = new MyBankCardsAdapter(MyBankCardsActivity.this,lstBankCards);
						// A new adapter replaces the old one, so each load shows only the latest
						// list.
						lvMyBankCards.setAdapter(adapter);
						if(lstBankCards.size() == 0){
							MessageBox.info(MyBankCardsActivity.this, null, "您暂时没有银行卡信息", null, null);
						}
					}
					else{
						String errorMsg = responseData.getString("error_msg");
						MessageBox.info(MyBankCardsActivity.this, null, errorMsg, null, null);
					}
					
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			
			
		});
		
	}
	
}
