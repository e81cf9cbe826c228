/*
 * Lets the user pick a day and returns it through the FreshDate callback, both as formatted text
 * and as epoch milliseconds. The constructor keeps the given string only if it matches the
 * four-two-two digit pattern; otherwise it falls back to FormatDate's current date, and onCreate
 * seeds the DatePicker from that value. initiDatePicker and onDateChanged both rebuild dateTime
 * and timeSpan from the picker, so from onCreate on the pair matches what is shown. Confirming
 * rejects a day later than now with a toast and keeps the dialog open; otherwise the callback runs
 * and the dialog closes.
 */
package com.ixdazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.ixdazo.utils.Contants;
import com.ixdazo.utils.FormatDate;
import com.ixdazo.webshop.R;

import java.util.Calendar;

public class DialogDatePicker extends Dialog implements DatePicker.OnDateChangedListener,android.view.View.OnClickListener
{
	private Context context;
	private DatePicker datePicker;
	private FreshDate freshDate;
	private String initiTime;	// 初始化的时间
	
	/**
	 * These index both the parts of the split string and the array that getDetailDate returns.
	 */
	private final int YEAR = 0;
	private final int MONTH = 1;
	private final int DAY = 2;
	private String dateTime;//选择后格式化的时间
	private long timeSpan;

	public DialogDatePicker(Context context,FreshDate freshdata,String currentTime)
	{
		super(context, R.style.dialog);
		//判断传进来的时间进行设置
		if(checkTime(currentTime))
			initiTime = currentTime;
		else
			initiTime = FormatDate.formatCurrentDate();
		
		// Overwritten by initiDatePicker during onCreate, so this raw value only lasts until the
		// dialog is shown.
		dateTime = currentTime;
		this.freshDate = freshdata;
		this.context = context;
	}
	
	// 判断时间格式
	private boolean checkTime(String currentTime) 
	{
		boolean match = false;
		if (currentTime == null) 
			return match;
		
		String timeRegex = "[0-9]{4}-[0-9]{2}-[0-9]{2}";
		match = currentTime.matches(timeRegex);

		return match;
	}
	
	// 对时间进行封装
	private Calendar setCalendar() 
	{
		// Calendar.getInstance starts at the current moment and only year, month and day are
		// replaced, so timeSpan keeps the time of day at which it was built.
		Calendar initDate = Calendar.getInstance();
		initDate.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth());

		return initDate;
	}
	
	// 当前时间
	private void initiDatePicker() {
		int[] date = getDetailDate(initiTime);
		datePicker.init(date[YEAR], date[MONTH], date[DAY], this);
		
		Calendar initDate = setCalendar();
		timeSpan = initDate.getTimeInMillis();
		
		dateTime = FormatDate.formatDate(timeSpan);
	}
	
	private int[] getDetailDate(String currentTime) 
	{
		// Requires initiTime to split on '-' into three numeric parts, which is why the
		// constructor validates or replaces it.
		String[] item = currentTime.split("-");
		
		// DatePicker months are zero-based, so a month part of 03 becomes index 2.
		return new int[]{Integer.valueOf(item[YEAR]),Integer.valueOf(item[MONTH]) - 1,
				Integer.valueOf(item[DAY])};
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_datepicker);
		datePicker = (DatePicker) findViewById(R.id.datepicker);

		initiDatePicker();
		findViewById(R.id.sure).setOnClickListener(this);
		findViewById(R.id.cancle).setOnClickListener(this);
	}

	public interface FreshDate 
	{
		void freshDate(String fromatTime,long timeSpan);
	}

	public void onDateChanged(DatePicker view, int year, int monthOfYear,int dayOfMonth) 
	{
		Calendar initDate = setCalendar();
		timeSpan = initDate.getTimeInMillis();
		
		dateTime = FormatDate.formatDate(timeSpan);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.sure:
				if (timeSpan > System.currentTimeMillis())
                {
					Contants.showToast(context, "请选择正确的出生日期！");
					return;
                }
				// No break follows, so after the callback control falls into the cancel case and
				// the dialog is dismissed.
				freshDate.freshDate(dateTime,timeSpan);
				
			case R.id.cancle:
				dismiss();
				break;
		}
	}
}
