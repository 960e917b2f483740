// Stand-in for the account SDK's server-mode switch (tech.belraria.lib.net): 1/2 test, 3 pre-release, else production.
package tech.belraria.lib.net;

public class BaseModeApp {
    public static int MODE = 0;
}
