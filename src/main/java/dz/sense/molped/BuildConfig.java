package dz.sense.molped;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
