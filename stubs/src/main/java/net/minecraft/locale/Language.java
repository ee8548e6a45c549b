// Stand-in for Minecraft's Language: the current translations, replaced with inject() (the default falls back to the key).
package net.minecraft.locale;

public abstract class Language {
    /**
     * Translates nothing; vanilla's default loads en_us.
     */
    private static volatile Language instance = new Language() {
        @Override public String getOrDefault(String key, String fallback) { return fallback; }
        @Override public boolean has(String key) { return false; }
    };

    public static Language getInstance() { return instance; }
    public static void inject(Language language) { instance = language; }
    public String getOrDefault(String key) { return getOrDefault(key, key); }
    public abstract String getOrDefault(String key, String fallback);
    public abstract boolean has(String key);
    public boolean isDefaultRightToLeft() { return false; }
}
