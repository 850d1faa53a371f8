/*
 * Collects unrelated static helpers: RSA signature checking and public-key parsing, camera image
 * conversion to JPEG or Bitmap, coroutine resumption and dispatch, type-bound lookups, stream
 * copying and byte source/sink wrappers, annotation lookup, view helpers and a sleep-stage
 * duration sum. Most methods stand alone. resumeCoroutine calls isDispatchNeeded and
 * dispatchSafely, and both of those wrap any failure in DispatchFailedException and throw it
 * through rethrow. toBitmap uses isSupportedFormat for its JPEG cases. parsePublicKey produces the
 * kind of PublicKey that verifySignature takes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.camera.core.ImageProcessingUtil;

import com.google.android.material.appbar.MaterialToolbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ImageUtils {
    public static final MarkerSymbol UNDEFINED = new MarkerSymbol("UNDEFINED", 4);
    public static final MarkerSymbol REUSABLE_CLAIMED = new MarkerSymbol("REUSABLE_CLAIMED", 4);
    public static final SwitchingFunction SHARED_FUNCTION = new SwitchingFunction(25);

    /**
     * Checks a SHA256withRSA signature over the data's bytes in Kj.DEFAULT_CHARSET. The signature
     * is Base64-decoded with flag 8 (Base64.URL_SAFE, as the check message says). Null data or
     * signature fails the parameter checks before the try block. Any exception inside the try
     * block, such as a bad key or malformed Base64, makes the method return false instead of
     * propagating.
     */
    public static final boolean verifySignature(PublicKey publicKey, String data, String sig) {
        VS.checkParameterNotNull(data, "data");
        VS.checkParameterNotNull(sig, "signature");
        try {
            Signature signatureObject = Signature.getInstance("SHA256withRSA");
            signatureObject.initVerify(publicKey);
            byte[] bytes = data.getBytes(Kj.DEFAULT_CHARSET);
            VS.checkValueNotNull(bytes, "this as java.lang.String).getBytes(charset)");
            signatureObject.update(bytes);
            byte[] bytes2 = Base64.decode(sig, 8);
            VS.checkValueNotNull(bytes2, "decode(signature, Base64.URL_SAFE)");
            return signatureObject.verify(bytes2);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Accepts only format 35 (ImageFormat.YUV_420_888); any other format throws
     * IllegalArgumentException. The three planes are repacked into one NV21 array and compressed
     * by YuvImage. Compression writes through an ExifWritingStream, so the JPEG carries the EXIF
     * tags built below. A false result from compressToJpeg becomes a JpegEncodeException.
     */
    public static byte[] toJpegBytes(ImageReader2 imageProxy, Rect cropRect, int quality, int rotationDegrees) throws JpegEncodeException {
        if (imageProxy.getFormat() == 35) {
            ImagePlane yBuffer = imageProxy.getPlanes()[0];
            ImagePlane uBuffer = imageProxy.getPlanes()[1];
            ImagePlane vBuffer = imageProxy.getPlanes()[2];
            ByteBuffer yNativeBuffer = yBuffer.getBuffer();
            ByteBuffer uNativeBuffer = uBuffer.getBuffer();
            ByteBuffer vNativeBuffer = vBuffer.getBuffer();
            ((Buffer) yNativeBuffer).rewind();
            ((Buffer) uNativeBuffer).rewind();
            ((Buffer) vNativeBuffer).rewind();
            int ySize = yNativeBuffer.remaining();
            // ySize counts the whole Y buffer, which is larger than width*height when rows are
            // padded. The chroma half adds width*height/2. For example, 640x480 with 307200 Y
            // bytes gives 153600 + 307200 = 460800 bytes.
            byte[] nv21 = new byte[((imageProxy.getWidth() * imageProxy.getHeight()) / 2) + ySize];
            int i = 0;
            // Copies width bytes per row, then moves the position forward by rowStride minus width
            // so the row padding is skipped. For example, with width 640 and row stride 704,
            // position 640 becomes 704. The Math.min with ySize keeps the position inside the
            // buffer, because the last row may have no padding.
            for (int row = 0; row < imageProxy.getHeight(); row++) {
                yNativeBuffer.get(nv21, i, imageProxy.getWidth());
                i += imageProxy.getWidth();
                yNativeBuffer.position(Math.min(ySize, (yNativeBuffer.position() - imageProxy.getWidth()) + yBuffer.getRowStride()));
            }
            // Despite their names, these two values are the chroma row count and chroma column
            // count, half the image height and half its width.
            int rowStride = imageProxy.getHeight() / 2;
            int pixelStride = imageProxy.getWidth() / 2;
            int vRowStride = vBuffer.getRowStride();
            int uRowStride = uBuffer.getRowStride();
            int vPixelStride = vBuffer.getPixelStride();
            int uPixelStride = uBuffer.getPixelStride();
            byte[] vRow = new byte[vRowStride];
            byte[] uRow = new byte[uRowStride];
            // Chroma samples are interleaved as V, U pairs after the luma plane (NV21).
            for (int row2 = 0; row2 < rowStride; row2++) {
                // Reads at most what remains, because the last chroma row can be shorter than a
                // full stride. A plain full-stride get would throw BufferUnderflowException there.
                vNativeBuffer.get(vRow, 0, Math.min(vRowStride, vNativeBuffer.remaining()));
                uNativeBuffer.get(uRow, 0, Math.min(uRowStride, uNativeBuffer.remaining()));
                int vPos = 0;
                int uPos = 0;
                // Each chroma sample advances the source position by that plane's pixel stride.
                // With a pixel stride of 2, it reads indices 0, 2, 4 and so on, skipping the bytes
                // in between.
                for (int col = 0; col < pixelStride; col++) {
                    int i2 = i;
                    i++;
                    nv21[i2] = vRow[vPos];
                    int i3 = i;
                    i++;
                    nv21[i3] = uRow[uPos];
                    vPos += vPixelStride;
                    uPos += uPixelStride;
                }
            }
            // 17 is ImageFormat.NV21, which matches the V,U order written above. With null
            // strides, YuvImage derives them from the width.
            YuvImage yuvImage = new YuvImage(nv21, 17, imageProxy.getWidth(), imageProxy.getHeight(), null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Object streamConstants = ExifWritingStream.CONSTANTS;
            ExifTagInfo[] exifTags = ExifAttributes.TAGS;
            Object builderState = ExifAttributesBuilder.STATIC_STATE;
            ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;
            ExifAttributesBuilder exif = new ExifAttributesBuilder();
            exif.setAttribute("Orientation", String.valueOf(1), exif.attributes);
            exif.setAttribute("XResolution", "72/1", exif.attributes);
            exif.setAttribute("YResolution", "72/1", exif.attributes);
            exif.setAttribute("ResolutionUnit", String.valueOf(2), exif.attributes);
            exif.setAttribute("YCbCrPositioning", String.valueOf(1), exif.attributes);
            exif.setAttribute("Make", Build.MANUFACTURER, exif.attributes);
            exif.setAttribute("Model", Build.MODEL, exif.attributes);
            // Image info can add its own capture metadata. It runs before setOrientationDegrees
            // and the width and length tags, so those calls are applied after it.
            if (imageProxy.getImageInfo() != null) {
                imageProxy.getImageInfo().populateExifData(exif);
            }
            exif.setOrientationDegrees(rotationDegrees);
            exif.setAttribute("ImageWidth", String.valueOf(imageProxy.getWidth()), exif.attributes);
            exif.setAttribute("ImageLength", String.valueOf(imageProxy.getHeight()), exif.attributes);
            // The enumeration yields one attribute map per IFD. Element 1 is handled as the Exif
            // IFD and element 2 as the GPS IFD.
            ArrayList emptyAttrsList = Collections.list(new ExifIfdEnumeration(exif));
            Map unmodifiableExifIfd = (Map) emptyAttrsList.get(1);
            // Default tags are filled in only when the Exif IFD already holds at least one entry.
            if (!unmodifiableExifIfd.isEmpty()) {
                exif.setAttributeIfMissing(emptyAttrsList, "ExposureProgram", String.valueOf(0));
                exif.setAttributeIfMissing(emptyAttrsList, "ExifVersion", "0230");
                exif.setAttributeIfMissing(emptyAttrsList, "ComponentsConfiguration", ExifAttributes.DEFAULT_COMPONENTS_CONFIGURATION);
                exif.setAttributeIfMissing(emptyAttrsList, "MeteringMode", String.valueOf(0));
                exif.setAttributeIfMissing(emptyAttrsList, "LightSource", String.valueOf(0));
                exif.setAttributeIfMissing(emptyAttrsList, "FlashpixVersion", "0100");
                exif.setAttributeIfMissing(emptyAttrsList, "FocalPlaneResolutionUnit", String.valueOf(2));
                exif.setAttributeIfMissing(emptyAttrsList, "FileSource", String.valueOf(3));
                exif.setAttributeIfMissing(emptyAttrsList, "SceneType", String.valueOf(1));
                exif.setAttributeIfMissing(emptyAttrsList, "CustomRendered", String.valueOf(0));
                exif.setAttributeIfMissing(emptyAttrsList, "SceneCaptureType", String.valueOf(0));
                exif.setAttributeIfMissing(emptyAttrsList, "Contrast", String.valueOf(0));
                exif.setAttributeIfMissing(emptyAttrsList, "Saturation", String.valueOf(0));
                exif.setAttributeIfMissing(emptyAttrsList, "Sharpness", String.valueOf(0));
            }
            Map unmodifiableGpsIfd = (Map) emptyAttrsList.get(2);
            // The GPS defaults follow the same rule and are added only when the GPS IFD has at
            // least one entry.
            if (!unmodifiableGpsIfd.isEmpty()) {
                exif.setAttributeIfMissing(emptyAttrsList, "GPSVersionID", "2300");
                exif.setAttributeIfMissing(emptyAttrsList, "GPSSpeedRef", "K");
                exif.setAttributeIfMissing(emptyAttrsList, "GPSTrackRef", "T");
                exif.setAttributeIfMissing(emptyAttrsList, "GPSImgDirectionRef", "T");
                exif.setAttributeIfMissing(emptyAttrsList, "GPSDestBearingRef", "T");
                exif.setAttributeIfMissing(emptyAttrsList, "GPSDestDistanceRef", "K");
            }
            // The byte order comes from the builder, not from the BIG_ENDIAN local declared above.
            ByteOrder byteOrder2 = exif.byteOrder;
            ExifAttributes exifData = new ExifAttributes(byteOrder2, emptyAttrsList);
            ExifWritingStream exifOutputStream = new ExifWritingStream(out, exifData);
            // A null crop means the full frame is encoded.
            Rect rect = cropRect == null ? new Rect(0, 0, imageProxy.getWidth(), imageProxy.getHeight()) : cropRect;
            if (yuvImage.compressToJpeg(rect, quality, exifOutputStream)) {
                return out.toByteArray();
            }
            throw new JpegEncodeException("YuvImage failed to encode jpeg.");
        }
        throw new IllegalArgumentException("Incorrect image format of the input image proxy: " + imageProxy.getFormat());
    }

    public static void notNullMessage(int i) {
        Object[] objArr = new Object[3];
        switch (i) {
            case 1:
            case 2:
                objArr[0] = "companionObject";
                break;
            case 3:
                objArr[0] = "memberDescriptor";
                break;
            default:
                objArr[0] = "propertyDescriptor";
                break;
        }
        objArr[1] = "kotlin/reflect/jvm/internal/impl/load/java/DescriptorsJvmAbiUtil";
        switch (i) {
            case 1:
                objArr[2] = "isClassCompanionObjectWithBackingFieldsInOuter";
                break;
            case 2:
                objArr[2] = "isMappedIntrinsicCompanionObject";
                break;
            case 3:
                objArr[2] = "hasJvmFieldAnnotation";
                break;
            default:
                objArr[2] = "isPropertyWithBackingFieldInOuterClass";
                break;
        }
        String str = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", objArr);
        throw new IllegalArgumentException(str);
    }

    /**
     * Clears the named system property, then, when the isEmptyText check passes, looks for a file
     * built from ".SystemConfig", the separator and str under the external storage root. If
     * storage is usable and the file exists, the method deletes it and returns an empty string,
     * whatever delete returns. If the file is missing, storage is unusable or an exception occurs,
     * the method returns null. If the check fails, it returns an empty string and leaves storage
     * alone.
     */
    public static String clearSystemProperty(String str) {
        try {
            // Any throwable from clearProperty is ignored so that the file step still runs.
            System.clearProperty(str);
        } catch (Throwable unused) {
        }
        String str2 = "";
        if (ListFactory.isEmptyText("")) {
            String path = HashCombiner.buildString(new StringBuilder(".SystemConfig"), File.separator, str);
            try {
                if (StateFactory.canUseExternalStorage()) {
                    String absPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    File file = new File(absPath, path);
                    if (file.exists()) {
                        file.delete();
                        return str2;
                    }
                }
            } catch (Exception e) {
            }
            str2 = null;
        }
        return str2;
    }

    /**
     * Any throwable from the dispatcher is wrapped together with the dispatcher and context, then
     * rethrown unchecked.
     */
    public static final boolean isDispatchNeeded(Dispatcher dispatcher, ExecutionContext context) {
        try {
            return dispatcher.isDispatchNeeded(context);
        } catch (Throwable cause) {
            throw rethrow(new DispatchFailedException(cause, dispatcher, context));
        }
    }

    /**
     * A FlutterErrorException becomes [code, errorMessage, details]. Any other throwable becomes
     * [simple class name, toString(), a string built from the cause and the stack trace text].
     */
    public static final List describeError(Throwable th) {
        if (th instanceof FlutterErrorException) {
            FlutterErrorException flutterErrorException = (FlutterErrorException) th;
            return ListFactory.listOf(new Object[]{flutterErrorException.code, flutterErrorException.errorMessage, flutterErrorException.details});
        }
        return ListFactory.listOf(new String[]{th.getClass().getSimpleName(), th.toString(),
                HashUtil.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
    }

    public static final BufferingByteSink wrapReader(ByteSink sink) {
        VS.checkParameterNotNull(sink, "<this>");
        return new BufferingByteSink(sink);
    }

    // Throws the given throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets a checked throwable escape without a throws clause. Because of the
        // RuntimeException return type, callers can write "throw rethrow(x)" to satisfy flow
        // analysis, even though this method never returns normally.
        throw (T) thrown;
    }

    /**
     * Continuations that are not a DispatchingContinuation are resumed directly. For a
     * DispatchingContinuation, the method takes one of three paths: it hands the continuation to
     * its dispatcher, queues it on this thread's unconfined event loop, or resumes the delegate in
     * place within this call.
     */
    public static final void resumeCoroutine(Yo continuation, Object obj) {
        if (continuation instanceof DispatchingContinuation) {
            DispatchingContinuation tv = (DispatchingContinuation) continuation;
            Dispatcher dispatcher = tv.dispatcher;
            Throwable th = ResultValues.exceptionOrNull(obj);
            // The queued and dispatched paths store a FailedState in place of a failure result.
            // The in-place path passes the original obj to resumeWith.
            Object state = th == null ? obj : new FailedState(false, th);
            Yo continuation2 = tv.delegate;
            if (isDispatchNeeded(dispatcher, continuation2.getContext())) {
                // The state and resume mode 1 are stored on tv before it is dispatched, so the
                // dispatched run can read them.
                tv.pendingState = state;
                tv.resumeMode = 1;
                dispatchSafely(dispatcher, continuation2.getContext(), tv);
                return;
            }
            UnconfinedEventLoop eventLoop = LocalEventLoops.current();
            // Once the loop's use count reaches 2^32 (1L << 32), the continuation is queued on the
            // loop instead of running inside this call stack.
            if (eventLoop.useCount >= 4294967296L) {
                tv.pendingState = state;
                tv.resumeMode = 1;
                eventLoop.dispatchUnconfined(tv);
                return;
            }
            eventLoop.incrementUseCount(true);
            try {
                JobHandle job = (JobHandle) continuation2.getContext().get(ContextKeys.JOB);
                // With no job, or an active job, the value is delivered. A job that is no longer
                // active causes a resume with its cancellation exception instead.
                if (job == null || job.isActive()) {
                    Object countOrElement = tv.countOrElement;
                    ExecutionContext context = continuation2.getContext();
                    // The thread context elements for this continuation are installed around
                    // resumeWith. The finally block restores them unless an undispatched
                    // completion reports that it will clear them later.
                    Object updateThreadContext = AppUtils.updateThreadContext(context, countOrElement);
                    UndispatchedCompletion completion = updateThreadContext != AppUtils.noThreadElements
                            ? CoroutineSupport.updateUndispatchedCompletion(continuation2, context, updateThreadContext) : null;
                    try {
                        continuation2.resumeWith(obj);
                    } finally {
                        if (completion == null || completion.clearThreadContext()) {
                            AppUtils.restoreThreadContext(context, updateThreadContext);
                        }
                    }
                } else {
                    tv.resumeWith(AM0.createFailure(job.getCancellationException()));
                }
                // Drains any events queued on the loop during the resume, so they run before this
                // method returns.
                while (eventLoop.processUnconfinedEvent()) {
                }
            } catch (Throwable th2) {
                try {
                    tv.handleFatalException(th2);
                } catch (Throwable th3) {
                    eventLoop.decrementUseCount(true);
                    throw th3;
                }
            }
            eventLoop.decrementUseCount(true);
        } else {
            continuation.resumeWith(obj);
        }
    }

    /**
     * Unwraps the type. A RangeType gives its lower bound, a plain DefaultKotlinType gives itself,
     * and anything else throws UnhandledSignalException.
     */
    public static final DefaultKotlinType getLowerBound(TX kotlinType) {
        VS.checkParameterNotNull(kotlinType, "<this>");
        ResolvedType unwrapped = kotlinType.unwrap();
        if (unwrapped instanceof RangeType) {
            return ((RangeType) unwrapped).lowerBound;
        }
        if (unwrapped instanceof DefaultKotlinType) {
            return (DefaultKotlinType) unwrapped;
        }
        throw new UnhandledSignalException(0);
    }

    /**
     * Mirrors getLowerBound but returns the upper bound. For a non-range type, both methods return
     * the same object.
     */
    public static final DefaultKotlinType getUpperBound(TX kotlinType) {
        VS.checkParameterNotNull(kotlinType, "<this>");
        ResolvedType unwrapped = kotlinType.unwrap();
        if (unwrapped instanceof RangeType) {
            return ((RangeType) unwrapped).upperBound;
        }
        if (unwrapped instanceof DefaultKotlinType) {
            return (DefaultKotlinType) unwrapped;
        }
        throw new UnhandledSignalException(0);
    }

    public static final boolean isRangeType(TX kotlinType) {
        VS.checkParameterNotNull(kotlinType, "<this>");
        return kotlinType.unwrap() instanceof RangeType;
    }

    /**
     * Dispatch failures get the same wrapping as isDispatchNeeded, so callers see
     * DispatchFailedException carrying the dispatcher and context.
     */
    public static final void dispatchSafely(Dispatcher dispatcher, ExecutionContext context, Runnable block) {
        try {
            dispatcher.dispatch(context, block);
        } catch (Throwable cause) {
            throw rethrow(new DispatchFailedException(cause, dispatcher, context));
        }
    }

    /**
     * Null sorts first. The identity check means two nulls, or the same object passed twice,
     * return 0 without calling compareTo. For example, (null, "a") gives -1 and ("a", null) gives
     * 1.
     */
    public static int compareNullable(Comparable first, Comparable second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }

    /**
     * Copies in 8192-byte chunks until read returns a negative count and returns the total number
     * of bytes written. Neither stream is closed here.
     */
    public static final long copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buf = new byte[8192];
        long total = 0;
        int length = input.read(buf);
        while (true) {
            int num = length;
            if (num < 0) {
                return total;
            }
            output.write(buf, 0, num);
            total += num;
            length = input.read(buf);
        }
    }

    /**
     * Format 1 (RGBA_8888, as the error message names it) is copied into an ARGB_8888 bitmap using
     * plane 0's row stride. Format 35 is converted by ImageProcessingUtil. Formats 256
     * (ImageFormat.JPEG) and 4101 are decoded as compressed bytes from plane 0.
     */
    public static Bitmap toBitmap(ImageReader2 image) {
        switch (image.getFormat()) {
            case 1:
                Bitmap bitmap2 = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
                ((Buffer) image.getPlanes()[0].getBuffer()).rewind();
                ImageProcessingUtil.f(bitmap2, image.getPlanes()[0].getBuffer(), image.getPlanes()[0].getRowStride());
                return bitmap2;
            case 35:
                return ImageProcessingUtil.c(image);
            case 256:
            case 4101:
                if (isSupportedFormat(image.getFormat())) {
                    ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                    // All capacity bytes are read after the rewind, so the buffer's limit must
                    // equal its capacity; otherwise get throws BufferUnderflowException.
                    int capacity = buffer.capacity();
                    byte[] jpegBytes = new byte[capacity];
                    ((Buffer) buffer).rewind();
                    buffer.get(jpegBytes);
                    Bitmap it = BitmapFactory.decodeByteArray(jpegBytes, 0, capacity, null);
                    // decodeByteArray returns null for undecodable data, and that null is turned
                    // into an UnsupportedOperationException.
                    if (it != null) {
                        return it;
                    }
                    throw new UnsupportedOperationException("Decode jpeg byte array failed");
                }
                throw new IllegalArgumentException("Incorrect image format of the input image proxy: " + image.getFormat());
            default:
                throw new IllegalArgumentException("Incorrect image format of the input image proxy: " + image.getFormat() + ", only ImageFormat.YUV_420_888 and PixelFormat.RGBA_8888 are supported");
        }
    }

    public static boolean isSupportedFormat(int format) {
        return format == 256 || format == 4101;
    }

    /**
     * Scans the annotations in order. It wraps the first one whose annotation type, mapped to a
     * class id and then to a fully qualified name, equals fqName, and returns null when none match
     * or the array is empty.
     */
    public static final AnnotationWrapper findAnnotation(Annotation[] annotationArr, QualifiedName fqName) {
        VS.checkParameterNotNull(annotationArr, "<this>");
        VS.checkParameterNotNull(fqName, "fqName");
        int length = annotationArr.length;
        int i = 0;
        Annotation annotation;
        while (true) {
            if (i >= length) {
                annotation = null;
                break;
            }
            annotation = annotationArr[i];
            if (ReflectClassIds.classIdOf(CoroutineHelper.toJavaClass(CoroutineHelper.getAnnotationType(annotation))).toFqName().equals(fqName)) {
                break;
            }
            i++;
        }
        if (annotation != null) {
            return new AnnotationWrapper(annotation);
        }
        return null;
    }

    /**
     * Keeps the array's order; an empty array gives an empty list.
     */
    public static final ArrayList wrapAnnotations(Annotation[] annotationArr) {
        VS.checkParameterNotNull(annotationArr, "<this>");
        ArrayList arrayList = new ArrayList(annotationArr.length);
        for (Annotation annotation : annotationArr) {
            arrayList.add(new AnnotationWrapper(annotation));
        }
        return arrayList;
    }

    public static final BufferingByteSource wrapWriter(ByteSource source) {
        VS.checkParameterNotNull(source, "<this>");
        return new BufferingByteSource(source);
    }

    /**
     * Returns a JSON object whose "init" key holds the current epoch milliseconds. If put throws
     * JSONException, the object stays empty and "{}" is returned.
     */
    public static String createInitJson() {
        JSONObject e2e = new JSONObject();
        try {
            e2e.put("init", System.currentTimeMillis());
        } catch (JSONException e) {
            AppContext instance = AppContext.INSTANCE;
        }
        String string = e2e.toString();
        VS.checkValueNotNull(string, "e2e.toString()");
        return string;
    }

    /**
     * Removes newlines, then the PEM BEGIN and END marker lines, and Base64-decodes the rest with
     * the default flags. The bytes are parsed as an X.509 SubjectPublicKeyInfo RSA key. Malformed
     * Base64 throws IllegalArgumentException; a spec that is not RSA or is malformed throws
     * InvalidKeySpecException.
     */
    public static final PublicKey parsePublicKey(String pubKeyString) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = Base64.decode(StringOps.replace(StringOps.replace(StringOps.replace(pubKeyString, "\n", ""), "-----BEGIN PUBLIC KEY-----", ""),
                "-----END PUBLIC KEY-----", ""), 0);
        VS.checkValueNotNull(keyBytes, "decode(pubKeyString, Base64.DEFAULT)");
        X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(spec);
        VS.checkValueNotNull(key, "kf.generatePublic(x509publicKey)");
        return key;
    }

    // Fetches the key for the given id on a background thread, waiting at most five seconds.
    public static final String fetchPublicKeyString(String kid) throws InterruptedException, MalformedURLException {
        VS.checkParameterNotNull(kid, "kid");
        String host = "www." + AppContext.domain;
        URL url = new URL("https", host, "/.well-known/oauth/openid/keys/");
        ReentrantLock lock = new ReentrantLock();
        Condition condition = lock.newCondition();
        ValueHolder result = new ValueHolder();
        // The task receives the lock and condition so it can signal this thread when it has filled
        // in result.
        AppContext.getExecutor().execute(new KeyFetchTask(url, result, kid, lock, condition, 0));
        lock.lock();
        try {
            // The wait ends on a signal or after 5000 ms. result.value is then read either way, so
            // after a timeout it may still be unset.
            condition.await(5000L, TimeUnit.MILLISECONDS);
        } finally {
            lock.unlock();
        }
        return (String) result.value;
    }

    /**
     * Only direct children of the toolbar are checked, not nested views. TextUtils.equals compares
     * the text by content, and a child matches only when its text equals the given text.
     */
    public static ArrayList findTextViewsWithText(MaterialToolbar toolbar, CharSequence text) {
        ArrayList list = new ArrayList<>();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View childAt = toolbar.getChildAt(i);
            if (childAt instanceof TextView) {
                TextView view = (TextView) childAt;
                if (TextUtils.equals(view.getText(), text)) {
                    list.add(view);
                }
            }
        }
        return list;
    }

    /**
     * A stub id of -1 (View.NO_ID) is rejected. The inflated id is the given one, or else the next
     * value from state's counter. An id of -1 skips setInflatedId, and a layoutId of 0 keeps the
     * stub's current layout. Setting visibility 0 (View.VISIBLE) makes the stub inflate. For
     * example, inflatedId null with the counter at 41 sets and returns 42.
     */
    public static final int inflateViewStub(RemoteViews views, RemoteViewsState state, int viewStubId, int layoutId, Integer inflatedId) {
        if (viewStubId == -1) {
            throw new IllegalArgumentException("viewStubId must not be View.NO_ID");
        }
        int intValue;
        if (inflatedId != null) {
            intValue = inflatedId;
        } else {
            intValue = state.nextViewId.incrementAndGet();
        }
        if (intValue != -1) {
            views.setInt(viewStubId, "setInflatedId", intValue);
        }
        if (layoutId != 0) {
            views.setInt(viewStubId, "setLayoutResource", layoutId);
        }
        views.setViewVisibility(viewStubId, 0);
        return intValue;
    }

    // Sums the length of the union of the samples' time intervals for the given stage.
    public static final long totalDuration(LinkedHashMap<Integer, List<SleepSample>> linkedHashMap, SleepStage sleepStage) {
        // The map is keyed by the stage's ordinal. A missing key is treated as an empty list,
        // which gives 0.
        List<SleepSample> list = linkedHashMap.get(sleepStage.ordinal());
        if (list == null) {
            list = NullConstant.EMPTY_LIST;
        }
        long total = 0L;
        if (list.isEmpty()) {
            return 0L;
        }
        // The merge below relies on the comparator ordering samples by start time.
        List sorted = Il.sortedWith(new SwitchingFunction(24), list);
        long start = ((SleepSample) Il.first(sorted)).start;
        long end = ((SleepSample) Il.first(sorted)).end;
        int size = sorted.size();
        for (int i = 1; i < size; i++) {
            SleepSample sample = (SleepSample) sorted.get(i);
            long sampleStart = sample.start;
            long sampleEnd = sample.end;
            // An interval that starts at or before the current end extends the merged run; one
            // fully inside it is skipped. A gap closes the run into total. For example, [0,10],
            // [5,15] and [20,25] merge to 0..15, then 20 > 15 adds 15 and starts a new run, so the
            // result is 15 + 5 = 20.
            if (sampleStart <= end) {
                if (sampleEnd <= end) {
                    continue;
                }
            } else {
                total = end - start + total;
                start = sampleStart;
            }
            end = sampleEnd;
        }
        return end - start + total;
    }

    /**
     * Opens the file with no timeout. A FileNotFoundException or a failed null check escapes
     * unchecked through rethrow.
     */
    public static final InputStreamByteSource sourceOfFile(File file) {
        try {
            VS.checkParameterNotNull(file, "<this>");
            return new InputStreamByteSource(new FileInputStream(file), TimeoutPolicy.NONE);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Unlike sourceOfFile, this gets a fresh TimeoutPolicy instance rather than
     * TimeoutPolicy.NONE.
     */
    public static final InputStreamByteSource sourceOfStream(InputStream stream) {
        return new InputStreamByteSource(stream, new TimeoutPolicy());
    }

    public static final TimeRangeProto toProto(TimeRange range) {
        VS.checkParameterNotNull(range, "<this>");
        ProtoBuilder builder = TimeRangeProto.newBuilder();
        long startMillis = range.startTime.toEpochMilli();
        // copyOnWrite is called before each setter so that the builder writes into its own
        // instance. Both times are stored as epoch milliseconds.
        builder.copyOnWrite();
        TimeRangeProto.setStartMillis((TimeRangeProto) builder.instance, startMillis);
        long endMillis = range.endTime.toEpochMilli();
        builder.copyOnWrite();
        TimeRangeProto.setEndMillis((TimeRangeProto) builder.instance, endMillis);
        return (TimeRangeProto) builder.build();
    }
}
