/*
 * Shows the stored event types in a list, lets the user add a type and pick one, then continues
 * with that pick. initValue loads the types and reads the "type" extra, clickImpl handles the
 * back, add and save buttons, and handlerView draws each row and moves the selection. With type 1
 * the chosen type name goes to the sport analysis screen. Otherwise a heart-rate record is built
 * from shared DataUtil fields, filled from the arrhythmia XML when its timestamp matches, and
 * saved before the event analysis screen opens.
 */
package com.iss.electrocardiogram.context;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.electrocardiogram.context.activity.NYBaseActivity;
import com.iss.electrocardiogram.context.adapter.NYAdapter;
import com.iss.electrocardiogram.dao.NYDaoUtil;
import com.iss.electrocardiogram.entitiy.Hr30s;
import com.iss.electrocardiogram.entitiy.Hr30sType;
import com.iss.electrocardiogram.entitiy.Hr30sYValue;
import com.iss.electrocardiogram.entitiy.dto.Arrhyreport;
import com.iss.electrocardiogram.util.DataUtil;
import com.iss.electrocardiogram.util.NYSAXParse;
import com.iss.electrocardiogram.util.SAXHandlerArrhyreport;
import com.lidroid.xutils.db.sqlite.ForeignLazyLoader;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.core.util.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 事件类型
 * */
public class EventTypeActivity extends NYBaseActivity {

	@ViewInject(R.id.imageView_back)
	TextView imageView_back;// 回退按钮
	@ViewInject(R.id.textView_add)
	TextView textView_add;// 添加按钮
	@ViewInject(R.id.editText_type)
	EditText editText_type;// 输入类型
	@ViewInject(R.id.button_save)
	Button button_save;// 保存类型
	@ViewInject(R.id.listView1)
	ListView listView1;// 类型列表
	@ViewInject(R.id.textView_date)
	TextView textView_date;
	NYDaoUtil daoHr30sType, daoHr30s, daoHr30sYValue;
	NYAdapter adapter;
	private ForeignLazyLoader<Hr30sType> foreignLazyLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventtype);
		init();
	}

	@Override
	public void initValue() {
		daoHr30sType = new NYDaoUtil<Hr30sType>(this, Hr30sType.class);
		daoHr30s = new NYDaoUtil<Hr30s>(this, Hr30s.class);
		daoHr30sYValue = new NYDaoUtil<Hr30sYValue>(this, Hr30sYValue.class);
		// findAll may return null, and an empty list keeps the adapter and the list.get calls
		// working.
		list = daoHr30sType.findAll();
		if (list == null) {
			list = new ArrayList<Hr30sType>();
		}
		adapter = new NYAdapter<Hr30sType>(this, list,
				R.layout.activity_eventtype_item, handlerView);
		listView1.setAdapter(adapter);

		// Defaults to 0 when the extra is missing, which takes the event path rather than the
		// sport path.
		type = this.getIntent().getIntExtra("type", 0);
		if (type == 1) {
			textView_date.setText(DataUtil.sport_start_date + " ~ "
					+ DataUtil.sport_end_date);
		} else {
			textView_date.setText(DateUtil.longToString(DataUtil.hr30s_start_date, DateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS));
		}
	}

	int type;
	List<Hr30sType> list = new ArrayList<Hr30sType>();
	/**
	 * Starts at 0, so the first row is checked when the list loads, and save uses it if the user
	 * never taps a row.
	 */
	int selectIndex = 0;

	@OnClick({ R.id.imageView_back, R.id.button_save, R.id.textView_add })
	@Override
	public void clickImpl(View v) {
		if (v == imageView_back) {
			finish();
		} else if (v == button_save) {
			// selectIndex only points at a row while the list has entries; with none, a toast asks
			// the user to add a type first.
			if (list.size() > 0) {
				if (this.type == 1) {
					Intent intent = new Intent(this, SportanalyzeActivity.class);
					intent.putExtra("type", list.get(selectIndex).type_name);
					this.startActivity(intent);
					this.finish();
				} else {
					Hr30s hr30s = new Hr30s();
					hr30s.dateStr = DateUtil.longToString(DataUtil.hr30s_start_date, DateUtil.DateStyle.YYYY_MM_DD_HH_MM_SS);
					hr30s.dateId = DataUtil.hr30s_start_date + "";
					Hr30sType hr30sType = list.get(selectIndex);
					hr30s.hr30sType = hr30sType;
					hr30s.hr = DataUtil.hr30s;
					hr30s.type = 0;
					// Drops the buffer's final character, so "a,b," becomes "a,b"; an empty buffer
					// is kept as is.
					if (DataUtil.hr30sSB.length() > 0) {
						hr30s.valuePoint = DataUtil.hr30sSB.substring(0,
								DataUtil.hr30sSB.length() - 1);
					} else {
						hr30s.valuePoint = DataUtil.hr30sSB.toString();
					}
					hr30s.filenamedat = "";
					hr30s.filepathpdf = "";
					hr30s.filepathxml = "";
					hr30s.eventtimestamp = DataUtil.hr30s_start_date;
					hr30s.averagehr = "";
					hr30s.arrhyresults = "";
					hr30s.dateStrEnd = "";
					// 获取文件
					File f = new File(DataUtil.downloadDirPath + "arrhyresults.xml");
					if (f.exists()) {
						SAXHandlerArrhyreport handler = new SAXHandlerArrhyreport();
						NYSAXParse.parse(handler, f);
						Arrhyreport a = handler.getArrhyreport();
						// The report is applied only when its event timestamp matches this record,
						// so a report for another event leaves averagehr and arrhyresults empty.
						if (a != null
								&& a.eventtimestamp == hr30s.eventtimestamp) {
							hr30s.averagehr = a.averagehr;
							hr30s.arrhyresults = a.getArrhyresultsString();
						}
					}
					
					daoHr30s.saveBindingId(hr30s);
					// 保存后删除这个xml
					f.delete();
					Intent intent = new Intent(this, EventanalyzeActivity.class);
					Hr30sType type = list.get(selectIndex);
					intent.putExtra("type", type.type_name);
					this.startActivity(intent);
					this.finish();
				}
			} else {
				Toast.makeText(this, "请先添加事件类型", Toast.LENGTH_SHORT).show();
			}
		} else if (v == textView_add) {
			String s = editText_type.getText().toString();
			if (s != null && s.length() > 0) {
				Hr30sType type = new Hr30sType();
				type.type_name = s;
				// The new type is stored first, then appended so the list shows it without
				// reloading; selectIndex stays unchanged.
				daoHr30sType.saveBindingId(type);
				list.add(type);
				adapter.notifyDataSetChanged();
			}
		}
	}

	NYAdapter.IHandlerView handlerView = new NYAdapter.IHandlerView() {
		@Override
		public View getView(final int position, View convertView) {
			Hr30sType item = list.get(position);

			ImageView imageView_isSelect = NYAdapter.ViewHolder.get(
					convertView, R.id.imageView_isSelect);
			TextView textView_type = NYAdapter.ViewHolder.get(convertView,
					R.id.textView_type);

			// Only the row at selectIndex shows the checked image, and every visible row is
			// redrawn through notifyDataSetChanged when the selection moves.
			if (selectIndex == position) {
				imageView_isSelect.setImageResource(R.drawable.check_02);
			} else {
				imageView_isSelect.setImageResource(R.drawable.check_01);
			}
			textView_type.setText(item.type_name);

			imageView_isSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured for each row, so tapping the row that is already
					// selected does nothing.
					if (position != selectIndex) {
						selectIndex = position;
						adapter.notifyDataSetChanged();
					}
				}
			});
			return convertView;
		}
	};
}
