package skin.support;

/**
 * Stand-in for skin-support's SkinCompatManager (not served by the registry): no resources are
 * swapped; it keeps the name of the skin last loaded ("" for the default theme), as the real one
 * does.
 */
public class SkinCompatManager {

    private static final SkinCompatManager INSTANCE = new SkinCompatManager();
    private String curSkinName = "";

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    /**
     * The listener is never called; the real one reports success or failure.
     */
    public void loadSkin(String skinName, Object listener, int strategy) {
        curSkinName = skinName;
    }

    public void restoreDefaultTheme() {
        curSkinName = "";
    }

    public String getCurSkinName() {
        return curSkinName;
    }
}
