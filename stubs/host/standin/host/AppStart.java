package standin.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as its device would (README: "Start the app"): the stand-in server, then the
 * launcher activity, following the app from screen to screen. Each new screen is printed (activity
 * and visible texts) and saved as target/screens/NN.png. Like a first-time user it agrees to the
 * dialogs that ask (their "ok" buttons), grants the permissions asked for, and pages through the
 * guide to its last button; with -Daccount=... -Dpassword=... it logs in on the login screen. It stops when nothing new shows for 10 seconds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("stand-in server at " + AppHost.server().origin());
        AppHost host = new AppHost();
        host.launch();
        String shown = "";
        int count = 0;
        boolean loggedIn = false;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 10000) {
            host.runUntil(() -> false, 500);
            if (host.askedPermissions != null) {
                System.out.println("PERMISSIONS asked: " + java.util.Arrays.toString(host.askedPermissions) + ", granted");
                host.answerPermissions(true);
            }
            String now = host.describe();
            if (now.equals(shown)) {
                continue;
            }
            shown = now;
            quietSince = System.currentTimeMillis();
            System.out.println("SCREEN " + (++count) + ": " + now);
            host.snapshot(new File(String.format("target/screens/%02d.png", count)));
            if (AppHost.dialog() != null) {
                for (String ok : new String[]{"okBtn", "ok"}) {
                    if (AppHost.app().getResources().getIdentifier(ok, "id", AppHost.app().getPackageName()) != 0
                            && host.window().findViewById(AppHost.app().getResources().getIdentifier(ok, "id", AppHost.app().getPackageName())) != null) {
                        host.tap(ok);
                        break;
                    }
                }
            } else if (host.current.getClass().getSimpleName().equals("GuideActivity")) {
                androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) host.view("vp");
                if (pager.getAdapter().getCount() > 0) {
                    pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                    host.step();
                    host.tap("ok");
                }
            } else if (!loggedIn && host.current.getClass().getSimpleName().equals("LoginActivity") && System.getProperty("account") != null) {
                loggedIn = true;
                host.type("account", System.getProperty("account"));
                host.type("password", System.getProperty("password", ""));
                host.tap("loginBtn");
            }
        }
    }
}
