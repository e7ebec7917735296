// Stand-in for the charting library's IlvProductUtil: records the name an application registers
// under; nothing else.
package ilog.views.util;

public final class IlvProductUtil {
    private static String registeredApplication;

    private IlvProductUtil() {
    }

    public static void registerApplication(String name) {
        registeredApplication = name;
    }
}
