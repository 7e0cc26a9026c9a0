package com.pellavex.heartpro;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonParser;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.bean.HttpEntity.AddressEntity;
import com.pellavex.heartpro.sp.SpDataUtils;
import com.pellavex.heartpro.sp.UserData;
import com.pellavex.heartpro.ui.activity.AddressActivity;
import com.pellavex.heartpro.ui.activity.AddressEditActivity;
import com.pellavex.heartpro.ui.activity.AddressModifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.heartpro.AddressApi;
import standin.heartpro.HeartproServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Delivery addresses: the list shows the account's addresses, the editor adds, changes and deletes them; the other
 * editor takes the area and its street from the region list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Test
    public void listAddEditDelete() {
        HeartproServer.get();
        AddressApi.addresses.clear();
        AppRunner run = new AppRunner();
        UserData.getInstance(run.app()).save("phone", "13800000001");
        Activity list = run.start(AddressActivity.class);

        // add
        list.findViewById(R.id.ll_add_address).performClick();
        Activity edit = run.await(AddressEditActivity.class, 5000);
        assertNotNull(edit);
        fill(edit, R.id.et_fullname, "张三");
        fill(edit, R.id.et_phone, "13800000002");
        fill(edit, R.id.et_city, "杭州");
        fill(edit, R.id.et_address, "文三路");
        fill(edit, R.id.et_doorNo, "8号");
        edit.findViewById(R.id.bt_save).performClick();
        assertTrue("the editor didn't close", run.waitFor(edit::isFinishing, 5000));
        assertEquals(1, AddressApi.addresses.get("13800000001").size());
        run.resumeTop();
        assertTrue(AppRunner.texts(list).toString(), run.waitFor(() -> AppRunner.texts(list).contains("杭州文三路8号"), 5000));

        // edit: a tap on the row opens the editor with the address
        ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.list_recyclerView)).getChildAt(0).performClick();
        Activity edit2 = run.await(AddressEditActivity.class, 5000);
        assertEquals("张三", ((EditText) edit2.findViewById(R.id.et_fullname)).getText().toString());
        fill(edit2, R.id.et_fullname, "李四");
        edit2.findViewById(R.id.bt_save).performClick();
        assertTrue(run.waitFor(edit2::isFinishing, 5000));
        run.resumeTop();
        assertTrue(run.waitFor(() -> AppRunner.texts(list).contains("李四"), 5000));

        // delete from the editor's menu
        ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.list_recyclerView)).getChildAt(0).performClick();
        Activity edit3 = run.await(AddressEditActivity.class, 5000);
        shadowOf(edit3).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(run.waitFor(edit3::isFinishing, 5000));
        assertTrue(AddressApi.addresses.get("13800000001").isEmpty());
    }

    static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The streets of each area in the region list (assets/pcas.json). */
    static final Map<String, List<String>> STREETS = Map.of("北京市北京市东城区", Arrays.asList("东华门街道", "景山街道"),
            "北京市北京市西城区", Arrays.asList("什刹海街道", "西长安街街道"), "上海市上海市黄浦区", Arrays.asList("外滩街道", "南京东路街道"));

    static void pick(AppRunner run, Activity a, int field) {
        a.findViewById(field).performClick();
        assertTrue(run.waitFor(() -> AppRunner.texts(a).contains("确定"), 5000));
        InfoScreensTest.clickText(a, "确定");
    }

    @Test
    public void managedFromMyPageWithTheRegionList() {
        AddressApi.addresses.clear();
        AppRunner run = new AppRunner();
        HomeTest.signedIn("13800000063", "张三");
        run.start(com.pellavex.heartpro.ui.activity.AppStartActivity.class);
        assertNotNull(run.await(com.pellavex.heartpro.ui.activity.HomeActivity.class, 10000));
        HomeTest.open(run, com.pellavex.heartpro.ui.activity.HomeActivity.ConValue.mTextviewArray[6]);
        com.pellavex.heartpro.ui.activity.HomeActivity.tabHost.getCurrentView().findViewById(R.id.tv_address).performClick();
        Activity manage = run.await(com.pellavex.heartpro.ui.activity.AddressManageActivity.class, 5000);
        assertNotNull(manage);
        assertTrue(run.waitFor(() -> manage.findViewById(R.id.iv_none).getVisibility() == android.view.View.VISIBLE, 5000));

        manage.findViewById(R.id.btn_add).performClick();
        Activity add = run.await(AddressModifyActivity.class, 5000);
        fill(add, R.id.et_fullname, "张三");
        fill(add, R.id.et_phone, "13800000064");
        fill(add, R.id.et_address, "1号楼");
        add.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择地区", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        pick(run, add, R.id.tv_area);
        String area = ((android.widget.TextView) add.findViewById(R.id.tv_area)).getText().toString();
        assertTrue(area, STREETS.containsKey(area));
        pick(run, add, R.id.tv_street);
        String street = ((android.widget.TextView) add.findViewById(R.id.tv_street)).getText().toString();
        assertTrue(street, STREETS.get(area).contains(street));
        add.findViewById(R.id.tv_right).performClick();
        assertTrue(run.waitFor(add::isFinishing, 5000));
        run.resumeTop();
        android.widget.ListView list = manage.findViewById(R.id.list_view);
        assertTrue(run.waitFor(() -> AppRunner.texts(manage).contains(area + street + "1号楼"), 5000));

        // edit from the row
        list.getChildAt(0).findViewById(R.id.tv_modify).performClick();
        Activity edit = run.await(AddressModifyActivity.class, 5000);
        assertEquals(street, ((android.widget.TextView) edit.findViewById(R.id.tv_street)).getText().toString());
        fill(edit, R.id.et_address, "2号楼");
        edit.findViewById(R.id.tv_right).performClick();
        assertTrue(run.waitFor(edit::isFinishing, 5000));
        run.resumeTop();
        assertTrue(run.waitFor(() -> AppRunner.texts(manage).contains(area + street + "2号楼"), 5000));

        // delete from the row
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(run.waitFor(() -> list.getCount() == 0, 5000));
        assertTrue(AddressApi.addresses.get("13800000063").isEmpty());
    }

    @Test
    public void defaultAddressEditedBeforeTheRegionListIsRead() throws Exception {
        HeartproServer.get();
        AppRunner run = new AppRunner();
        AddressEntity.DataEntity m = new AddressEntity.DataEntity();
        m.addressNo = "A65";
        m.name = "张三";
        m.phone = "13800000065";
        m.area = "北京市北京市东城区";
        m.street = "景山街道";
        m.address = "1号楼";
        AddressApi.addresses.put(m.phone, new ArrayList<>(List.of(JsonParser.parseString(JSON.toJSONString(m)).getAsJsonObject())));
        Map<String, String> def = new HashMap<>();
        for (String[] kv : new String[][]{{"name", m.name}, {"phone", m.phone}, {"area", m.area}, {"street", m.street}, {"address", m.address}}) def.put(kv[0], kv[1]);
        SpDataUtils.getInstance(run.app()).save("default_address", JSON.toJSONString(def));
        // no area picked in this run yet, so the region list is unread
        for (String f : new String[]{"options1Items", "streetMap"}) {
            Field field = AddressModifyActivity.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(null, f.equals("streetMap") ? new HashMap<>() : null);
        }
        Activity edit = run.start(AddressModifyActivity.class, new Intent(run.app(), AddressModifyActivity.class).putExtra("model", m));
        edit.findViewById(R.id.tv_street).performClick();
        assertEquals("请先选择地区", ShadowToast.getTextOfLatestToast());
        // unchecking the default and saving clears the stored default
        CheckBox box = edit.findViewById(R.id.cb_default);
        assertTrue(box.isChecked());
        box.setChecked(false);
        edit.findViewById(R.id.tv_right).performClick();
        assertTrue(run.waitFor(edit::isFinishing, 5000));
        assertEquals("", SpDataUtils.getInstance(run.app()).getString("default_address"));
    }
}
