package com.ixdazo.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

/** Money arithmetic as the cart, order and pay screens use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaculateTest {

	@Test
	public void cartTotalAndCounts() {
		// cart: 12.5 × 2 plus 3 × 1
		String total = Caculate.addStr(Caculate.addStr("0.0", Caculate.multiply("12.5", "2")), Caculate.multiply("3", "1"));
		assertEquals("28.0", total);
		assertEquals("28.00", FormatStr.keep2AfterPoint(new BigDecimal(total)));
		// goods count steps are parsed back with Integer.valueOf
		assertEquals(1, (int) Integer.valueOf(Caculate.subStr("2", "1")));
		assertEquals(3, (int) Integer.valueOf(Caculate.addStr("2", "1")));
		// refund amount label
		assertEquals("25", Caculate.multiply("12.5", "2"));
		// order goods amount: price minus delivery
		assertEquals("19.50", FormatStr.keep2AfterPoint(new BigDecimal(Caculate.subStr("25.50", "6.00"))));
	}

	@Test
	public void yuanAndFen() {
		// order sure -> pay: yuan kept to 2 places then × 100
		assertEquals("1230", Caculate.multiply(FormatStr.keep2AfterPoint(new BigDecimal("12.3")), "100"));
		// pay screen shows fen / 100
		assertEquals("12.30", FormatStr.keep2AfterPoint(new BigDecimal(Caculate.divide("1230", "100"))));
		assertEquals("0.00", FormatStr.keep2AfterPoint(new BigDecimal(Caculate.divide("0", "100"))));
		// recharge in fen
		assertEquals("1050", FormatStr.keep0AfterPoint(new BigDecimal(Caculate.multiply("10.5", "100"))));
		assertEquals("0.33", Caculate.divide("1", "3"));
	}
}
