/*
 * Shows the phone's contacts in a searchable list and marks which of them the server knows.
 * onCreate sets up the list and calls initDatas, which asks for the contacts permission, reads
 * contacts off the main thread and hands them to the adapter. checkRegistered then sends all
 * numbers in one request. Matching replies flag contacts, fill in their IM identity and avatar,
 * and sort them to the top. The search box filters the loaded list into marked clones, and
 * onDestroy cancels a pending server request.
 */
package com.pellavex.heartpro.ui.activity.agora;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.support.util.GrantPermissions.PermissionsManager;
import com.support.util.GrantPermissions.PermissionsResultAction;
import com.support.util.MyRecyclerView.util.IAdapter;
import com.support.util.RxPermissions.RxPermissions;
import com.support.util.common.StringUtils;
import com.support.util.netstatus.NetUtils;
import com.support.util.widget.ClearEditText;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppCompatActivity;
import com.pellavex.heartpro.bean.HttpEntity.ImIdentitysOfPhonesEntity;
import com.pellavex.heartpro.bean.PhoneContactEntity;
import com.pellavex.heartpro.core.http.retrofit.RetrofitHelper;
import com.pellavex.heartpro.core.util.AppUtil;
import com.pellavex.heartpro.ui.adapter.PhoneContactsRecyclerAdapter;
import com.pellavex.heartpro.ui.base.BaseActivity;
import com.jalnovel.pellavex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

// 通讯录
public class ContactsListActivity extends BaseActivity {

    private RxPermissions rxPermissions;

    @BindView(R.id.recycler_contacts_list)
    RecyclerView recyclerContactsList;

    @BindView(R.id.et_search)
    ClearEditText et_search;

    /**
     * Full list shown when the search text is empty. initDatas swaps in the list read from the
     * phone, so the adapter must be handed the new reference again.
     */
    List<PhoneContactEntity> phoneContactEntityList = new ArrayList<>();

    /**
     * Reused buffer for search hits, cleared before each non-empty query. It holds clones, so
     * setting a search key never changes the full list.
     */
    List<PhoneContactEntity> phoneContactEntityListSearchResult = new ArrayList<>();

    /**
     * Server entries that have a non-empty IM identity; each reply appends to it and nothing here
     * clears it.
     */
    List<ImIdentitysOfPhonesEntity.DataBean> phoneContactRegistered = new ArrayList<>();

    /**
     * Kept so onDestroy can cancel the registration lookup if it is still running.
     */
    private Subscription registeredSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        rxPermissions = RxPermissions.getInstance(this);

        rxPermissions.setLogging(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);

        // Lets item views go back to the recycled pool when the RecyclerView is detached from the
        // window.
        linearLayoutManager.setRecycleChildrenOnDetach(true);

        recyclerContactsList.setLayoutManager(linearLayoutManager);

        // The adapter starts on the empty list; rows appear once initDatas' background read
        // delivers.
        recyclerContactsList.setAdapter(new PhoneContactsRecyclerAdapter(phoneContactEntityList, this));

        // Only starts asynchronous work; contacts are not loaded when this returns.
        initDatas();

        et_search.clearFocus();

        et_search.setTextChangeListener(new ClearEditText.TextChangeListener() {
            @Override
            public void afterTextChanged(String text) {

                // Typing before contacts have loaded does nothing, so the list stays as it is.
                if (phoneContactEntityList.size() > 0) {

                    String searchKey = text;

                    // Empty text restores the full list instead of filtering.
                    if (StringUtils.isEmpty(searchKey)) {

                        ((IAdapter) recyclerContactsList.getAdapter()).setData(phoneContactEntityList);

                        recyclerContactsList.getAdapter().notifyDataSetChanged();

                    } else {

                        phoneContactEntityListSearchResult.clear();

                        for (PhoneContactEntity phoneContactEntity : phoneContactEntityList) {

                            // Case-sensitive substring match on number or name; for example, the
                            // key "13" matches the number "13800001111" and any name containing
                            // "13".
                            if (phoneContactEntity.getPhoneNumber().contains(searchKey) || phoneContactEntity.getContactName().contains(searchKey)) {

                                // The clone carries the search key for display, while the original
                                // in the full list keeps none for when the search is cleared.
                                PhoneContactEntity phoneContactEntityClone = (PhoneContactEntity) phoneContactEntity.clone();

                                phoneContactEntityClone.setSearchKey(searchKey);

                                phoneContactEntityListSearchResult.add(phoneContactEntityClone);
                            }
                        }

                        ((IAdapter) recyclerContactsList.getAdapter()).setData(phoneContactEntityListSearchResult);

                        recyclerContactsList.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void initDatas() {

        // Requests READ_CONTACTS through the manager; the system's answer reaches it through
        // onRequestPermissionsResult below.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.READ_CONTACTS}, new PermissionsResultAction() {

            @Override
            public void onGranted() {

                rx.Observable.create(new rx.Observable.OnSubscribe<List<PhoneContactEntity>>() {
                    @Override
                    public void call(Subscriber<? super List<PhoneContactEntity>> subscriber) {
                        // Runs on the io thread; the whole contact list is emitted once, then the
                        // stream completes.
                        subscriber.onNext(AppUtil.getAllPhoneContacts(App.context));
                        subscriber.onCompleted();
                    }
                })
                        .subscribeOn(Schedulers.io())           //指定subscribe()发生在IO线程
                        .observeOn(AndroidSchedulers.mainThread())  //指定Subscriber的回调发生在主线程
                        .subscribe(new Action1<List<PhoneContactEntity>>() {
                            @Override
                            public void call(List<PhoneContactEntity> phoneContactEntities) {

                                // Later searches and checkRegistered read this field, so it must
                                // point at the loaded list before they run.
                                phoneContactEntityList = phoneContactEntities;

                                ((IAdapter) recyclerContactsList.getAdapter()).setData(phoneContactEntityList);

                                recyclerContactsList.getAdapter().notifyDataSetChanged();

                                // Called only after the contacts arrive, because the request needs
                                // their numbers.
                                checkRegistered();
                            }
                        });
            }

            @Override
            public void onDenied(String permission) {

                // On denial the list stays empty and only a short message is shown.
                Toast.makeText(ContactsListActivity.this, "Permission denied, can't enable the camera", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        Log.i("SJM", "Activity-onRequestPermissionsResult() PermissionsManager.notifyPermissionsChange()");
        // Forwarding the system result lets the manager call onGranted or onDenied in initDatas.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    private void checkRegistered() {

        if (phoneContactEntityList != null) {

            String phones = "";

            for (PhoneContactEntity phoneContactEntity : phoneContactEntityList) {

                // Strips spaces in place, so the number sent and later compared with the server's
                // phone field have the same form; for example, "138 0000 1111" becomes
                // "13800001111".
                phoneContactEntity.setPhoneNumber(phoneContactEntity.getPhoneNumber().replace(" ", ""));

                phones += phoneContactEntity.getPhoneNumber() + ",";
            }

            if (phones.length() > 0) {

                // Drops the trailing comma: numbers a and b give "a,b," and then "a,b". With no
                // contacts, phones stays empty and is still sent.
                phones = phones.substring(0, phones.length() - 1);
            }

            // One request covers every contact instead of one call per number.
            Observable<ImIdentitysOfPhonesEntity> observable = RetrofitHelper.getApiService222().imIdentitysOfPhones(phones);

            registeredSubscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ImIdentitysOfPhonesEntity>() {
                @Override
                public void onCompleted() {

                }

                // A failed request leaves every contact unflagged and the list unchanged.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(ImIdentitysOfPhonesEntity imIdentitysOfPhonesEntity) {

                    if (imIdentitysOfPhonesEntity != null && imIdentitysOfPhonesEntity.getData() != null) {

                        List<ImIdentitysOfPhonesEntity.DataBean> dataBeanList = imIdentitysOfPhonesEntity.getData();

                        if (dataBeanList != null && dataBeanList.size() > 0) {

                            for (ImIdentitysOfPhonesEntity.DataBean dataBeanItem : dataBeanList) {

                                // Only entries with a non-empty IM identity count as registered.
                                if (!StringUtils.isEmpty(dataBeanItem.getImIdentity())) {

                                    phoneContactRegistered.add(dataBeanItem);
                                }
                            }

                            // Each registered entry marks only the first contact with an exactly
                            // equal number, so later duplicates of that number stay unflagged.
                            for (ImIdentitysOfPhonesEntity.DataBean dataBeanItem : phoneContactRegistered) {

                                for (PhoneContactEntity phoneContactEntity : phoneContactEntityList) {

                                    if (phoneContactEntity.getPhoneNumber().equals(dataBeanItem.getPhone())) {

                                        phoneContactEntity.setRegister(1);
                                        phoneContactEntity.setImIdentity(dataBeanItem.getImIdentity());
                                        phoneContactEntity.setHeadImageUrl(dataBeanItem.getHeadImageUrl());
                                        break;
                                    }
                                }
                            }

                            if (phoneContactRegistered.size() > 0) {

                                // Puts higher register values first: with lhs = 1 and rhs = 0,
                                // compare returns 0 - 1 = -1, so lhs comes first. Collections.sort
                                // is stable, so contacts keep their phone order within each group.
                                Collections.sort(phoneContactEntityList, new Comparator<PhoneContactEntity>() {
                                    @Override
                                    public int compare(PhoneContactEntity lhs, PhoneContactEntity rhs) {

                                        return rhs.getRegister() - lhs.getRegister();
                                    }
                                });

                                // The list was sorted in place and is the one handed to the
                                // adapter in initDatas, so a notify is enough while no search is
                                // showing.
                                recyclerContactsList.getAdapter().notifyDataSetChanged();

                            }
                        }
                    }
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels the lookup so its callback cannot change the list or adapter after the screen is
        // gone.
        if (registeredSubscription != null && !registeredSubscription.isUnsubscribed()) {
            registeredSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Left empty; all setup happens in onCreate.
     */
    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected int getContentViewLayoutID() {
        // Layout that holds the list and the search box the view binder looks up.
        return R.layout.activity_contacts_list;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }


    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
