package net.jalvovia;

import ElraLio.ColorEvaluator;

import account.AccountUtils;

import android.content.Context;
import android.graphics.Color;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;

import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.parser.ValueParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.MiscUtils;
import com.google.android.gms.dynamite.DynamiteModule;
import com.transsion.palmsdk.exception.PalmServerException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import mifi.callback.AppPreconditions;
import mifi.logging.DisplayUtils;

import oneid.OneIdUtils;

import org.bouncycastle.math.ec.PreCompCallback;
import org.bouncycastle.math.ec.PreCompInfo;
import org.bouncycastle.math.ec.WNafPreCompInfo;
import org.json.JSONException;
import org.json.JSONObject;

// The rest of ApiClient: Lottie's gradient parser, gms Dynamite versions and a BouncyCastle
// pre-computation callback, merged in by R8 (they use serverMode as their own number).
public final class ApiClient implements ValueParser, DynamiteModule.VersionPolicy.IVersions, PreCompCallback {
    public int serverMode;

    // Reads gradient data: color stops (position, r, g, b) followed by opacity stops (position, alpha)
    @Override
    public final Object parse(JsonReader jsonReader, float scale) throws IOException {
        ArrayList<Float> values = new ArrayList<>();
        // Values may be wrapped in an array or read directly from the current position.
        boolean isArray = jsonReader.peek() == JsonReader.Token.BEGIN_ARRAY;
        if (isArray) {
            jsonReader.beginArray();
        }
        while (jsonReader.hasNext()) {
            values.add(Float.valueOf((float) jsonReader.nextDouble()));
        }
        // A lone stop at position 1.0 is expanded into two identical colors at 0 and 1, giving [0,
        // r, g, b, 1, r, g, b], and the color count is fixed at 2.
        if (values.size() == 4 && values.get(0).floatValue() == 1.0f) {
            values.set(0, Float.valueOf(0.0f));
            values.add(Float.valueOf(1.0f));
            values.add(values.get(1));
            values.add(values.get(2));
            values.add(values.get(3));
            serverMode = 2;
        }
        if (isArray) {
            jsonReader.endArray();
        }
        // -1 means the count is derived from the data; for example, 12 values give 3 color stops
        // and leave nothing for opacity. The result stays in serverMode, so later calls on the
        // same instance reuse it instead of deriving again.
        if (serverMode == -1) {
            serverMode = values.size() / 4;
        }
        int colorCount = serverMode;
        float[] colorPositions = new float[colorCount];
        int[] colors = new int[colorCount];
        int red = 0;
        int green = 0;
        // Values come in groups of four per color stop. Red and green are held until the blue
        // component of the same group builds the color, with alpha fixed at 255. Components in
        // 0..1 scale to 0..255, so 0.5 gives 127.
        for (int i = 0; i < serverMode * 4; i++) {
            int colorIndex = i / 4;
            double value = values.get(i).floatValue();
            int component = i % 4;
            if (component == 0) {
                // A position at or below the previous stop becomes its own value plus 0.01, so 0.5
                // after 0.5 gives 0.51 and repeated positions stay distinct.
                if (colorIndex > 0 && colorPositions[colorIndex - 1] >= (float) value) {
                    colorPositions[colorIndex] = ((float) value) + 0.01f;
                } else {
                    colorPositions[colorIndex] = (float) value;
                }
            } else if (component == 1) {
                red = (int) (value * 255.0d);
            } else if (component == 2) {
                green = (int) (value * 255.0d);
            } else if (component == 3) {
                colors[colorIndex] = Color.argb(255, red, green, (int) (value * 255.0d));
            }
        }
        int colorValuesEnd = serverMode * 4;
        GradientColor gradientColor = new GradientColor(colorPositions, colors);
        if (values.size() > colorValuesEnd) {
            int opacityCount = (values.size() - colorValuesEnd) / 2;
            float[] opacityPositions = new float[opacityCount];
            float[] opacities = new float[opacityCount];
            int opacityIndex = 0;
            for (int i = colorValuesEnd; i < values.size(); i++) {
                // colorValuesEnd is a multiple of four, so even indexes are opacity positions and
                // odd indexes their alpha values. The data is expected in position/alpha pairs.
                if (i % 2 == 0) {
                    opacityPositions[opacityIndex] = values.get(i).floatValue();
                } else {
                    opacities[opacityIndex] = values.get(i).floatValue();
                    opacityIndex++;
                }
            }
            float[] positions = gradientColor.getPositions();
            // With no color stops, the opacity positions alone define the stops.
            if (positions.length == 0) {
                positions = opacityPositions;
            } else if (opacityCount != 0) {
                // Merge color and opacity stop positions, dropping duplicates
                int mergedLength = positions.length + opacityCount;
                float[] merged = new float[mergedLength];
                int duplicates = 0;
                int colorCursor = 0;
                int opacityCursor = 0;
                for (int i = 0; i < mergedLength; i++) {
                    float colorPosition = colorCursor < positions.length ? positions[colorCursor] : Float.NaN;
                    float opacityPosition = opacityCursor < opacityCount ? opacityPositions[opacityCursor] : Float.NaN;
                    // Each cursor falls back to NaN once its list is used up, and any comparison
                    // with NaN is false, so the other list's remaining stops are taken. After both
                    // run out, NaN fills the tail, which the trim below removes.
                    if (Float.isNaN(opacityPosition) || colorPosition < opacityPosition) {
                        merged[i] = colorPosition;
                        colorCursor++;
                    } else if (Float.isNaN(colorPosition) || opacityPosition < colorPosition) {
                        merged[i] = opacityPosition;
                        opacityCursor++;
                    } else {
                        merged[i] = colorPosition;
                        colorCursor++;
                        opacityCursor++;
                        duplicates++;
                    }
                }
                // Each equal pair uses one slot fewer, so exactly the duplicate count is trimmed.
                // Colors at 0 and 1 with opacities at 0, 0.5 and 1 merge to 0, 0.5, 1: five slots,
                // two duplicates, two trailing NaN dropped.
                positions = duplicates == 0 ? merged : Arrays.copyOf(merged, mergedLength - duplicates);
            }
            int length = positions.length;
            int[] mergedColors = new int[length];
            for (int i = 0; i < length; i++) {
                float position = positions[i];
                int colorSearch = Arrays.binarySearch(colorPositions, position);
                int opacitySearch = Arrays.binarySearch(opacityPositions, position);
                int[] gradientColors = gradientColor.getColors();
                int argb;
                // A position that is a color stop takes this branch when it is absent from the
                // opacity stops or equals the first of them. Any other match is handled as an
                // opacity stop.
                if (colorSearch >= 0 && opacitySearch <= 0) {
                    // Known color stop: interpolate the alpha between opacity stops
                    int color = gradientColors[colorSearch];
                    // Before the first opacity stop, or when there is only one, the first alpha
                    // applies.
                    if (opacityCount < 2 || position <= opacityPositions[0]) {
                        argb = Color.argb((int) (opacities[0] * 255.0f), Color.red(color), Color.green(color), Color.blue(color));
                    } else {
                        int stop = 1;
                        while (true) {
                            if (stop >= opacityCount) {
                                throw new IllegalArgumentException("Unreachable code.");
                            }
                            float stopPosition = opacityPositions[stop];
                            // Advances to the first opacity stop at or past the position, stopping
                            // at the last one, so the throw above is never reached.
                            if (stopPosition < position && stop != opacityCount - 1) {
                                stop++;
                                continue;
                            }
                            float opacity;
                            if (stopPosition <= position) {
                                opacity = opacities[stop];
                            } else {
                                float previousPosition = opacityPositions[stop - 1];
                                // Alpha is interpolated linearly. Opacity stops at 0 (0.2) and 1
                                // (1.0) give 0.6 at position 0.5, stored as alpha 153.
                                opacity = MiscUtils.lerp(opacities[stop - 1], opacities[stop], (position - previousPosition) / (stopPosition - previousPosition));
                            }
                            argb = Color.argb((int) (opacity * 255.0f), Color.red(color), Color.green(color), Color.blue(color));
                            break;
                        }
                    }
                } else {
                    // Opacity stop: interpolate the color between color stops
                    if (opacitySearch < 0) {
                        // Converts binarySearch's negative result into the insertion point.
                        opacitySearch = -(opacitySearch + 1);
                    }
                    float opacity = opacities[opacitySearch];
                    if (gradientColors.length >= 2 && position != colorPositions[0]) {
                        int stop = 1;
                        while (true) {
                            if (stop >= colorCount) {
                                throw new IllegalArgumentException("Unreachable code.");
                            }
                            float stopPosition = colorPositions[stop];
                            if (stopPosition < position && stop != colorCount - 1) {
                                stop++;
                                continue;
                            }
                            // At or past the last color stop, the last color is used without
                            // interpolation.
                            if (stop == colorCount - 1 && position >= stopPosition) {
                                argb = Color.argb((int) (opacity * 255.0f), Color.red(gradientColors[stop]), Color.green(gradientColors[stop]), Color.blue(gradientColors[stop]));
                                break;
                            }
                            float previousPosition = colorPositions[stop - 1];
                            // The fraction is how far the position lies between the two
                            // surrounding color stops; stops at 0.2 and 0.6 with position 0.3 give
                            // 0.25.
                            int evaluated = ColorEvaluator.evaluate(gradientColors[stop - 1], (position - previousPosition) / (stopPosition - previousPosition), gradientColors[stop]);
                            argb = Color.argb((int) (opacity * 255.0f), Color.red(evaluated), Color.green(evaluated), Color.blue(evaluated));
                            break;
                        }
                    } else {
                        // With fewer than two colors, or at the first color position, the first
                        // color is used as is and keeps its alpha of 255.
                        argb = gradientColors[0];
                    }
                }
                mergedColors[i] = argb;
            }
            gradientColor = new GradientColor(positions, mergedColors);
        }
        return gradientColor;
    }

    @Override
    public final PreCompInfo precompute(PreCompInfo preCompInfo) {
        WNafPreCompInfo wNafPreCompInfo = preCompInfo instanceof WNafPreCompInfo ? (WNafPreCompInfo) preCompInfo : null;
        // An existing WNafPreCompInfo is reused only when its width already equals serverMode.
        // Otherwise a new one carries the current width.
        if (!(wNafPreCompInfo != null && wNafPreCompInfo.confWidth == serverMode)) {
            WNafPreCompInfo newInfo = new WNafPreCompInfo();
            newInfo.confWidth = serverMode;
            wNafPreCompInfo = newInfo;
        }
        return wNafPreCompInfo;
    }

    @Override
    public final int zza(Context context, String str) {
        return serverMode;
    }

    @Override
    public final int zzb(Context context, String str, boolean z) {
        return 0;
    }
}
