/*
 * Builds the cycle calendar screen, marking period days (code 1), fertile days (code 2) and an
 * ovulation day (code 3) on a CalendarView, and lists the moods saved for a tapped day.
 * onCreateView reads the user profile and the latest recorded period, marks recorded periods
 * inside the visible range, then projects later periods and fertility windows forward every
 * dure_cycle days. The static range helpers return Date-to-code maps that are merged into events
 * and passed to updateCalendar. Month swipes rebuild the map for the new bounds, reusing
 * debutRegleLast and dateResults as set when the view was created.
 */
package dz.sense.molped.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dz.sense.molped.R;
import dz.sense.molped.adapter.ListeHumeurAdapterCalendar;
import dz.sense.molped.component.CalendarView;
import dz.sense.molped.data.HumeurDAL;
import dz.sense.molped.data.HumeurDateDAL;
import dz.sense.molped.data.ReglesDAL;
import dz.sense.molped.data.UserDAL;
import dz.sense.molped.model.DateEtat;
import dz.sense.molped.model.Humeur;
import dz.sense.molped.model.HumeurDate;
import dz.sense.molped.model.Regles;
import dz.sense.molped.model.User;
import dz.sense.molped.util.Functions;
import dz.sense.molped.util.Parametres;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Calendars extends Fragment {
	CalendarView cv;
	/**
	 * Date-to-state map passed to the calendar; each month swipe replaces it with a new map rather
	 * than adding to it.
	 */
	Map<Date, Integer> events;
	/**
	 * Anchor date for projected periods; the swipe handlers reuse whatever value onCreateView left
	 * here.
	 */
	String debutRegleLast = null;
	String finRegleLast = null;
	TextView note_result;
	ListView listView;
	/**
	 * Only the "DebutFertilite" entry is read, as the anchor for the repeating fertility windows.
	 */
	Map<String, String> dateResults = new HashMap<String, String>();
	User user = new User();
	ListeHumeurAdapterCalendar dataAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.fragment_calendar, container, false);
		note_result = (TextView) view.findViewById(R.id.note_result);
		listView = (ListView) view.findViewById(R.id.listViewHumeurCalendar);

		// User
		UserDAL userbdd = new UserDAL(getActivity());
		userbdd.open();
		user = userbdd.selectAll();
		userbdd.close();

		// Get Last Rules from database
		ReglesDAL reglesbdd = new ReglesDAL(getActivity());
		reglesbdd.open();

		// With no recorded period, the profile's period date becomes the anchor and finRegleLast
		// stays null, which sends the flow to projection only.
		Regles regleFromBdd = reglesbdd.selectLastOrder();

		// Got Last Rules
		if (regleFromBdd != null) {
			debutRegleLast = regleFromBdd.getDate_debut();
			finRegleLast = regleFromBdd.getDate_fin();

		}

		else {
			debutRegleLast = user.getDate_regle();
			finRegleLast = null;
		}
		dateResults = Functions.getDateFertilite(debutRegleLast,
				user.getDure_cycle(), user.getDure_regle());

		events = new HashMap<Date, Integer>();

		cv = (CalendarView) view.findViewById(R.id.calendar_view);

		if (finRegleLast != null && !finRegleLast.isEmpty()) {
			ArrayList<Regles> reglesFromBD = reglesbdd.getDateBetweenRange(
					Parametres.DATE_CR_BD.format(cv.beginDate),
					Parametres.DATE_CR_BD.format(cv.endDate));
			for (Regles regles : reglesFromBD) {
				events.putAll(getJourRegle(regles.getDate_debut(),
						regles.getDate_fin()));
				// After the loop this holds the start of the last record returned, so projection
				// continues from it; with no records in range it keeps the latest record's start.
				debutRegleLast = regles.getDate_debut();

			}

			// Future Rules
			events.putAll(getJourRegleRange(debutRegleLast,
					user.getDure_regle(), user.getDure_cycle(),
					cv.beginDate, cv.endDate, getActivity()));

		} else {
			events.putAll(getJourRegleRange(debutRegleLast,
					user.getDure_regle(), user.getDure_cycle(),
					cv.beginDate, cv.endDate, getActivity()));
		}
		reglesbdd.close();

		// Fertilites
		events.putAll(getJourFertiliteRange(
				dateResults.get("DebutFertilite"), user.getDure_cycle(),
				cv.beginDate, cv.endDate, getActivity()));

		cv.updateCalendar(events);

		cv.setEventHandler(new CalendarView.EventHandler() {

			@Override
			public void onDayPress(Date date, View view) {

				// The cell tag's id picks the icon, matching the codes put into events; any other
				// id clears the icon.
				DateEtat et = (DateEtat) view.getTag();
				note_result.setText(et.getLabel());

				switch (et.getId()) {
				case 1:
					note_result.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_regle_g, 0, 0, 0);
					break;
				case 2:
					note_result.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_fertile, 0, 0, 0);
					break;
				case 3:
					note_result.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_ovule, 0, 0, 0);
					break;
				default:
					note_result.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							0, 0);
					break;
				}

				String dateSelect = Parametres.DATE_CR_BD.format(date);
				HumeurDateDAL humeurDateBdd = new HumeurDateDAL(getActivity());
				humeurDateBdd.open();
				HumeurDate humeurdateFromBdd = humeurDateBdd
						.selectByDate(dateSelect);
				humeurDateBdd.close();

				// Moods are shown only when a record exists with a non-empty value; otherwise the
				// adapter is cleared so the previous day's moods do not stay on screen.
				if (humeurdateFromBdd != null
						&& !humeurdateFromBdd.getHumeur_value().isEmpty()) {
					HumeurDAL humeurbdd = new HumeurDAL(getActivity());
					humeurbdd.open();
					ArrayList<Humeur> humeurList = humeurbdd
							.selectHumeurDate(humeurdateFromBdd
									.getHumeur_value());
					humeurbdd.close();

					dataAdapter = new ListeHumeurAdapterCalendar(
							getActivity(), R.layout.row_list_humeur_calendar,
							humeurList);
					listView.setAdapter(dataAdapter);
				} else {
					listView.setAdapter(null);
				}
			}

			@Override
			public void onDayLongPress(Date date, View view) {
				DateEtat et = (DateEtat) view.getTag();
				// Only period days (state 1) open the date-edit dialog, which receives the pressed
				// date in the database format.
				if (et.getId() == 1) {
					Bundle args = new Bundle();
					args.putString("date_select",
							Parametres.DATE_CR_BD.format(date));
					FragmentManager fm = getFragmentManager();
					DialogUpdateDate dialogUpdateDate = new DialogUpdateDate();
					dialogUpdateDate.setArguments(args);
					dialogUpdateDate.show(fm, "Debut Fragment");
				}
			}

			@Override
			public void onSwipeLeft(Calendar calendar, Date debutMois,
					Date finMois) {

				// Recorded periods, projected periods and fertility are rebuilt for the new month
				// bounds, and the mood list and note are cleared.
				events = new HashMap<Date, Integer>();
				ReglesDAL reglesBdd = new ReglesDAL(getActivity());
				reglesBdd.open();
				ArrayList<Regles> reglesFromBD = reglesBdd.getDateBetweenRange(
						Parametres.DATE_CR_BD.format(debutMois),
						Parametres.DATE_CR_BD.format(finMois));
				reglesBdd.close();
				for (Regles regles : reglesFromBD) {
					events.putAll(getJourRegle(regles.getDate_debut(),
							regles.getDate_fin()));

				}
				events.putAll(getJourRegleRange(debutRegleLast,
						user.getDure_regle(),
						user.getDure_cycle(), debutMois, finMois,
						getActivity()));
				events.putAll(getJourFertiliteRange(
						dateResults.get("DebutFertilite"),
						user.getDure_cycle(), debutMois, finMois,
						getActivity()));

				cv.updateCalendar(events);
				listView.setAdapter(null);
				note_result.setText(null);
				note_result.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						0, 0);

			}

			@Override
			public void onSwipeRight(Calendar c, Date debutMois, Date finMois) {

				// Mirrors onSwipeLeft: the same rebuild is done for the month now shown.
				events = new HashMap<Date, Integer>();
				ReglesDAL reglesBdd = new ReglesDAL(getActivity());
				reglesBdd.open();
				ArrayList<Regles> reglesFromBD = reglesBdd.getDateBetweenRange(
						Parametres.DATE_CR_BD.format(debutMois),
						Parametres.DATE_CR_BD.format(finMois));
				reglesBdd.close();
				for (Regles regles : reglesFromBD) {
					events.putAll(getJourRegle(regles.getDate_debut(),
							regles.getDate_fin()));

				}

				events.putAll(getJourRegleRange(debutRegleLast,
						user.getDure_regle(),
						user.getDure_cycle(), debutMois, finMois,
						getActivity()));
				events.putAll(getJourFertiliteRange(
						dateResults.get("DebutFertilite"),
						user.getDure_cycle(), debutMois, finMois,
						getActivity()));

				cv.updateCalendar(events);
				listView.setAdapter(null);
				note_result.setText(null);
				note_result.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						0, 0);

			}
		});

		return view;

	}

	/**
	 * Marks every day from dateDebut to dateFin inclusive with code 1; for example, days 10 to 12
	 * give three entries. If parsing fails, the trace is printed and an empty map is returned.
	 */
	public static Map<Date, Integer> getJourRegle(String dateDebut,
			String dateFin) {

		Map<Date, Integer> dates = new HashMap<Date, Integer>();
		Date startdate;
		try {
			startdate = Parametres.DATE_CR_BD.parse(dateDebut);
			Date enddate = Parametres.DATE_CR_BD.parse(dateFin);
			Calendar start = Calendar.getInstance();
			Calendar end = Calendar.getInstance();
			start.setTime(startdate);
			end.setTime(enddate);
			// One day is added so the strict before() loop still includes the end date.
			end.add(Calendar.DAY_OF_YEAR, 1);

			while (start.before(end)) {
				Date result = start.getTime();

				dates.put(result, 1);
				start.add(Calendar.DATE, 1);
			}

		} catch (ParseException e) {

			e.printStackTrace();
		}

		return dates;

	}

	/**
	 * Projects period windows of dure_regle days, repeating every dure_cycle days from dateDebut,
	 * and keeps only the days that fall in the visible range. For example, anchor day 0 with 5 and
	 * 28 marks days 0-4, 28-32 and so on, clipped to the view.
	 */
	public static Map<Date, Integer> getJourRegleRange(String dateDebut,
			int dure_regle, int dure_cycle, Date debutCalendar,
			Date finCalendar, Context context) {

		Map<Date, Integer> dates = new HashMap<Date, Integer>();

		try {
			Date start = Parametres.DATE_CR_BD.parse(dateDebut);
			Calendar startDate = Calendar.getInstance();
			Calendar endDate = Calendar.getInstance();
			Calendar startCalendar = Calendar.getInstance();
			Calendar endCalendar = Calendar.getInstance();

			startDate.setTime(start);
			endDate.setTime(start);

			// The window is inclusive, so 5 days end at start+4.
			endDate.add(Calendar.DATE, dure_regle - 1); // numbers of days to add
			// debutCalendar
			startCalendar.setTime(Functions.removeTime(debutCalendar));
			endCalendar.setTime(Functions.removeTime(finCalendar));


			// Each pass shifts the window by dure_cycle until its start passes the view end.
			// Windows lying entirely before the view match no branch and are skipped.
			while (!startDate.after(endCalendar)) {

				// The window lies wholly inside the view, so every day of it is marked.
				if ((startDate.compareTo(startCalendar) > 0 || startDate
						.compareTo(startCalendar) == 0)
						&& (endDate.compareTo(endCalendar) < 0 || endDate
								.compareTo(endCalendar) == 0)) {

					Calendar startTest = Calendar.getInstance();
					Calendar endTest = Calendar.getInstance();
					startTest.setTime(startDate.getTime());
					endTest.setTime(endDate.getTime());
					endTest.add(Calendar.DAY_OF_YEAR, 1);

					while (startTest.before(endTest)) {

						Date result = startTest.getTime();

						dates.put(result, 1);
						startTest.add(Calendar.DATE, 1);
					}
				} else if ((endDate.compareTo(startCalendar) > 0 || endDate
						.compareTo(startCalendar) == 0)
						&& startDate.compareTo(startCalendar) < 0) {
					// The window starts before the view but reaches into it, so marking walks
					// backward from endDate. startCalendar itself is included because the stop
					// point is one day before it.
					Calendar startTest = Calendar.getInstance();
					Calendar endTest = Calendar.getInstance();
					startTest.setTime(startCalendar.getTime());
					startTest.add(Calendar.DAY_OF_YEAR, -1);
					endTest.setTime(endDate.getTime());

					while (endTest.after(startTest)) {

						Date result = endTest.getTime();

						dates.put(result, 1);
						endTest.add(Calendar.DATE, -1);
					}
				}

				else if ((startDate.compareTo(endCalendar) < 0 || startDate
						.compareTo(endCalendar) == 0)
						&& endDate.compareTo(endCalendar) > 0) {
					// The window crosses the view end, so days are marked from its start through
					// endCalendar inclusive.
					Calendar startTest = Calendar.getInstance();
					Calendar endTest = Calendar.getInstance();
					startTest.setTime(startDate.getTime());
					endTest.setTime(endCalendar.getTime());
					endTest.add(Calendar.DAY_OF_YEAR, 1);

					while (startTest.before(endTest)) {

						Date result = startTest.getTime();

						dates.put(result, 1);
						startTest.add(Calendar.DATE, 1);
					}
				}

				startDate.add(Calendar.DATE, dure_cycle);
				endDate.add(Calendar.DATE, dure_cycle);

			}
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return dates;

	}

	/**
	 * Same stepping and clipping as getJourRegleRange, but each window is five days from dateDebut
	 * and the fifth day gets code 3 instead of 2.
	 */
	public static Map<Date, Integer> getJourFertiliteRange(String dateDebut,
			int dure_cycle, Date debutCalendar, Date finCalendar,
			Context context) {

		Map<Date, Integer> dates = new HashMap<Date, Integer>();

		try {

			Date start = Parametres.DATE_CR_BD.parse(dateDebut);
			Calendar startDate = Calendar.getInstance();
			Calendar endDate = Calendar.getInstance();
			Calendar startCalendar = Calendar.getInstance();
			Calendar endCalendar = Calendar.getInstance();

			startDate.setTime(start);
			endDate.setTime(start);

			endDate.add(Calendar.DATE, 4); // numbers of days to add
			// debutCalendar
			startCalendar.setTime(Functions.removeTime(debutCalendar));
			endCalendar.setTime(Functions.removeTime(finCalendar));

			while (!startDate.after(endCalendar)) {

				if ((startDate.compareTo(startCalendar) > 0 || startDate
						.compareTo(startCalendar) == 0)
						&& (endDate.compareTo(endCalendar) < 0 || endDate
								.compareTo(endCalendar) == 0)) {

					Calendar startTest = Calendar.getInstance();
					Calendar endTest = Calendar.getInstance();
					startTest.setTime(startDate.getTime());
					endTest.setTime(endDate.getTime());
					endTest.add(Calendar.DAY_OF_YEAR, 1);

					// Counting forward, the fifth day (cnt 5) is the ovulation day.
					int cnt = 1;

					while (startTest.before(endTest)) {

						int typeCel = 2;
						if (cnt == 5)
							typeCel = 3;

						Date result = startTest.getTime();

						dates.put(result, typeCel);
						startTest.add(Calendar.DATE, 1);
						cnt++;
					}
				} else if ((endDate.compareTo(startCalendar) > 0 || endDate
						.compareTo(startCalendar) == 0)
						&& startDate.compareTo(startCalendar) < 0) {
					Calendar startTest = Calendar.getInstance();
					Calendar endTest = Calendar.getInstance();
					startTest.setTime(startCalendar.getTime());
					startTest.add(Calendar.DAY_OF_YEAR, -1);
					endTest.setTime(endDate.getTime());
					// Walking backward, the first day visited (cnt 1) is endDate, the fifth day of
					// the window.
					int cnt = 1;
					while (endTest.after(startTest)) {
						int typeCel = 2;
						if (cnt == 1)
							typeCel = 3;
						Date result = endTest.getTime();

						dates.put(result, typeCel);
						endTest.add(Calendar.DATE, -1);
						cnt++;
					}
				}

				else if ((startDate.compareTo(endCalendar) < 0 || startDate
						.compareTo(endCalendar) == 0)
						&& endDate.compareTo(endCalendar) > 0) {
					Calendar startTest = Calendar.getInstance();
					Calendar endTest = Calendar.getInstance();
					startTest.setTime(startDate.getTime());
					endTest.setTime(endCalendar.getTime());
					endTest.add(Calendar.DAY_OF_YEAR, 1);

					while (startTest.before(endTest)) {

						Date result = startTest.getTime();

						// Here the fifth day lies past the view end, so every visible day gets
						// code 2.
						dates.put(result, 2);
						startTest.add(Calendar.DATE, 1);
					}
				}
				startDate.add(Calendar.DATE, dure_cycle);
				endDate.add(Calendar.DATE, dure_cycle);

			}
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return dates;

	}

}
