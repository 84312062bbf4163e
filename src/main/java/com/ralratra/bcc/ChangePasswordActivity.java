/*
 * Sets a new password. When both fields match, the password is sent to AccountApi.resetPassword
 * and the server's answer is shown. If the screen was opened with LOGIN_BY_VALID_CODE set to true,
 * a success goes on to register the phone number as a push alias and upload device info, and the
 * main tabs open only after that upload answers OK. Otherwise a success just closes the screen.
 * The flag and phone are read in onCreate before init wires the button.
 */
package com.ralratra.bcc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralratra.common.Action;
import com.ralratra.common.GlobalValues;
import com.ralratra.common.ResponseAction;
import com.ralratra.common.ResponseInfo;
import com.ralratra.service.AccountApi;
import com.ralratra.util.HttpRequest;
import com.ralratra.view.MessageBox;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.aD;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
    private EditText edtPasswordReset;
    private EditText edtPasswordConfirm;
    private Button btnResetPassword;

    private boolean isSamePwd = false;
    private boolean isLoginByValidcode = false;
    private String  userPhone;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        replaceActionBar();
        setTitle("设置密码");
        setContentView(R.layout.activity_change_password);

        // retrieve extras
        Intent receivedIntent = getIntent();
        // The flag extra must be present and true. Otherwise userPhone stays null and
        // success simply closes the screen.
        if(receivedIntent.hasExtra("LOGIN_BY_VALID_CODE") && receivedIntent.getBooleanExtra("LOGIN_BY_VALID_CODE", false)){
            isLoginByValidcode = true;
            userPhone = receivedIntent.getStringExtra("LOGIN_BY_VALID_CODE_PHONE");
        }

        init();
    }

    private void init(){
        edtPasswordReset = (EditText)findViewById(R.id.edtPasswordReset);
        edtPasswordConfirm = (EditText)findViewById(R.id.edtPasswordConfirm);
        btnResetPassword = (Button)findViewById(R.id.btnResetPassword);

        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    private void resetPassword(){
        // The texts are compared exactly, so spaces count, and two empty fields match and are
        // sent.
        if (!edtPasswordConfirm.getText().toString().equals(edtPasswordReset.getText().toString())) {
            MessageBox.info(ChangePasswordActivity.this, null, "两次输入的密码不一致", null, null);
        } else {
            try {
                AccountApi api = new AccountApi(ChangePasswordActivity.this);
                JSONObject params = new JSONObject();
                params.put("password", edtPasswordReset.getText().toString());
                api.resetPassword(params, new Action<JSONObject>() {
                    @Override
                    public void action(JSONObject responseData) {
                        try {
                            // Only a ret equal to the SUCCESS constant's name counts as success,
                            // and anything else shows error_msg.
                            if (responseData.getString("ret").equals(GlobalValues.EmServerReturnStatus.SUCCESS.name())) {
                                MessageBox.success(ChangePasswordActivity.this, null, "密码设置成功", null, new Action<Boolean>() {
                                    @Override
                                    public void action(Boolean t) {
                                        // This branch needs userPhone, which onCreate sets only
                                        // when the flag extra is true.
                                        if(isLoginByValidcode){
                                            uploadDeviceInfo();
                                        } else {
                                            // Goes through BaseActivity.finish, so the return
                                            // transition plays.
                                            finish();
                                        }
                                    }
                                });
                            } else {
                                MessageBox.info(ChangePasswordActivity.this, null, responseData.getString("error_msg"), null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void uploadDeviceInfo(){
        try{
            // The alias is registered on its own thread, so the upload below does not wait for it
            // and either one may finish first.
            addAlias(userPhone);

            JSONObject params = new JSONObject();
            // The alias is the phone number. device_token is the push registration id.
            params.put("alias", userPhone);
            params.put("device_type", "android");
            // Sends whatever push token GlobalValues holds at the moment of this call.
            params.put("device_token", GlobalValues.C_PUSH_DEVICE_TOKEN);

            HttpRequest.post(
                    ChangePasswordActivity.this, HttpRequest.API_UPLOAD_INFO, params,
                    new ResponseAction(){

                        @Override
                        public boolean action(JSONObject data,
                                ResponseInfo response) {
                            // The main tabs open only on an OK response. Otherwise this screen
                            // stays with no message shown; a network error (null) has its own box.
                            if (response != null && response.isOK) {
                                startActivity(new Intent(ChangePasswordActivity.this, MainTabedActivity.class));
                            }
                            return false;
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls PushAgent.addAlias on a new thread. Every failure is only printed, and nothing reports
     * the outcome back to the screen.
     */
    private void addAlias(final String alias) {
        final PushAgent agent = PushAgent.getInstance(this);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    agent.addAlias(alias, GlobalValues.C_PUSH_MSG_ALIAS_TAG);
                } catch (aD.e e1) {
                    e1.printStackTrace();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

        t.start();
    }
}
