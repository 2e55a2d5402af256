package jp.or.sybelia.assassinationcalender;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
