package com.pellavex.heartpro;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.FriendAccountActivity;
import com.pellavex.heartpro.ui.activity.FriendConfirmActivity;
import com.pellavex.heartpro.ui.activity.FriendRequestActivity;
import com.pellavex.heartpro.ui.activity.FriendRoleActivity;
import com.pellavex.heartpro.ui.activity.FriendSuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import standin.heartpro.AccountApi;
import standin.heartpro.HeartproServer;
import standin.heartpro.RelativeApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Relative linkage: look up the relative's account, pick a role, send the invitation; on the relative's side,
 * accept a request, which links both accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class RelativeLinkTest {

    AppRunner run = new AppRunner();

    @Before
    public void accounts() {
        HeartproServer.get();
        UserData.getInstance(run.app()).save("phone", "13800000005");
        UserData.getInstance(run.app()).save("fullname", "赵六");
        AccountApi.Account mom = new AccountApi.Account();
        mom.phone = "13900000001";
        mom.fullname = "钱七";
        AccountApi.accounts.put(mom.phone, mom);
    }

    @Test
    public void findsTheAccountAndSendsTheInvitation() {
        Activity a = run.start(FriendAccountActivity.class);
        ((EditText) a.findViewById(R.id.et_phone)).setText("13900009999");
        a.findViewById(R.id.btn_next).performClick();
        assertTrue(run.waitFor(() -> OrdersAndCardsTest.dialogText().contains("账号不存在"), 5000));
        ShadowDialog.getLatestDialog().dismiss();
        run.idle();
        ((EditText) a.findViewById(R.id.et_phone)).setText("13900000001");
        a.findViewById(R.id.btn_next).performClick();
        Activity role = run.await(FriendRoleActivity.class, 5000);
        assertNotNull(role);
        assertTrue(AppRunner.texts(role).contains("钱七"));
        InfoScreensTest.clickText(role, "妈妈");
        Activity confirm = run.await(FriendConfirmActivity.class, 5000);
        confirm.findViewById(R.id.btn_yes).performClick();
        Activity done = run.await(FriendSuccessActivity.class, 5000);
        assertTrue(AppRunner.texts(done).contains("邀请已发送"));
    }

    @Test
    public void acceptingARequestLinksBothAccounts() {
        Intent i = new Intent(run.app(), FriendRequestActivity.class).putExtra("phone", "13900000001")
                .putExtra("fullname", "钱七").putExtra("role", "女儿");
        Activity request = run.start(FriendRequestActivity.class, i);
        assertTrue(AppRunner.texts(request).contains("钱七"));
        request.findViewById(R.id.btn_yes).performClick();
        Activity role = run.await(FriendRoleActivity.class, 5000);
        InfoScreensTest.clickText(role, "妈妈");
        Activity done = run.await(FriendSuccessActivity.class, 10000);
        assertNotNull(done);
        assertTrue(AppRunner.texts(done).contains("开通成功！"));
        Map<String, Object> mine = RelativeApi.relatives.get("13800000005").get(0);
        assertEquals("13900000001", mine.get("relativePhone"));
        assertEquals("妈妈", mine.get("role"));
        assertEquals("女儿", RelativeApi.relatives.get("13900000001").get(0).get("role"));
    }
}
