package androidx.transition;

import android.app.Application;
import android.graphics.Path;

import androidx.room.RoomSQLiteQuery;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The app's router entry (R8 gave it the name of androidx.transition's anonymous straight-line
 * PathMotion, whose role it still plays for Transition): static wrappers over ARouter, plus the
 * Room query helper that the generated DAOs call.
 */
public class Transition$1 extends PathMotion {

    public Transition$1() {
    }

    /** The straight line from start to end that Transition uses by default. */
    @Override
    public Path getPath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    /** Initialises ARouter 1.5.2 for the whole process; call once from Application.onCreate. */
    public static void init(Application application) {
        ARouter.init(application);
    }

    /** The ARouter singleton; throws InitException when init has not run. */
    public static ARouter getInstance() {
        return ARouter.getInstance();
    }

    /** Starts a navigation to the given route path. */
    public static Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    /** Fills the @Autowired fields of the given activity or fragment from its extras. */
    public static void inject(Object target) {
        ARouter.getInstance().inject(target);
    }

    /** A pooled Room query for sql with argCount bind arguments. */
    public static RoomSQLiteQuery acquire(int argCount, String sql) {
        return RoomSQLiteQuery.acquire(sql, argCount);
    }
}
