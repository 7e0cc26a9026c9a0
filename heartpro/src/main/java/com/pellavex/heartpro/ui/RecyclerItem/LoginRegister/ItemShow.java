/*
 * Shows one line echoing what the user entered in the login and registration flow, chosen by the
 * entity's type string. Three types prefix the entity's input content with a fixed phrase, and two
 * show fixed text with no input. bindViews must run before handleData, which writes only to
 * tv_content_text.
 */
package com.pellavex.heartpro.ui.RecyclerItem.LoginRegister;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.pellavex.heartpro.bean.LoginRegisterRecyclerEntity;
import com.pellavex.heartpro.ui.adapter.LoginRegisterRecyclerAdapter;
import com.jalnovel.pellavex.R;

public class ItemShow  implements AdapterItem<LoginRegisterRecyclerEntity> {
    Context ctx;
    LoginRegisterRecyclerAdapter.OnItemClickLitener onItemClickLitener;
    TextView tv_content_text;
    private int index = -1;

    public ItemShow(Context ctx, LoginRegisterRecyclerAdapter.OnItemClickLitener onItemClickLitener) {
        this.ctx = ctx;
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_loginregister_show;
    }

    @Override
    public void bindViews(View root) {
        tv_content_text = (TextView) root.findViewById(R.id.tv_content_text);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(LoginRegisterRecyclerEntity entity, int position) {
        String type = entity.getType();
        // There is no default branch: a type not listed leaves the text from the last bind, and a
        // null type throws NullPointerException from the string switch.
        switch (type) {
            case "show_inputed_phone":
                // The input content is concatenated as is, so a null value shows as the text
                // "null".
                tv_content_text.setText("我的手机号码是:"+entity.getInput_content());
                break;
            case "show_inputed_verification_code":
                tv_content_text.setText("我输入的验证码是:"+entity.getInput_content());
                break;
            case "show_input_fullname":
                tv_content_text.setText("我的名字叫做:"+entity.getInput_content());
                break;
            case "show_again_verification_code":
                tv_content_text.setText("请重新发送一遍验证码");
                break;
            case "show_inputed_error_phone":
                tv_content_text.setText("我输入错了手机号码");
                break;
        }
    }

    @Override
    public void setItemClick(Context context, View view) {
    }
}
