/*
 * Shows the introduction of a knowledge item. The item comes in through the fragment arguments and
 * is read back in onCreate. initViewsAndEvents then fills three text views from it and places a
 * type-specific channel fragment into fragment_container. The page name, layout and event-bus
 * choice come from overrides of BaseFragment hooks, while the visibility hooks stay empty and the
 * loading view is null.
 */
package com.pellavex.heartpro.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.pellavex.heartpro.bean.HttpEntity.HealthFmEntity;
import com.pellavex.heartpro.ui.base.BaseFragment;
import com.jalnovel.pellavex.R;

public class IntroFragment extends BaseFragment {
    @BindView(R.id.tv_introduction)
    TextView tv_introduction;
    @BindView(R.id.tv_suitable_people)
    TextView tv_suitable_people;
    @BindView(R.id.tv_statement)
    TextView tv_statement;

    HealthFmEntity model;
    BaseFragment fragment;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment IntroFragment.
     */
    public static IntroFragment newInstance(HealthFmEntity model) {
        // The model goes in as a Serializable argument under the key "model", which is the same
        // key onCreate reads, so it travels with the fragment's arguments.
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putSerializable("model",model);
        fragment.setArguments(args);
        return fragment;
    }

    public IntroFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the bare constructor is used. In that case model stays null,
        // and initViewsAndEvents fills no text and adds no child.
        if (getArguments() != null) {
            model = (HealthFmEntity) getArguments().getSerializable("model");
        }
    }

    @Override
    public String getPageName() {
        return "简介";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        if (model != null) {
            tv_introduction.setText(model.introduction);
            tv_suitable_people.setText(model.suitablePeople);
            tv_statement.setText(model.statement);
        }
        // The transaction is committed only inside a matched case. With a null model, a null type
        // or an unrecognised type, no child fragment is placed.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (model!=null&&model.knowledgeType!=null){
            // For example, knowledgeType "live" builds LiveChannelFragment from liveNo and 5, and
            // "specialColumn" passes only specialColumnNo. commitAllowingStateLoss lets the commit
            // run after the host has saved its state, where a plain commit would throw.
            switch (model.knowledgeType){
                case "audio":
                    transaction.replace(R.id.fragment_container,AudioChannelFragment.newInstance(model,5)).commitAllowingStateLoss();
                    break;
                case "video":
                    transaction.replace(R.id.fragment_container,VideoChannelFragment.newInstance(model,model.liveNo,5)).commitAllowingStateLoss();
                    break;
                case "specialColumn":
                    transaction.replace(R.id.fragment_container, SpecialColunmnFragment.newInstance(model.specialColumnNo,5)).commitAllowingStateLoss();
                    break;
                case "live":
                    transaction.replace(R.id.fragment_container,LiveChannelFragment.newInstance(model.liveNo,5)).commitAllowingStateLoss();
                    break;
                default:break;
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_live_intro;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
