// Stand-in for CameraX's ML Kit bridge (androidx.camera.mlkit.vision.MlKitAnalyzer, artifact
// camera-mlkit-vision, which the registry does not serve): each camera frame is handed to every
// detector in turn, and their results (or errors) reach the consumer together on the executor.
// Coordinates are not transformed: detectors see the frame with its rotation only.
package androidx.camera.mlkit.vision;

import android.media.Image;
import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.core.util.Consumer;
import com.google.mlkit.vision.interfaces.Detector;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Unlike CameraX's analyzer, this one overrides neither getDefaultTargetResolution nor
 * updateTransform. The analysis use case therefore keeps its own resolution, and no sensor-to-view
 * matrix ever reaches it.
 */
public class MlKitAnalyzer implements ImageAnalysis.Analyzer {
    private final List<Detector<?>> detectors;
    private final int targetCoordinateSystem;
    private final Executor executor;
    private final Consumer<Result> consumer;

    public MlKitAnalyzer(@NonNull List<Detector<?>> detectors, int targetCoordinateSystem,
            @NonNull Executor executor, @NonNull Consumer<Result> consumer) {
        this.detectors = new ArrayList<>(detectors);
        this.targetCoordinateSystem = targetCoordinateSystem;
        this.executor = executor;
        this.consumer = consumer;
    }

    @Override
    @OptIn(markerClass = ExperimentalGetImage.class)
    public final void analyze(@NonNull ImageProxy imageProxy) {
        Image image = imageProxy.getImage();
        if (image == null || detectors.isEmpty()) {
            imageProxy.close();
            return;
        }
        int rotation = imageProxy.getImageInfo().getRotationDegrees();
        long timestamp = imageProxy.getImageInfo().getTimestamp();
        detectRecursively(imageProxy, image, rotation, timestamp, 0, new HashMap<>(), new HashMap<>());
    }

    private void detectRecursively(ImageProxy imageProxy, Image image, int rotation, long timestamp,
            int index, Map<Detector<?>, Object> values, Map<Detector<?>, Throwable> throwables) {
        if (index >= detectors.size()) {
            imageProxy.close();
            consumer.accept(new Result(values, timestamp, throwables));
            return;
        }
        Detector<?> detector = detectors.get(index);
        try {
            detector.process(image, rotation).addOnCompleteListener(executor, task -> {
                if (task.isCanceled()) {
                    throwables.put(detector, new IllegalStateException("detection cancelled"));
                } else if (task.isSuccessful()) {
                    values.put(detector, task.getResult());
                } else {
                    throwables.put(detector, task.getException());
                }
                detectRecursively(imageProxy, image, rotation, timestamp, index + 1, values, throwables);
            });
        } catch (Exception e) {
            throwables.put(detector, e);
            detectRecursively(imageProxy, image, rotation, timestamp, index + 1, values, throwables);
        }
    }

    public static final class Result {
        private final Map<Detector<?>, Object> values;
        private final Map<Detector<?>, Throwable> throwables;
        private final long timestamp;

        public Result(@NonNull Map<Detector<?>, Object> values, long timestamp,
                @NonNull Map<Detector<?>, Throwable> throwables) {
            this.values = values;
            this.timestamp = timestamp;
            this.throwables = throwables;
        }

        @SuppressWarnings("unchecked")
        public <T> T getValue(@NonNull Detector<T> detector) {
            return (T) values.get(detector);
        }

        public Throwable getThrowable(@NonNull Detector<?> detector) {
            return throwables.get(detector);
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
