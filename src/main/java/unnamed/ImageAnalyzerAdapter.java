/*
 * Offloads image analysis to an executor.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.concurrent.Executor;

public final class ImageAnalyzerAdapter implements ImageAnalyzer {
    public final CameraConfig config;
    public final Executor executor;
    public final ImageReader2 inputReader;
    public final Matrix transform;
    public final ImageReader2 outputReader;
    public final Rect cropRect;
    public final ImageSink imageSink;

    public ImageAnalyzerAdapter(CameraConfig config, Executor executor, ImageReader2 inputReader, Matrix transform, ImageReader2 outputReader, Rect cropRect, ImageSink imageSink) {
        this.config = config;
        this.executor = executor;
        this.inputReader = inputReader;
        this.transform = transform;
        this.outputReader = outputReader;
        this.cropRect = cropRect;
        this.imageSink = imageSink;
    }

    @Override
    public final Object analyze(ImageProxy image) {
        // The stored config, readers, matrix, crop rect and sink are passed together with the
        // image, with task kind 1.
        AnalyzeImageTask task = new AnalyzeImageTask(this.config, this.inputReader, this.transform,
                this.outputReader, this.cropRect, this.imageSink,
                image, 1);
        // Execution is asynchronous, and "analyzeImage" is returned before the task runs, so the
        // return value says nothing about the analysis outcome.
        executor.execute(task);
        return "analyzeImage";
    }
}
