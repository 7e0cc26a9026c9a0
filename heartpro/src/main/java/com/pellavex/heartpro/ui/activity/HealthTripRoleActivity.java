/*
 * Lets the user pick a role from a radio group of styled buttons and carry it on to
 * HealthTripInfoActivity. initViewsAndEvents registers a listener that copies the checked button's
 * text into role, pre-checks the rb_ziji button, then appends one button per stored RoleEntity.
 * onClick either checks role and forwards it in a bundle, or opens AddTagActivity. A returned tag
 * is saved as a new RoleEntity and gets its own button. roleDaoUtil is created in
 * initViewsAndEvents and must exist before onActivityResult uses it.
 */
package com.pellavex.heartpro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.iss.electrocardiogram.context.AddTagActivity;
import com.iss.electrocardiogram.dao.NYDaoUtil;
import com.iss.electrocardiogram.entitiy.RoleEntity;
import com.support.util.common.T;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.core.util.DimenUtil;
import com.pellavex.heartpro.core.widgets.FNRadioGroup;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.List;

public class HealthTripRoleActivity extends BaseActivity{
    @BindView(R.id.radio_group)
    FNRadioGroup radio_group;
    /**
     * Holds the text of the checked radio button. It stays null until a check is reported, and it
     * is the only value passed on to the next screen.
     */
    String role;
    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_health_trip_role;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The listener is registered before the initial check, so if check notifies listeners,
        // role already holds the default button's text.
        radio_group.setOnCheckedChangeListener(new FNRadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(FNRadioGroup group, int checkedId) {
                // Looks the checked button up by id across the whole activity and reads its label,
                // so the id must resolve to a RadioButton.
                RadioButton radioButton = (RadioButton) HealthTripRoleActivity.this.findViewById(checkedId);
                role = radioButton.getText().toString();
            }
        });

        RadioButton rb_ziji = (RadioButton) findViewById(R.id.rb_ziji);
        radio_group.check(rb_ziji.getId());

        roleDaoUtil = new NYDaoUtil<RoleEntity>(this, RoleEntity.class);
        List<RoleEntity> l = roleDaoUtil.findAll();
        for(RoleEntity t: l){
            // Each stored role becomes a button with no check mark, drawn on the role background
            // and padded 15dp horizontally and 6dp vertically.
            RadioButton radioButton = new RadioButton(context);
            radioButton.setTextAppearance(context, R.style.checkbox_role);
            radioButton.setText(t.role_name);
            radioButton.setButtonDrawable(null);
            radioButton.setBackgroundResource(R.drawable.checkbox_role_background);
            int padding = (int)DimenUtil.from(context).dipToPx(6);
            int paddingH = (int)DimenUtil.from(context).dipToPx(15);
            int margin = (int)DimenUtil.from(context).dipToPx(5);
            radioButton.setPadding(paddingH,padding,paddingH,padding);
            radio_group.addView(radioButton);
        }
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    public String getPageName() {
        return "完善信息";
    }


    NYDaoUtil roleDaoUtil;
    @OnClick({com.sun.support.R.id.btn_next, R.id.tv_add})
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.sun.support.R.id.btn_next) {
            // A null or empty role shows a prompt and keeps the user on this screen.
            if (role == null || role.equals("")) {
                T.show(context, "请选择角色");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("role", role);
            // The next screen receives the role text under the key "role".
            readyGo(HealthTripInfoActivity.class, bundle);
        } else if (i == R.id.tv_add) {
            Intent intent = new Intent(context, AddTagActivity.class);
            startActivityForResult(intent, 999);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the returned result code is 999. The result must carry a "tag" string
        // extra, which is stored as a new RoleEntity.
        if(resultCode == 999){
            Bundle extras = data.getExtras();
            String tag = extras.getString("tag");
            RoleEntity t = new RoleEntity();
            t.role_name = tag;
            roleDaoUtil.saveBindingId(t);
            RadioButton radioButton = new RadioButton(context);
            radioButton.setTextAppearance(context, R.style.checkbox_role);
            radioButton.setText(t.role_name);
            radioButton.setButtonDrawable(null);
            radioButton.setBackgroundResource(R.drawable.checkbox_role_background);
            int padding = (int)DimenUtil.from(context).dipToPx(6);
            int paddingH = (int)DimenUtil.from(context).dipToPx(15);
            radioButton.setPadding(paddingH,padding,paddingH,padding);
            // There is no duplicate check, so a tag matching an existing role adds another row and
            // another button.
            radio_group.addView(radioButton);
        }
    }
}
