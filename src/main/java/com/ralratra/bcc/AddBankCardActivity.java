/*
 * Adds a bank card for the user. The user picks a bank through IndustrySelectActivity and enters
 * the account holder and card number. The button sends all three to AccountApi.addBankCard. The
 * chosen bank comes back in onActivityResult, which writes its name into the select line and its
 * numeric id into tvBankId as text, and addBankCard later reads the id back from that text. A
 * SUCCESS reply shows a message box whose callback closes the screen, and any other reply shows
 * the server's error_msg.
 */
package com.ralratra.bcc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralratra.common.Action;
import com.ralratra.common.GlobalValues;
import com.ralratra.service.AccountApi;
import com.ralratra.view.MessageBox;
import com.ralratra.view.TextLine;

import org.json.JSONObject;

public class AddBankCardActivity extends BaseActivity {
    /**
     * Holds the chosen bank id as text and is the only place that keeps it between picking a bank
     * and submitting.
     */
    private TextView tvBankId;
    private TextLine tlSelectBank;
    private TextLine edtBankOfUser;
    private TextLine edtBankCardNumber;
    private Button btnAddBankCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom action bar must exist before setTitle so that BaseActivity.setTitle can
        // update its title view.
        replaceActionBar();
        setTitle("添加银行卡");
        setContentView(R.layout.activity_add_bank_card);
        init();
    }

    private void init() {
        tvBankId = (TextView)findViewById(R.id.tvBankId);
        tlSelectBank = (TextLine)findViewById(R.id.selectBank);
        tlSelectBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addBankIntent = new Intent(AddBankCardActivity.this, IndustrySelectActivity.class);
                addBankIntent.putExtra(GlobalValues.C_INDUSTRY_NAME, tlSelectBank.getDetail());
                // The selection screen is reused for banks: the EmMasterType.bank extra picks its
                // data set, and the current bank name goes in under the industry-name key.
                addBankIntent.putExtra(GlobalValues.F_JSON_FILE, GlobalValues.EmMasterType.bank);
                addBankIntent.putExtra(GlobalValues.C_ACTIONBAR_TITLE, "银行卡选择");
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(addBankIntent, 1);
            }
        });
        edtBankOfUser = (TextLine)findViewById(R.id.edtBankOfUser);
        edtBankOfUser.setDetail(" ");

        edtBankCardNumber = (TextLine)findViewById(R.id.edtBankCardNumber);
        edtBankCardNumber.setDetail(" ");
        btnAddBankCard = (Button) findViewById(R.id.btnAddBankCard);
        btnAddBankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBankCard();
            }
        });
    }

    private void addBankCard(){
        //move focus off the input views so the input keyboard disappears.
        btnAddBankCard.setFocusable(true);
        btnAddBankCard.setFocusableInTouchMode(true);
        btnAddBankCard.requestFocus();
        btnAddBankCard.requestFocusFromTouch();

        try{
            JSONObject params = new JSONObject();
            // bid is whatever tvBankId shows at this moment, as set by onActivityResult after a
            // bank is picked.
            params.put("bid", tvBankId.getText().toString());
            params.put("bcard", edtBankCardNumber.getDetail().toString());
            params.put("account", edtBankOfUser.getDetail().toString());

            AccountApi api = new AccountApi(this);
            api.addBankCard(params, new Action<JSONObject>() {
                @Override
                public void action(JSONObject responseData) {
                    try{
                        // ret is compared with the enum constant's name, so the server must send
                        // exactly "SUCCESS".
                        if (responseData.getString("ret").equals(GlobalValues.EmServerReturnStatus.SUCCESS.name())) {
                            MessageBox.success(AddBankCardActivity.this, null, "您的银行卡添加成功", null, new Action<Boolean>() {
                                @Override
                                public void action(Boolean t) {
                                    AddBankCardActivity.this.finish();
                                }
                            });
                        } else {
                            String errorMsg = responseData.getString("error_msg");
                            // Any other ret shows the server's message text and keeps the screen
                            // open for another try.
                            MessageBox.info(AddBankCardActivity.this, null, errorMsg, null, null);
                        }
                    }catch(Exception e){
                        // Parse errors in the reply are only printed, and the user sees nothing.
                        e.printStackTrace();
                    }
                }
            });
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1. A RESULT_OK reply from the picker would not match, and
        // BaseActivity's callback map is not used for this request.
        if (resultCode == 1 && requestCode == 1) {
            tlSelectBank.setDetail(data.getStringExtra(GlobalValues.C_INDUSTRY_NAME));
            // A missing id extra gives 0, which is stored as the text "0".
            tvBankId.setText(Integer.toString(data.getIntExtra(GlobalValues.C_INDUSTRY_ID, 0)));
        }
    }
}
