/*
 * Renders one input step of the login and registration list. The entity's type string picks the
 * title, hint, input type, continue text and which of the register button and resend-code area are
 * shown; an unknown type throws. bindViews records the buttons' and resend area's layout state,
 * and handleData calls resetViews first so each bind starts from that state. Taps go out through
 * the adapter's listener: continue sends the typed text, the resend and phone-error links send new
 * entities with their own type strings, and register posts a ShowInPutEvent on the default
 * EventBus.
 */
package com.pellavex.heartpro.ui.RecyclerItem.LoginRegister;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.support.util.MyRecyclerView.item.AdapterItem;
import com.support.util.common.StringUtils;
import com.support.util.common.T;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.bean.LoginRegisterRecyclerEntity;
import com.pellavex.heartpro.core.event.ShowInPutEvent;
import com.pellavex.heartpro.core.widgets.expression.ExpressionUtil;
import com.pellavex.heartpro.ui.adapter.LoginRegisterRecyclerAdapter;
import com.jalnovel.pellavex.R;

import de.greenrobot.event.EventBus;

public class ItemInput implements AdapterItem<LoginRegisterRecyclerEntity> {
    Context ctx;
    LoginRegisterRecyclerAdapter.OnItemClickLitener onItemClickLitener;
    EditText input_content;
    TextView tv_title;
    Button btn_continue, btn_register;
    TextInputLayout text_input_layout;
    Spannable span;
    RelativeLayout relative_again_code;
    TextView tv_again_code;
    TextView tv_phone_error;
    private int index = -1;
    /**
     * Layout state captured in bindViews before any bind changes it; resetViews writes these back
     * so a step that showed the register button or changed a button's look does not pass that look
     * to the next entity bound here.
     */
    private CharSequence defaultContinueText;
    private ColorStateList defaultContinueTextColors, defaultRegisterTextColors;
    private Drawable defaultContinueBg, defaultRegisterBg;
    private int defaultRegisterVisibility, defaultAgainCodeVisibility;

    public ItemInput(Context ctx, LoginRegisterRecyclerAdapter.OnItemClickLitener onItemClickLitener) {
        this.ctx = ctx;
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.listitem_loginregister_input;
    }

    @Override
    public void bindViews(View root) {
        input_content = (EditText) root.findViewById(R.id.input_content);
        tv_title = (TextView) root.findViewById(R.id.tv_title);
        btn_continue = (Button) root.findViewById(R.id.btn_continue);
        text_input_layout = (TextInputLayout) root.findViewById(R.id.text_input_layout);
        btn_register = (Button) root.findViewById(R.id.btn_register);
        tv_again_code = (TextView) root.findViewById(R.id.tv_again_code);
        tv_phone_error = (TextView) root.findViewById(R.id.tv_phone_error);
        relative_again_code = (RelativeLayout) root.findViewById(R.id.relative_again_code);
        // These reads must happen here, before handleData alters the buttons, or resetViews would
        // restore a bound step's look instead of the layout's.
        defaultContinueText = btn_continue.getText();
        defaultContinueTextColors = btn_continue.getTextColors();
        defaultContinueBg = btn_continue.getBackground();
        defaultRegisterTextColors = btn_register.getTextColors();
        defaultRegisterBg = btn_register.getBackground();
        defaultRegisterVisibility = btn_register.getVisibility();
        defaultAgainCodeVisibility = relative_again_code.getVisibility();
    }

    /**
     * Restores the register button, resend-code area and continue button to the state read in
     * bindViews; it leaves the input layout, the title, the hint and the typed text alone.
     */
    private void resetViews() {
        btn_register.setVisibility(defaultRegisterVisibility);
        btn_register.setTextColor(defaultRegisterTextColors);
        btn_register.setBackgroundDrawable(defaultRegisterBg);
        relative_again_code.setVisibility(defaultAgainCodeVisibility);
        btn_continue.setText(defaultContinueText);
        btn_continue.setTextColor(defaultContinueTextColors);
        btn_continue.setBackgroundDrawable(defaultContinueBg);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void handleData(final LoginRegisterRecyclerEntity entity, int position) {
        String type = entity.getType();
        // Reset runs before the switch so each case only has to turn on what it needs; a view last
        // bound to "phone_no_register" would otherwise keep its register button visible.
        resetViews();
        switch (type) {
            case "input_fullname":
                text_input_layout.setVisibility(View.VISIBLE);
                span = ExpressionUtil.getSmiledText(App.context, ctx.getResources().getString(R.string.login_input_fullname));
                tv_title.setText(span, TextView.BufferType.SPANNABLE);
                text_input_layout.setHint("您的名字");
                input_content.setInputType(InputType.TYPE_CLASS_TEXT);
                btn_continue.setText("这就是我的名字");
                break;
            case "input_phone_network_error":
                text_input_layout.setVisibility(View.VISIBLE);
                span = ExpressionUtil.getSmiledText(App.context, ctx.getResources().getString(R.string.login_input_phone_network_work));
                tv_title.setText(span, TextView.BufferType.SPANNABLE);
                text_input_layout.setHint(ctx.getResources().getText(R.string.login_please_input_phone));
                // The network error case refills the field with the text the entity carries, so
                // the user need not retype the number; an empty value leaves the field as it is.
                if (!StringUtils.isEmpty(entity.getInput_content())) {
                    input_content.setText(entity.getInput_content());
                }
                break;
            case "input_phone":
                text_input_layout.setVisibility(View.VISIBLE);
                span = ExpressionUtil.getSmiledText(App.context, ctx.getResources().getString(R.string.login_input_phone));
                tv_title.setText(span, TextView.BufferType.SPANNABLE);
                text_input_layout.setHint(ctx.getResources().getText(R.string.login_please_input_phone));
                break;
            case "input_error_phone":
                text_input_layout.setVisibility(View.VISIBLE);
                span = ExpressionUtil.getSmiledText(App.context, ctx.getResources().getString(R.string.login_input_phone_error));
                tv_title.setText(span, TextView.BufferType.SPANNABLE);
                text_input_layout.setHint(ctx.getResources().getText(R.string.login_please_input_phone));
                break;
            case "input_phone_again":
                text_input_layout.setVisibility(View.VISIBLE);
                span = ExpressionUtil.getSmiledText(App.context, ctx.getResources().getString(R.string.login_input_phone_again));
                tv_title.setText(span, TextView.BufferType.SPANNABLE);
                text_input_layout.setHint(ctx.getResources().getText(R.string.login_please_input_phone));
                break;
            case "input_verification_code":
                text_input_layout.setVisibility(View.VISIBLE);
                span = ExpressionUtil.getSmiledText(App.context, ctx.getResources().getString(R.string.login_input_verification_code));
                tv_title.setText(span, TextView.BufferType.SPANNABLE);
                text_input_layout.setHint(ctx.getResources().getText(R.string.login_please_input_verification_code));
                relative_again_code.setVisibility(View.VISIBLE);
                btn_continue.setText("完成");
                break;
            case "input_verification_code_network_error":
                text_input_layout.setVisibility(View.VISIBLE);
                span = ExpressionUtil.getSmiledText(App.context, ctx.getResources().getString(R.string.login_input_verification_code_network_error));
                tv_title.setText(span, TextView.BufferType.SPANNABLE);
                text_input_layout.setHint(ctx.getResources().getText(R.string.login_please_input_verification_code));
                relative_again_code.setVisibility(View.VISIBLE);
                btn_continue.setText("完成");
                break;
            // This case shows the register button beside continue and leaves the input layout's
            // visibility as it already is.
            case "phone_no_register":
                span = ExpressionUtil.getSmiledText(App.context, ctx.getResources().getString(R.string.login_input_phone_no_register));
                tv_title.setText(span, TextView.BufferType.SPANNABLE);
                text_input_layout.setHint(ctx.getResources().getText(R.string.login_please_input_phone_again));
                btn_register.setVisibility(View.VISIBLE);
                break;
            case "input_error_verification_code":
                text_input_layout.setVisibility(View.VISIBLE);
                span = ExpressionUtil.getSmiledText(App.context, ctx.getResources().getString(R.string.login_verification_code_error));
                tv_title.setText(span, TextView.BufferType.SPANNABLE);
                text_input_layout.setHint(ctx.getResources().getText(R.string.login_please_input_verification_code));
                relative_again_code.setVisibility(View.VISIBLE);
                btn_continue.setText("完成");
                break;
            // The success step sets a plain string resource as the title, not a spannable, and
            // hides the input layout, so there is nothing left to type.
            case "input_verification_code_is_ok":
                tv_title.setText(R.string.login_is_ok);
                text_input_layout.setVisibility(View.GONE);
                break;
            case "input_again_verification_code":
                text_input_layout.setVisibility(View.VISIBLE);
                span = ExpressionUtil.getSmiledText(App.context, ctx.getResources().getString(R.string.login_verification_code_again_send));
                tv_title.setText(span, TextView.BufferType.SPANNABLE);
                relative_again_code.setVisibility(View.VISIBLE);
                text_input_layout.setHint(ctx.getResources().getText(R.string.login_please_input_verification_code));
                btn_continue.setText("完成");
                break;
            // Any type not listed above throws, so the adapter must route only these type strings
            // to this item.
            default:
                throw new IllegalArgumentException("不合法的type");
        }

        // A clickable value of "0" marks a step already submitted; on a later bind the continue
        // button is made unclickable and given the same text color and background the click
        // handlers use, so an old step cannot be sent again.
        if ("0".equals(entity.getClickable())) {
            btn_continue.setClickable(false);
            btn_continue.setTextColor(ctx.getResources().getColor(R.color.background_green));
            btn_continue.setBackgroundDrawable(ctx.getResources().getDrawable(com.sun.support.R.color.default_bg_light));
        }
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only when the field has text and the step has not been submitted; any
                // other case shows the toast.
                if (!StringUtils.isEmpty(input_content.getText().toString()) && !"0".equals(entity.getClickable())) {
                    // The flag is set before calling the listener so a second tap is refused at
                    // once, and the disabled look survives a later rebind through the check above.
                    entity.setClickable("0");
                    input_content.clearFocus();
                    // Both buttons are disabled together, so after continue the register choice on
                    // this step can no longer be taken.
                    if (btn_register != null) {
                        btn_register.setClickable(false);
                        btn_register.setBackgroundDrawable(ctx.getResources().getDrawable(com.sun.support.R.color.default_bg_light));
                        btn_register.setTextColor(ctx.getResources().getColor(R.color.background_green));
                    }
                    v.setClickable(false);
                    ((Button) v).setTextColor(ctx.getResources().getColor(R.color.background_green));
                    v.setBackgroundDrawable(ctx.getResources().getDrawable(com.sun.support.R.color.default_bg_light));
                    // The listener gets the tapped view, the bound entity, this bind's position
                    // and the typed text.
                    onItemClickLitener.onItemClick(v, entity, position, input_content.getText().toString());
                } else {
                    T.show(ctx, "输入不能为空哦");
                }

            }
        });
        // Register disables both buttons the same way continue does but leaves the entity's
        // clickable flag alone, then posts a ShowInPutEvent of type "input_fullname" with null
        // content to whatever is subscribed on the default bus.
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn_continue != null) {
                    btn_continue.setClickable(false);
                    btn_continue.setBackgroundDrawable(ctx.getResources().getDrawable(com.sun.support.R.color.default_bg_light));
                    btn_continue.setTextColor(ctx.getResources().getColor(R.color.background_green));
                }
                v.setClickable(false);
                ((Button) v).setTextColor(ctx.getResources().getColor(R.color.background_green));
                v.setBackgroundDrawable(ctx.getResources().getDrawable(com.sun.support.R.color.default_bg_light));
                EventBus.getDefault().post(new ShowInPutEvent("input_fullname", null));
            }
        });
        tv_again_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link disables itself so repeated taps reach the listener only once; the
                // listener receives a new entity of type "input_again_verification_code_click"
                // instead of the bound one, so it can tell this tap from a continue tap.
                v.setClickable(false);
                onItemClickLitener.onItemClick(v, new LoginRegisterRecyclerEntity("input_again_verification_code_click"), position, input_content.getText().toString());
            }
        });
        tv_phone_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the resend link this one stays clickable; it reports a new entity of type
                // "input_phone_again_click" with the position and the typed text.
                onItemClickLitener.onItemClick(v, new LoginRegisterRecyclerEntity("input_phone_again_click"), position, input_content.getText().toString());
            }
        });
    }

    @Override
    public void setItemClick(Context context, View view) {
    }
}
