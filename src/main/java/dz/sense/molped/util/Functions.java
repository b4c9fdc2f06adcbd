package dz.sense.molped.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import com.fasterxml.jackson.databind.ObjectMapper;

import dz.sense.molped.model.IntegerResult;
import dz.sense.molped.model.User;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Shared helpers: input checks, cycle dates (yyyy-MM-dd, as Parametres.DATE_CR_BD) and the calls
 * to the app's server. The server takes POST form fields named like User's properties and answers
 * in JSON.
 */
public class Functions {

	/**
	 * Set by the callers before VerifierConnexion runs.
	 */
	public static Context context;

	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static boolean isEmailValid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Integers and decimals with a dot, as weights and heights are reals.
	 */
	public static boolean isNumeric(String str) {
		return str.matches("\\d+(\\.\\d+)?");
	}

	public static boolean VerifierConnexion() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/**
	 * The stored profile for this email and password, or null when the server knows none or can't
	 * be reached.
	 */
	public static User authentifier(String url, String email, String pwd) {
		try {
			String json = post(url, "email=" + URLEncoder.encode(email, "UTF-8")
					+ "&password=" + URLEncoder.encode(pwd, "UTF-8"));
			return json.trim().isEmpty() ? null : MAPPER.readValue(json, User.class);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Sends the whole profile. Returns -1 when the update failed (or the server can't be reached),
	 * -2 for missing fields, -3 when the email belongs to another account, else the server's id.
	 */
	@SuppressWarnings("unchecked")
	public static int setInfosProfil(User profil, String url) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, Object> champ : ((Map<String, Object>) MAPPER.convertValue(profil, Map.class)).entrySet()) {
				if (champ.getValue() != null) {
					form.append(form.length() == 0 ? "" : "&").append(champ.getKey()).append('=')
							.append(URLEncoder.encode(String.valueOf(champ.getValue()), "UTF-8"));
				}
			}
			return MAPPER.readValue(post(url, form.toString()), IntegerResult.class).resultat;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Posts the form on a worker thread, as Android forbids network work on the main thread, and
	 * waits for the answer's body.
	 */
	private static String post(final String url, final String form) throws Exception {
		FutureTask<String> requete = new FutureTask<String>(new Callable<String>() {
			@Override
			public String call() throws Exception {
				HttpURLConnection connexion = (HttpURLConnection) new URL(url).openConnection();
				try {
					connexion.setConnectTimeout(10000);
					connexion.setReadTimeout(10000);
					connexion.setDoOutput(true);
					connexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = connexion.getOutputStream();
					out.write(form.getBytes("UTF-8"));
					out.close();
					InputStream in = connexion.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) != -1; ) {
						body.write(buffer, 0, n);
					}
					in.close();
					return body.toString("UTF-8");
				} finally {
					connexion.disconnect();
				}
			}
		});
		new Thread(requete).start();
		return requete.get();
	}

	/**
	 * The date n days after (or before, for a negative n) the given one; "" when it does not
	 * parse.
	 */
	public static String addDays(String date, int n) {
		Date jour = parse(date);
		if (jour == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(jour);
		c.add(Calendar.DATE, n);
		return Parametres.DATE_CR_BD.format(c.getTime());
	}

	/**
	 * The same day at 00:00:00.000.
	 */
	public static Date removeTime(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	public static String getDateProchainCycle(String debut, int dureCycle) {
		return addDays(debut, dureCycle);
	}

	/**
	 * From a period start: its last day (finregles), the next start (debutreglessuivantes), the
	 * ovulation day 14 days before that, and the first of the five fertile days ending on it
	 * (DebutFertilite). All "" when the start does not parse.
	 */
	public static Map<String, String> getDateFertilite(String debut, int dureCycle, int dureRegle) {
		Map<String, String> dates = new HashMap<String, String>();
		String suivantes = getDateProchainCycle(debut, dureCycle);
		String ovulation = addDays(suivantes, -14);
		dates.put("finregles", addDays(debut, dureRegle - 1));
		dates.put("debutreglessuivantes", suivantes);
		dates.put("Ovulation", ovulation);
		dates.put("DebutFertilite", addDays(ovulation, -4));
		return dates;
	}

	private static Date parse(String date) {
		try {
			return date == null ? null : Parametres.DATE_CR_BD.parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
