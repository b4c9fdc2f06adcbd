/*
 * Draws a header with month and year, a row of weekday names and a grid of day cells for the month
 * held in mois, rebuilding the whole grid on every change. updateCalendar replaces the day-type
 * map and repaints. A horizontal fling moves mois by one month, clears the types, repaints and
 * then calls the EventHandler with the new month's bounds so it can supply types for that month.
 * Touches go through dispatchTouchEvent to both the gesture detector and the children, so the
 * cells still get their clicks.
 */
package dz.sense.molped.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dz.sense.molped.R;
import dz.sense.molped.model.DateEtat;
import dz.sense.molped.util.Functions;
import dz.sense.molped.util.Parametres;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A month grid, weeks from Monday. Each day cell is coloured by its type (0 none, 1 period day,
 * 2 fertile day, 3 ovulation day) and carries a DateEtat tag; a swipe shows the next or the
 * previous month.
 */
public class CalendarView extends LinearLayout {

	/**
	 * Set through setEventHandler; while it is null, presses do nothing and swipes only change the
	 * month shown.
	 */
	public interface EventHandler {
		void onDayPress(Date date, View view);

		void onDayLongPress(Date date, View view);

		/**
		 * Called after a move to the next month; the calendar is a copy of mois, so changing it
		 * leaves the view untouched.
		 */
		void onSwipeLeft(Calendar calendar, Date debutMois, Date finMois);

		void onSwipeRight(Calendar calendar, Date debutMois, Date finMois);
	}

	/**
	 * Indexed by day type 0 to 3, with no colour for type 0; a type outside 0 to 3 in the map
	 * would index past the array and throw.
	 */
	private static final int[] COULEURS = { Color.TRANSPARENT, 0xFFEF9A9A, 0xFFA5D6A7, 0xFF90CAF9 };
	/**
	 * Same indexing as COULEURS.
	 */
	private static final int[] LIBELLES = { R.string.jour_normal, R.string.jour_regles, R.string.jour_fertile,
			R.string.jour_ovulation };

	/**
	 * First and last day of the month shown, at 00:00.
	 */
	public Date beginDate;
	/**
	 * The last day of the month, also at 00:00.
	 */
	public Date endDate;

	/**
	 * Always holds the first day of the shown month at 00:00; adding months keeps day 1.
	 */
	private final Calendar mois = Calendar.getInstance();
	private final TextView entete;
	private final LinearLayout grille;
	private final GestureDetector gestes;
	/**
	 * Keys are dates formatted with DATE_CR_BD, so a lookup matches by calendar day whatever the
	 * time of day.
	 */
	private Map<String, Integer> types = new HashMap<String, Integer>();
	private EventHandler eventHandler;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		entete = new TextView(context);
		entete.setGravity(Gravity.CENTER);
		entete.setTextSize(18);
		addView(entete);
		LinearLayout semaine = rangee();
		// The short weekday array is indexed by Calendar.SUNDAY (1) to SATURDAY (7), so (i + 1) %
		// 7 + 1 gives 2 for i = 0 (Monday) up to 7 for i = 5 and wraps to 1 (Sunday) for i = 6.
		String[] jours = DateFormatSymbols.getInstance(Parametres.LOCALE).getShortWeekdays();
		for (int i = 0; i < 7; i++) {
			semaine.addView(cellule(jours[(i + 1) % 7 + 1]));
		}
		addView(semaine);
		grille = new LinearLayout(context);
		grille.setOrientation(VERTICAL);
		addView(grille);
		gestes = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float dx = e2.getX() - e1.getX();
				// A mostly vertical fling is left unhandled, so it does not change the month.
				if (Math.abs(dx) <= Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				// A right-to-left fling (negative dx) goes forward one month, a left-to-right one
				// goes back.
				changerMois(dx < 0 ? 1 : -1);
				return true;
			}
		});
		// The time is stripped before moving to day 1, so beginDate comes out at midnight.
		mois.setTime(Functions.removeTime(new Date()));
		mois.set(Calendar.DAY_OF_MONTH, 1);
		afficher();
	}

	public void setEventHandler(EventHandler eventHandler) {
		this.eventHandler = eventHandler;
	}

	/**
	 * Paints the days of the month shown from a map of dates to types; dates match by day.
	 */
	public void updateCalendar(Map<Date, Integer> events) {
		// The map is replaced, not merged: days missing from events show as type 0.
		types = new HashMap<String, Integer>();
		for (Map.Entry<Date, Integer> event : events.entrySet()) {
			types.put(Parametres.DATE_CR_BD.format(event.getKey()), event.getValue());
		}
		afficher();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The non-short-circuit | runs both calls even when the detector reports a fling, so
		// children still see every event.
		return gestes.onTouchEvent(event) | super.dispatchTouchEvent(event);
	}

	private void changerMois(int sens) {
		mois.add(Calendar.MONTH, sens);
		// The old month's types are dropped, so the new month shows uncoloured until the handler
		// calls updateCalendar.
		types = new HashMap<String, Integer>();
		afficher();
		// The handler runs after afficher, so beginDate and endDate already hold the new month.
		if (eventHandler != null) {
			if (sens > 0) {
				eventHandler.onSwipeLeft((Calendar) mois.clone(), beginDate, endDate);
			} else {
				eventHandler.onSwipeRight((Calendar) mois.clone(), beginDate, endDate);
			}
		}
	}

	private void afficher() {
		entete.setText(new SimpleDateFormat("MMMM yyyy", Parametres.LOCALE).format(mois.getTime()));
		// Works on a copy so mois stays on day 1.
		Calendar jour = (Calendar) mois.clone();
		beginDate = jour.getTime();
		int nbJours = jour.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Setting the day to the month's length lands on its last day, for example 29 in a leap
		// February.
		jour.set(Calendar.DAY_OF_MONTH, nbJours);
		endDate = jour.getTime();
		grille.removeAllViews();
		// Days to skip before day 1, counted from Monday: DAY_OF_WEEK is 1 for Sunday to 7 for
		// Saturday, so Monday gives (2 + 5) % 7 = 0 and Sunday gives 6.
		int decalage = (mois.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		LinearLayout semaine = null;
		// Rounds the cell count up to whole weeks: a 31-day month starting on a Sunday needs (6 +
		// 31 + 6) / 7 = 6 rows, 42 cells.
		for (int i = 0; i < (decalage + nbJours + 6) / 7 * 7; i++) {
			if (i % 7 == 0) {
				semaine = rangee();
				grille.addView(semaine);
			}
			// Cells before the offset or past the last day come out outside 1..nbJours and stay
			// blank.
			int numero = i - decalage + 1;
			if (numero < 1 || numero > nbJours) {
				semaine.addView(cellule(""));
				continue;
			}
			// jour is reused, but getTime hands each cell its own Date.
			jour.set(Calendar.DAY_OF_MONTH, numero);
			semaine.addView(celluleJour(jour.getTime(), numero));
		}
	}

	private TextView celluleJour(final Date date, int numero) {
		Integer type = types.get(Parametres.DATE_CR_BD.format(date));
		int id = type == null ? 0 : type;
		TextView cellule = cellule(String.valueOf(numero));
		cellule.setBackgroundColor(COULEURS[id]);
		// The tag carries the type and its label, so a handler can read the day's state from the
		// view it is given.
		cellule.setTag(new DateEtat(id, getContext().getString(LIBELLES[id])));
		cellule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (eventHandler != null) {
					eventHandler.onDayPress(date, v);
				}
			}
		});
		cellule.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (eventHandler != null) {
					eventHandler.onDayLongPress(date, v);
				}
				// Returning true consumes the long press, so a click does not also fire.
				return true;
			}
		});
		return cellule;
	}

	private LinearLayout rangee() {
		LinearLayout rangee = new LinearLayout(getContext());
		rangee.setOrientation(HORIZONTAL);
		return rangee;
	}

	private TextView cellule(String texte) {
		TextView cellule = new TextView(getContext());
		cellule.setText(texte);
		cellule.setGravity(Gravity.CENTER);
		cellule.setTextColor(Color.BLACK);
		cellule.setPadding(0, 16, 0, 16);
		// Zero width with weight 1 makes the seven cells share the row equally.
		cellule.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return cellule;
	}
}
