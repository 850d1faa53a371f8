package unnamed;

import java.util.concurrent.Executor;

/**
 * Keeps at most one image waiting while one frame is being analyzed. Older or replaced images are
 * closed.
 */
public final class LatestImageAnalyzer extends CameraConfig {
   /** Guards {@link #pendingFrame} and {@link #pendingImage}. */
   public final Object lock = new Object();

   public final Executor executor;

   /** Image currently handed to the analysis. Accessed under {@link #lock}. */
   public GuardedCloseable pendingFrame;

   /** Newest image waiting while an analysis is running. Accessed under {@link #lock}. */
   public ImageReader2 pendingImage;

   public LatestImageAnalyzer(Executor executor) {
      this.executor = executor;
   }

   @Override
   public final ImageReader2 acquireImage(ImageSource reader) {
      return reader.acquireLatestImage();
   }

   @Override
   public final void clearCache() {
      // Drops only the waiting image. The frame under analysis is left to its completion callback.
      synchronized (this.lock) {
         if (this.pendingImage != null) {
            this.pendingImage.close();
            this.pendingImage = null;
         }
      }
   }

   @Override
   public final void onImageAvailable(ImageReader2 image) {
      synchronized (this.lock) {
         // While inactive, every incoming image is closed at once and nothing is analyzed.
         if (!this.isActive) {
            image.close();
         } else if (this.pendingFrame != null) {
            // Keep only an image newer than the one being analyzed
            if (image.getImageInfo().getTimestamp() <= this.pendingFrame.image.getImageInfo().getTimestamp()) {
               image.close();
            } else {
               // Closing the displaced waiting image keeps at most one image held besides the
               // frame in analysis.
               if (this.pendingImage != null) {
                  this.pendingImage.close();
               }

               this.pendingImage = image;
            }
         } else {
            // No analysis is running, so this image starts one. The callback is attached to the
            // analysis result on the default executor.
            GuardedCloseable frame = new GuardedCloseable(image, this);
            this.pendingFrame = frame;
            CoroutineIntrinsics.addCallback(
               analyzeImage(frame), new XiaomiHolder(frame, 18), DescriptorFlags.defaultExecutor()
            );
         }
      }
   }
}
