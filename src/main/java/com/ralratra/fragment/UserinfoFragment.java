/*
 * Shows the account summary screen: the user name, the commission and points totals, and an unread
 * marker on each total. Every resume fetches the summary again through AccountApi.getMine and
 * fills the three TextLine rows found in onCreateView, so onCreateView must run before the first
 * reply. gotoPage sends taps on the rows to their screens and hides a row's marker when its screen
 * opens. Logging out asks for confirmation, drops the stored and in-memory token, and replaces the
 * host with the login screen.
 */
package com.ralratra.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralratra.bcc.ChangePasswordActivity;
import com.ralratra.bcc.LoginActivity;
import com.ralratra.bcc.MyBankCardsActivity;
import com.ralratra.bcc.MyCollectionActivity;
import com.ralratra.bcc.MyCommissionActivity;
import com.ralratra.bcc.MyPointsActivity;
import com.ralratra.bcc.MyRecommandActivity;
import com.ralratra.bcc.R;
import com.ralratra.bcc.UserinfoActivity;
import com.ralratra.common.Action;
import com.ralratra.common.BCCApp;
import com.ralratra.common.GlobalValues;
import com.ralratra.service.AccountApi;
import com.ralratra.view.MessageBox;
import com.ralratra.view.TextLine;

import org.json.JSONObject;

public class UserinfoFragment extends BaseFragment  {
    /**
     * These rows are kept from onCreateView for the asynchronous reply in loadData, and gotoPage
     * reuses them to hide markers.
     */
    private TextLine userLine, commissionLine, scoreLine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_userinfo, container, false);

        userLine = (TextLine) v.findViewById(R.id.order_userinfo);
        commissionLine = (TextLine) v.findViewById(R.id.order_yongjin);
        scoreLine = (TextLine) v.findViewById(R.id.order_jifen);

        TextView mLogout = (TextView) v.findViewById(R.id.order_logout);
        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up totals and unread flags changed on the screens opened
        // from here.
        loadData();
    }

    private void logout() {
        // Nothing happens unless the user confirms, that is, unless t is true.
        MessageBox.confirm(getActivity(), null, "确认退出应用吗？", null, new Action<Boolean>() {
            @Override
            public void action(Boolean t) {
                if (t) {
                    FragmentActivity activity = getActivity();
                    SharedPreferences shared = activity.getSharedPreferences(GlobalValues.F_USER_ACCOUNT, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = shared.edit();
                    // commit writes synchronously, so the token is gone from storage before the
                    // login screen starts.
                    editor.remove(GlobalValues.E_USER_TOKEN);
                    editor.commit();
                    // Clearing the in-memory token as well stops BaseApi.PostRequest from adding
                    // user_token to later requests, since it adds the token only when it is not
                    // empty.
                    GlobalValues.USER_TOKEN = "";
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    // Finishing the host removes it, so Back from the login screen does not return
                    // to it.
                    getActivity().finish();
                }
            }
        });
    }

    private void loadData() {
        AccountApi api = new AccountApi(getActivity());
        // BaseApi calls back for non-FAIL replies, for FAIL with code 1010, and with null after a
        // network error. A null reply makes the first getString throw, and the catch below only
        // prints it.
        api.getMine(new Action<JSONObject>() {
            @Override
            public void action(JSONObject responseData) {
                try {
                    if (responseData.getString("ret").equals(GlobalValues.EmServerReturnStatus.SUCCESS.name())) {
                        JSONObject data = responseData.getJSONObject("data");

                        // A missing key throws JSONException, which leaves rows filled up to that
                        // point and skips the rest.
                        userLine.setTitle(data.getString("name"));
                        commissionLine.setDetail(data.getString("reward"));
                        scoreLine.setDetail(data.getString("score"));

                        // Markers are only turned on here; a false flag leaves a visible marker as
                        // it is, and gotoPage is what turns them off.
                        boolean hasRewardUnread = data.getBoolean("reward_unread");
                        boolean hasScoreUnread = data.getBoolean("score_unread");

                        // if has unread message
                        if (hasRewardUnread)
                            commissionLine.setMsgVisibility(View.VISIBLE);
                        if (hasScoreUnread)
                            scoreLine.setMsgVisibility(View.VISIBLE);
                    } else {
                        // Reached for replies BaseApi passes on whose ret is not SUCCESS. For a
                        // FAIL that means only code 1010, because BaseApi shows its own dialog for
                        // the other codes.
                        MessageBox.info(getActivity(), null, responseData.getString("error_msg"), null, null);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return BCCApp.getContext().getResources().getString(R.string.mainpage_tab_userinfo);
    }

    /**
     * Maps a tapped row's view id to the screen it opens; any id not listed is ignored.
     */
    public void gotoPage(View v) {
        switch (v.getId()) {
            case R.id.order_userinfo:
                getActivity().startActivity(new Intent(getActivity(), UserinfoActivity.class));
                break;
            case R.id.order_yongjin:
                getActivity().startActivity(new Intent(getActivity(), MyCommissionActivity.class));
                // The marker is hidden as soon as the commission screen opens, without asking the
                // server. A later resume shows it again only if the server still reports unread.
                commissionLine.setMsgVisibility(View.GONE);
                break;
            case R.id.order_jifen:
                getActivity().startActivity(new Intent(getActivity(), MyPointsActivity.class));
                scoreLine.setMsgVisibility(View.GONE);
                break;
            case R.id.order_collection:
                getActivity().startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            case R.id.order_suggestion:
                getActivity().startActivity(new Intent(getActivity(), MyRecommandActivity.class));
                break;
            case R.id.order_bankcard:
                getActivity().startActivity(new Intent(getActivity(), MyBankCardsActivity.class));
                break;
            case R.id.order_password:
                getActivity().startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
        }
    }
}
