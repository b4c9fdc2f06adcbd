/*
 * Collects shared date formatters as static fields, built once when the class loads and reused by
 * every caller.
 */
package dz.sense.molped.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Parametres {
    /**
     * Not final, but the formatters below copy its value during class initialization, so changing
     * it later leaves them on French.
     */
    public static Locale LOCALE = Locale.FRENCH;
    public static final SimpleDateFormat DATE_COURTE = new SimpleDateFormat(
            "dd/MM/yy", LOCALE);

    public static final SimpleDateFormat DATE_HEURE_COURTE = new SimpleDateFormat(
            "dd/MM/yyyy HH:mm", LOCALE);

    /**
     * Spells out weekday and month names in full, so its text depends on the French locale.
     */
    public static final SimpleDateFormat DATE_LONGUE = new SimpleDateFormat(
            "EEEE dd MMMM yyyy", LOCALE);

    public static final SimpleDateFormat DATE_DB_LONGUE = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public final static SimpleDateFormat DATE_CR = new SimpleDateFormat(
            "dd MMM", Parametres.LOCALE);

    public final static SimpleDateFormat DATE_CR_BD = new SimpleDateFormat(
            "yyyy-MM-dd", Parametres.LOCALE);

    public final static SimpleDateFormat DATE_CR_LIST = new SimpleDateFormat("dd MMM yyyy", Parametres.LOCALE);
}
