/*
 * Shows one system message in the login and registration flow, with text fixed per entity type.
 * Each case passes its text through ExpressionUtil.getSmiledText and sets the returned Spannable
 * with BufferType.SPANNABLE, keeping the last result in span. Only "show_fullname" uses entity
 * data, placing the input content inside the greeting.
 */
package com.pellavex.heartpro.ui.RecyclerItem.LoginRegister;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.bean.LoginRegisterRecyclerEntity;
import com.pellavex.heartpro.core.widgets.expression.ExpressionUtil;
import com.pellavex.heartpro.ui.adapter.LoginRegisterRecyclerAdapter;
import com.jalnovel.pellavex.R;

public class ItemSystemShow implements AdapterItem<LoginRegisterRecyclerEntity> {
    Context ctx;
    LoginRegisterRecyclerAdapter.OnItemClickLitener onItemClickLitener;
    TextView tv_content_text;
    Spannable span;

    public ItemSystemShow(Context ctx, LoginRegisterRecyclerAdapter.OnItemClickLitener onItemClickLitener) {
        this.ctx = ctx;
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_loginregister_system_show;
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
        // No default branch: an unlisted type leaves the previous text in place, and a null type
        // throws NullPointerException at the switch.
        switch (type) {
            case "show_fullname":
                // The name is joined with a space on each side; a null input content prints as
                // "null" inside the greeting.
                span = ExpressionUtil.getSmiledText(App.context, "亲爱的 "+entity.getInput_content() + " 欢迎回来！请输入你的手机号码，以便于进行身份验证[/呲牙]");
                tv_content_text.setText(span, TextView.BufferType.SPANNABLE);
                break;
            case "system_show_welcome":
                span = ExpressionUtil.getSmiledText(App.context, "欢迎回来！请输入你的手机号码，以便于进行身份验证[/呲牙]");
                tv_content_text.setText(span, TextView.BufferType.SPANNABLE);
                break;
            case "show_error_verification_code":
                span = ExpressionUtil.getSmiledText(App.context, "啊哦，验证码不正确哦，告诉我正确的验证码吧！");
                tv_content_text.setText(span, TextView.BufferType.SPANNABLE);
                break;
            case "system_show_inputed_verification_code":
                span = ExpressionUtil.getSmiledText(App.context, "非常不错！[/呲牙]请输入刚刚向你手机发送的手机验证码");
                tv_content_text.setText(span, TextView.BufferType.SPANNABLE);
                break;
            // The text here differs from the "show_error_verification_code" case only by its
            // trailing punctuation; both keys are compared exactly as written, so the sender's
            // type string must match character for character.
            case "system_show_inputed_errpr_verification_code":
                span = ExpressionUtil.getSmiledText(App.context, "啊哦，验证码不正确哦，告诉我正确的验证码吧");
                tv_content_text.setText(span, TextView.BufferType.SPANNABLE);
                break;
        }
    }

    @Override
    public void setItemClick(Context context, View view) {
    }
}
