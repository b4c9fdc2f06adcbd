package dz.sense.molped;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import dz.sense.molped.data.NotificationDAL;
import dz.sense.molped.data.UserDAL;
import dz.sense.molped.fragment.Product;
import dz.sense.molped.model.Notif;
import dz.sense.molped.model.User;
import dz.sense.molped.util.Functions;
import dz.sense.molped.util.Parametres;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The daily notification (service, alarm, publisher) and the profile sync with the server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@ClassRule
	public static final StubServer SERVER = new StubServer();

	/** The service loads the asset and schedules a daily 12:00 alarm to NotificationPublisher, only when notifications are accepted. */
	@Test
	public void serviceLoadsTableAndSchedulesDailyAlarm() throws Exception {
		TestApp.storeProfile(TestApp.day(-10), 5, 28, 0);
		start(NotificationService.class);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		users().delete(1);
		TestApp.storeProfile(TestApp.day(-10), 5, 28, 1);
		long now = Calendar.getInstance().getTimeInMillis();
		start(NotificationService.class);
		assertEquals(asset().size(), table().selectAll(" 1 ", null).size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals("12:00", String.format("%tR", at));
		assertTrue(alarm.triggerAtTime > now);
		assertTrue(Arrays.asList(TestApp.day(0), TestApp.day(1)).contains(Parametres.DATE_CR_BD.format(at.getTime())));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals(NotificationPublisher.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	/** Three days before the next period the alarm posts the preregles text with envoyer 1 and dates its next sending. */
	@Test
	public void publisherWarnsThreeDaysBeforePeriod() throws Exception {
		TestApp.storeProfile(TestApp.day(3 - 28), 5, 28, 1);
		String expected = texts("preregles", null, "1").get(0);
		assertEquals(expected, text(publish()));
		Notif sent = null;
		for (Notif row : table().selectAll(" 1 ", null)) {
			if (row.getTexte().equals(expected)) {
				sent = table().select(row.getNotification_id());
			}
		}
		assertEquals(1, sent.getEnvoyer());
		assertEquals(TestApp.day(3), sent.getProchain_envoi());
	}

	/** During a period the alarm posts a regles product, whose tap opens MainActivity on the products screen. */
	@Test
	public void productNotificationOpensProducts() throws Exception {
		TestApp.storeProfile(TestApp.day(-1), 5, 28, 1);
		Notification notification = publish();
		assertTrue(texts("regles", "produit", "0").contains(text(notification)));
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(1, tap.getIntExtra("produit", 0));
		new File(app.getFilesDir(), ".login").createNewFile();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
		TestApp.idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Product);
	}

	/** SynchroInfos sends the stored profile to the server and keeps the server's id as the local user id. */
	@Test
	public void synchroKeepsServerId() throws Exception {
		User user = TestApp.storeProfile(TestApp.day(-10), 5, 28, 0);
		UserDAL users = users();
		users.delete(1);
		user.setUser_id(0);
		user.setEmail("synchro-" + UUID.randomUUID() + "@exemple.dz");
		users.insert(user);
		start(SynchroInfos.class);
		for (int i = 0; i < 400 && users.selectAll().getUser_id() == 0; i++) {
			Thread.sleep(50);
			TestApp.idle();
		}
		assertEquals(Functions.setInfosProfil(user, app.getString(R.string.serveur) + "save_inscription.html"),
				users.selectAll().getUser_id());
	}

	/** An email that another account holds (-3) is an error: the local id stays and the message shows. */
	@Test
	public void synchroKeepsLocalIdWhenEmailTaken() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TestApp.storeTakenEmail(app.getString(R.string.serveur));
		start(SynchroInfos.class);
		TestApp.idle();
		assertEquals(1, users().selectAll().getUser_id());
		assertEquals("cette email existe déja", ShadowToast.getTextOfLatestToast().toString().trim());
	}

	/** The day before the period its reminder (slot 2) goes out and keeps its slot for the next cycle. */
	@Test
	public void publisherKeepsReminderSlot() throws Exception {
		TestApp.storeProfile(TestApp.day(1 - 28), 5, 28, 1);
		String expected = texts("preregles", null, "2").get(0);
		assertEquals(expected, text(publish()));
		assertEquals(expected, table().selectByCriteria(" periode = 'preregles' and envoyer = 2 ", null).getTexte());
	}

	/** Product texts: the period's last day is still regles, the two days after it postregles, the third preregles. */
	@Test
	public void publisherPlacesPeriodEnd() throws Exception {
		String[] periode = { "regles", "postregles", "postregles", "preregles" };
		ContentValues unsent = new ContentValues();
		unsent.put("envoyer", 0);
		for (int after = 0; after < periode.length; after++) {
			users().delete(1);
			TestApp.storeProfile(TestApp.day(-4 - after), 5, 28, 1);
			table().updateFieldsAll(unsent, " type = 'produit' ");
			assertTrue(periode[after], texts(periode[after], "produit", "0").contains(text(publish())));
		}
	}

	/** Two days before ovulation, once a product went out, the tip is a periode-ovulation one. */
	@Test
	public void publisherTipsInFertileWindow() throws Exception {
		TestApp.storeProfile(TestApp.day(-12), 5, 28, 1);
		publish();
		assertTrue(texts("periode-ovulation", "astuce", "0").contains(text(publish())));
	}

	private static void start(Class<? extends Service> service) {
		Robolectric.buildService(service).create().startCommand(0, 1);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	private UserDAL users() {
		UserDAL users = new UserDAL(app);
		users.open();
		return users;
	}

	private NotificationDAL table() {
		NotificationDAL table = new NotificationDAL(app);
		table.open();
		return table;
	}

	/** Starts the service, fires its alarm and returns the one notification posted. */
	private Notification publish() throws Exception {
		start(NotificationService.class);
		alarms().getNextScheduledAlarm().operation.send();
		TestApp.idle();
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, posted.size());
		return posted.get(0);
	}

	private static String text(Notification notification) {
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/** The asset's lines: periode;type;declencheur;humeur id;envoyer;texte. */
	private List<String[]> asset() throws Exception {
		List<String[]> lines = new ArrayList<>();
		BufferedReader in = new BufferedReader(new InputStreamReader(app.getAssets().open("notifications.txt"), "ISO-8859-1"));
		for (String line; (line = in.readLine()) != null; ) {
			lines.add(line.split(";"));
		}
		return lines;
	}

	/** Texts of the asset lines without a mood with this periode, type (any when null) and envoyer. */
	private List<String> texts(String periode, String type, String envoyer) throws Exception {
		List<String> texts = new ArrayList<>();
		for (String[] f : asset()) {
			if (f[0].equals(periode) && (type == null || f[1].equals(type)) && f[3].equals("0") && f[4].equals(envoyer)) {
				texts.add(f[5]);
			}
		}
		return texts;
	}
}
