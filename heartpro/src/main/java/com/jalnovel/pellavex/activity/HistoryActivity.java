/*
 * Shows history on two tabs, each an OrderFragment loading a different server list. Index 0 shows
 * the patient's past questions, and index 1 shows answered questions of type 02. onCreate wires
 * the radio buttons, builds both fragments and starts both history-message tasks. A tab click
 * updates currIndex and calls change. change checks the matching radio button, starts that tab's
 * history task again and swaps the fragment through switchContent.
 */
package com.jalnovel.pellavex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.kelberos.develop.superclass.ParentActivity;
import com.jalnovel.pellavex.R;
import com.jalnovel.pellavex.adapter.OrderAdapter;
import com.jalnovel.pellavex.fragment.OrderFragment;
import com.jalnovel.pellavex.task.GetDoctorHisMessagesTask;
import com.jalnovel.pellavex.task.GetPatientHisMessagesTask;
import com.jalnovel.pellavex.weidget.TitleBar;

import java.util.ArrayList;

public class HistoryActivity extends ParentActivity {
	TitleBar title_bar;
	RadioButton rb_history,rb_task;
	private Fragment fromFragment;
	public ArrayList<OrderFragment> fragments = new ArrayList<OrderFragment>();
	public int currIndex = 0;
	 OrderAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		title_bar = (TitleBar) findViewById(R.id.title_bar);
		title_bar.setTitle("历史记录");
		title_bar.setLeftButtonToBackButton(this);

		rb_history = (RadioButton) findViewById(R.id.rb_history);
		rb_task = (RadioButton) findViewById(R.id.rb_task);
		// These indices must match the order of fragments built in initFragment.
		rb_history.setOnClickListener(new MyOnClickListener(0));
		rb_task.setOnClickListener(new MyOnClickListener(1));
		
		initFragment();
		new GetDoctorHisMessagesTask().start();
		new GetPatientHisMessagesTask().start();
	}
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			Log.e("onClick","index" + index +" currIndex"+currIndex);
			// Clicking the tab that is already selected does nothing, so its task is not
			// restarted.
			if (index != currIndex) {
				currIndex = index;
				change();
			}
		}
	}

	public void initFragment() {
		fragments.clear();
		fragments.add(new OrderFragment(this, "http://open.medchat.example:8081/question/patientHisQuestions.json",2));
		fragments.add(new OrderFragment(this, "http://open.medchat.example:8081/question/answerQuestions.json?type=02",1));
		// currIndex is still 0 here, so the first change checks the history button and shows the
		// patient list.
		change();
	}
	private void change() {
		// An index other than 0 or 1 checks no button and starts no task, but the bounds check
		// below still guards the switch.
		switch (currIndex) {
		case 0:
			rb_history.setChecked(true);
			new GetPatientHisMessagesTask().start();
			break;
		case 1:
			rb_task.setChecked(true);
			new GetDoctorHisMessagesTask().start();
			break;
		}
		if(fragments.size()>currIndex && fragments.get(currIndex)!=null){
			switchContent(fragments.get(currIndex));
		}
	}
	
	public void switchContent(Fragment to) {
		Log.e("Fragment", " Fragment" + to);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		if (fromFragment == null)
			transaction.add(R.id.fragment_container, to).commitAllowingStateLoss();
		else if (fromFragment != null) {
			if (fromFragment != to) {
				// Each fragment is added once and afterwards only hidden or shown, so each tab
				// keeps its loaded list.
				if (!to.isAdded()) {
					transaction.hide(fromFragment).add(
							R.id.fragment_container, to);
				} else {
					transaction.hide(fromFragment).show(to);
				}
				transaction.commitAllowingStateLoss();
			}
		}
		fromFragment = to;
	}
}
