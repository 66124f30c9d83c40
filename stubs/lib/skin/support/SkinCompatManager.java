package skin.support;

/** Stand-in for skin-support's SkinCompatManager (not served by the registry): skins are never applied. */
public class SkinCompatManager {

    private static final SkinCompatManager INSTANCE = new SkinCompatManager();

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    public void loadSkin(String skinName, Object listener, int strategy) {
    }

    public void restoreDefaultTheme() {
    }
}
