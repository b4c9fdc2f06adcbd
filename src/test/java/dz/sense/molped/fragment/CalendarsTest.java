package dz.sense.molped.fragment;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dz.sense.molped.MainActivity;
import dz.sense.molped.R;
import dz.sense.molped.TestApp;
import dz.sense.molped.component.CalendarView;
import dz.sense.molped.data.HumeurDateDAL;
import dz.sense.molped.data.InsertData;
import dz.sense.molped.data.ReglesDAL;
import dz.sense.molped.model.DateEtat;
import dz.sense.molped.model.Humeur;
import dz.sense.molped.model.HumeurDate;
import dz.sense.molped.model.Regles;
import dz.sense.molped.util.Parametres;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The month calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarsTest {

	/**
	 * The calendar opened from Home paints recorded and projected periods and fertile windows,
	 * lists a day's moods, follows swipes, and deletes a recorded period on a long press.
	 */
	@Test
	public void calendarPaintsDaysAndDeletesPeriod() throws Exception {
		Calendar month = day(1);
		Calendar next = day(1);
		next.add(Calendar.MONTH, 1);
		// From 3 to 6: two cycles later a period starts on next month's last day.
		int s = month.getActualMaximum(Calendar.DAY_OF_MONTH) + next.getActualMaximum(Calendar.DAY_OF_MONTH) - 56;
		TestApp.storeProfile(bd(s - 14), 5, 28, 1);
		ReglesDAL regles = new ReglesDAL(RuntimeEnvironment.getApplication());
		regles.open();
		regles.insert(new Regles(bd(s), bd(s + 4)));
		InsertData.insertHumeurs(RuntimeEnvironment.getApplication());
		HumeurDate moods = new HumeurDate();
		moods.setDate(bd(s + 14));
		moods.setHumeur_value("1,2");
		HumeurDateDAL humeurs = new HumeurDateDAL(RuntimeEnvironment.getApplication());
		humeurs.open();
		humeurs.insert(moods);
		MainActivity main = TestApp.startMain();
		main.findViewById(R.id.calendarImageButton).performClick();
		TestApp.idle();
		CalendarView cv = (CalendarView) main.findViewById(R.id.calendar_view);
		checkMonth(cv, day(s));

		cell(cv, s + 14).performClick();
		assertEquals(main.getString(R.string.jour_ovulation), ((TextView) main.findViewById(R.id.note_result)).getText());
		ListView list = (ListView) main.findViewById(R.id.listViewHumeurCalendar);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Fatigue", ((Humeur) list.getAdapter().getItem(0)).getLabel());
		assertEquals("Stress", ((Humeur) list.getAdapter().getItem(1)).getLabel());

		swipe(cv, -120);
		assertEquals(next.getTime(), cv.beginDate);
		checkMonth(cv, day(s));
		swipe(cv, 120);
		assertEquals(month.getTime(), cv.beginDate);
		checkMonth(cv, day(s));

		cell(cv, s + 7).performLongClick();
		TestApp.idle();
		assertNull(main.getSupportFragmentManager().findFragmentByTag("Debut Fragment"));
		cell(cv, s + 1).performLongClick();
		TestApp.idle();
		((DialogUpdateDate) main.getSupportFragmentManager().findFragmentByTag("Debut Fragment")).getView()
				.findViewById(R.id.delete).performClick();
		TestApp.idle();
		assertNull(regles.selectLastOrder());
		checkMonth((CalendarView) main.findViewById(R.id.calendar_view), day(s - 14));
	}

	/**
	 * A CalendarView alone shows the current month from its 1st at 00:00 to its last day, and
	 * matches events by day whatever their time.
	 */
	@Test
	public void calendarViewMatchesEventsByDay() {
		CalendarView cv = new CalendarView(RuntimeEnvironment.getApplication(), null);
		Calendar c = day(1);
		assertEquals(c.getTime(), cv.beginDate);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		assertEquals(c.getTime(), cv.endDate);
		c = day(15);
		c.set(Calendar.HOUR_OF_DAY, 15);
		c.set(Calendar.MINUTE, 30);
		cv.updateCalendar(Collections.singletonMap(c.getTime(), 2));
		assertEquals(2, etat(cv, 15));
		assertEquals(0, etat(cv, 16));
	}

	/**
	 * Day n of the current month (n may fall outside it), at 00:00.
	 */
	private static Calendar day(int n) {
		Calendar c = Calendar.getInstance();
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DATE, n - 1);
		return c;
	}

	private static String bd(int n) {
		return Parametres.DATE_CR_BD.format(day(n).getTime());
	}

	/**
	 * Every day of the month shown is coloured from a cycle of 28 days starting on anchor: 5 period
	 * days, then from the 11th day 4 fertile days and the ovulation day.
	 */
	private static void checkMonth(CalendarView cv, Calendar anchor) {
		Calendar d = Calendar.getInstance();
		d.setTime(cv.beginDate);
		for (int i = 1, n = d.getActualMaximum(Calendar.DAY_OF_MONTH); i <= n; i++, d.add(Calendar.DATE, 1)) {
			int k = Math.floorMod(Math.round((d.getTimeInMillis() - anchor.getTimeInMillis()) / 864e5), 28);
			assertEquals(d.getTime().toString(), k < 5 ? 1 : k >= 10 && k < 14 ? 2 : k == 14 ? 3 : 0, etat(cv, i));
		}
	}

	private static int etat(CalendarView cv, int day) {
		return ((DateEtat) cell(cv, day).getTag()).getId();
	}

	private static View cell(ViewGroup group, int day) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			View found = v instanceof ViewGroup ? cell((ViewGroup) v, day)
					: v.getTag() instanceof DateEtat && ((TextView) v).getText().toString().equals("" + day) ? v : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * A fast horizontal drag across the calendar, leftwards for a negative dx.
	 */
	private static void swipe(View v, float dx) {
		long t = SystemClock.uptimeMillis();
		float x = 160 - dx / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
		for (int i = 1; i <= 3; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
					x + dx * i / 3, 100, 0));
		}
		TestApp.idle();
	}
}
