package belrivel;

import java.awt.Desktop;
import java.lang.reflect.Method;

/**
 * Hooks the quit, about and preferences items of the Mac OS X application menu
 * to methods of the target, through java.awt.Desktop.
 */
public class OSXAdapter {

    // quitHandler must return a boolean: true lets the application quit
    public static void setQuitHandler(final Object target, final Method quitHandler) {
        quitHandler.setAccessible(true);
        Desktop.getDesktop().setQuitHandler((event, response) -> {
            if (Boolean.TRUE.equals(invoke(target, quitHandler))) {
                response.performQuit();
            } else {
                response.cancelQuit();
            }
        });
    }

    public static void setAboutHandler(final Object target, final Method aboutHandler) {
        aboutHandler.setAccessible(true);
        Desktop.getDesktop().setAboutHandler(event -> invoke(target, aboutHandler));
    }

    public static void setPreferencesHandler(final Object target, final Method prefsHandler) {
        prefsHandler.setAccessible(true);
        Desktop.getDesktop().setPreferencesHandler(event -> invoke(target, prefsHandler));
    }

    private static Object invoke(Object target, Method handler) {
        try {
            return handler.invoke(target);
        } catch (Exception e) {
            System.err.println("OSXAdapter could not call " + handler.getName() + ": " + e);
            return null;
        }
    }
}
